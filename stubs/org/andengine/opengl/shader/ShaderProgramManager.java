// Stand-in for AndEngine's ShaderProgramManager: without GL there is nothing to compile or link.
package org.andengine.opengl.shader;

import unnamed.AlphaShaderProgram;

public class ShaderProgramManager {
	/** loadShaderProgram */
	public void a(AlphaShaderProgram program) {
	}
}
