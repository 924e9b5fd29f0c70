// Stand-in for AndEngine's ease functions: the default is linear.
package unnamed;

public class InterpolatorFactory {
	public static Interpolator getDefault() {
		return (elapsed, duration) -> elapsed / duration;
	}
}
