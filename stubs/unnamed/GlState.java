// Stand-in for AndEngine's GLState: the model-view matrix, kept with android.opengl.Matrix (plain Java).
package unnamed;

import android.opengl.Matrix;

public class GlState {
	private final float[] matrix = new float[16];

	public GlState() {
		Matrix.setIdentityM(matrix, 0);
	}

	public void translate(float x, float y, float z) {
		Matrix.translateM(matrix, 0, x, y, z);
	}

	public void rotate(float angle, float x, float y, float z) {
		Matrix.rotateM(matrix, 0, angle, x, y, z);
	}
}
