// Stand-in for AndEngine's IPinchZoomDetectorListener: the factor is relative to the start of the pinch.
package unnamed;

public interface PinchListener {
	void onPinchStarted(PinchDetector detector, SceneTouchEvent event);

	void onPinch(PinchDetector detector, SceneTouchEvent event, float zoomFactor);

	void onPinchFinished(PinchDetector detector, SceneTouchEvent event, float zoomFactor);
}
