// Stand-in for AndEngine's IEaseFunction.
package unnamed;

public interface Interpolator {
	float getPercentage(float elapsed, float duration);
}
