package unnamed;

import org.andengine.engine.Engine;

/**
 * Base of the camera actions: eases the camera's centre and zoom from where they are when the
 * action starts to the target its subclass sets, over the duration (0.001 s is instant).
 */
abstract class CameraAction extends Animation2 {
	static final float DURATION = 0.5f;
	private final float duration;
	protected MotionTarget camera;
	private float fromX, fromY, fromZoom, toX, toY, toZoom;

	CameraAction(AnimationContext context, float duration) {
		super(context);
		this.duration = duration;
	}

	/** Sets the target through setTarget; the camera is known by then. */
	protected abstract void onTarget();

	protected void setTarget(float x, float y, float zoom) {
		toX = x;
		toY = y;
		toZoom = zoom;
	}

	@Override
	protected void onStart(Engine engine) {
		camera = (MotionTarget) engine.e();
		camera.resetMotion();
		fromX = camera.getCenterX();
		fromY = camera.getCenterY();
		fromZoom = camera.getZoomFactor();
		onTarget();
	}

	@Override
	public void update(Engine engine, float dt) {
		super.update(engine, dt);
		float t = Math.min(1f, elapsed / duration);
		float k = t * t * (3 - 2 * t);
		camera.moveTo(AppUtils.lerp(k, fromX, toX), AppUtils.lerp(k, fromY, toY), AppUtils.lerp(k, fromZoom, toZoom));
		if (t >= 1f) {
			finish();
		}
	}

	/** Screen size in dp (scene units at zoom 1). */
	protected float screenWidthDp() {
		return (camera.getRight() - camera.getLeft()) * camera.getZoomFactor();
	}

	protected float screenHeightDp() {
		return (camera.getBottom() - camera.getTop()) * camera.getZoomFactor();
	}

	/** Zoom at which the given size in scene units fills the screen's width or height. */
	protected float fitZoom(float width, float height) {
		return Math.min(screenWidthDp() / width, screenHeightDp() / height);
	}

	/** The context's scene position in the root's coordinates. */
	protected static float absoluteX(Scene scene) {
		float x = 0;
		for (Renderable r = scene; r instanceof Scene; r = r.getParent()) {
			x += ((Scene) r).getPositionX();
		}
		return x;
	}

	protected static float absoluteY(Scene scene) {
		float y = 0;
		for (Renderable r = scene; r instanceof Scene; r = r.getParent()) {
			y += ((Scene) r).getPositionY();
		}
		return y;
	}

	/** Notes the browse zoom before an album is shown or played. */
	protected void keepReturnZoom() {
		if (camera.returnZoom < 0) {
			camera.returnZoom = fromZoom;
		}
	}
}
