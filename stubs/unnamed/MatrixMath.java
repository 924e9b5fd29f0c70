// Stand-in for AndEngine's MathUtils.scaleAroundCenter/revertScaleAroundCenter on one x/y pair.
package unnamed;

/**
 * Only indices 0 and 1 change; AndEngine's version scales every x/y pair in the array.
 */
public class MatrixMath {
	public static void scaleAround(float[] xy, float scaleX, float scaleY, float centerX, float centerY) {
		xy[0] = centerX + (xy[0] - centerX) * scaleX;
		xy[1] = centerY + (xy[1] - centerY) * scaleY;
	}

	public static void unscaleAround(float[] xy, float scaleX, float scaleY, float centerX, float centerY) {
		xy[0] = centerX + (xy[0] - centerX) / scaleX;
		xy[1] = centerY + (xy[1] - centerY) / scaleY;
	}
}
