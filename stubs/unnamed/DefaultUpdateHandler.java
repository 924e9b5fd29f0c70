// Stand-in for AndEngine's FPSLogger: logs the ticks per second every 5 seconds.
package unnamed;

public class DefaultUpdateHandler implements UpdateHandler2 {
	private float seconds;
	private int frames;

	@Override
	public void onUpdate(float secondsElapsed) {
		seconds += secondsElapsed;
		frames++;
		if (seconds >= 5) {
			Logger.debug("DefaultUpdateHandler", "FPS: " + frames / seconds);
			reset();
		}
	}

	@Override
	public void reset() {
		seconds = 0;
		frames = 0;
	}
}
