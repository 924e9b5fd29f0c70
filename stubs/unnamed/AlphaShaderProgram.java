// Stand-in for the app's alpha shader program (on AndEngine's ShaderProgram): no GL, so it is never linked and its
// uniform location stays -1, which glUniform1f ignores.
package unnamed;

public class AlphaShaderProgram {
	public static int uniformAlphaLocation = -1;
	private static final AlphaShaderProgram instance = new AlphaShaderProgram();

	protected AlphaShaderProgram() {
	}

	public static AlphaShaderProgram getInstance() {
		return instance;
	}
}
