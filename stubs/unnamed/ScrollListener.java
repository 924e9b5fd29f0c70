// Stand-in for AndEngine's IScrollDetectorListener: distances are the finger's movement since the last call.
package unnamed;

public interface ScrollListener {
	void onScrollStarted(ScrollTracker tracker, int pointerId, float distanceX, float distanceY);

	void onScroll(ScrollTracker tracker, int pointerId, float distanceX, float distanceY);

	void onScrollFinished(ScrollTracker tracker, int pointerId, float distanceX, float distanceY);
}
