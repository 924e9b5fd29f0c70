// Stand-in for AndEngine's ITouchArea.
package unnamed;

public interface RenderTarget {
	boolean contains(float x, float y);

	boolean onAreaTouched(TouchEvent event, float localX, float localY);
}
