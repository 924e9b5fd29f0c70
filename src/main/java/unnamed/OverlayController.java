package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The scene's touch model: hands each node its {@link TouchArea} and turns them all off while the
 * wall is scrolled or pinched, cancelling the presses under way.
 */
public class OverlayController {
	private final PinchDetector pinchDetector;
	private final List<TouchArea> pressed = new ArrayList<TouchArea>();
	final Handler handler = new Handler(Looper.getMainLooper());
	private boolean enabled = true;

	public OverlayController(PinchDetector pinchDetector) {
		this.pinchDetector = pinchDetector;
	}

	public TouchArea getTouchArea(TouchActionListener listener) {
		return new TouchArea(this, listener);
	}

	public synchronized void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (!enabled) {
			for (TouchArea area : new ArrayList<TouchArea>(pressed)) {
				area.cancel();
			}
		}
	}

	synchronized boolean isEnabled() {
		return enabled && (pinchDetector == null || !pinchDetector.isZooming());
	}

	synchronized void onPressed(TouchArea area) {
		pressed.add(area);
	}

	synchronized void onReleased(TouchArea area) {
		pressed.remove(area);
	}

	public void dispose() {
		setEnabled(false);
		handler.removeCallbacksAndMessages(null);
	}
}
