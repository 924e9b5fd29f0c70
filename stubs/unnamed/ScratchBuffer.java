// Stand-in for AndEngine's camera scratch vertex buffer (one x/y pair).
package unnamed;

public class ScratchBuffer {
	public static final float[] coords = new float[2];
}
