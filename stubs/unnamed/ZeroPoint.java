// Stand-in for AndEngine's colour Background.
package unnamed;

public class ZeroPoint {
	final float red, green, blue;

	public ZeroPoint(float red, float green, float blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}
}
