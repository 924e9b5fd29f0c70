package unnamed;

import org.andengine.engine.Engine;

/**
 * Base class for plane animation.
 * 
 * Animations can be chained (one after another.)
 * 
 * 
 */
public abstract class Animation2 {
	/**
	 * Current callback, called when the animation is finished.
	 */
	private AnimationListener listener;
	
	private boolean started = false;
	private boolean finished = false;
	
	/**
	 * Context of the animation.
	 */
	protected AnimationContext context;
		
	/**
	 * Time elapsed from the start (seconds.)
	 */
	protected float elapsed;
	
	/**
	 * Current engine.
	 */
	protected Engine engine;
	
	public Animation2(AnimationContext context)
	{
		this.context = context;
	}
	
	/**
	 * Sets a listener to be called when this animation is done.
	 * 
	 * @param listener
	 *            The callback. <code>null</code> is allowed (no callback will
	 *            be called.)
	 */
	public void setListener(AnimationListener listener) {
		this.listener = listener;
	}
	
	public void update(Engine engine, float dt) {
		// onStart runs inside the first update, before engine is stored, so it must use its
		// parameter. started and elapsed never reset, so an instance runs once.
		if (!started) {
			onStart(engine);
			this.started = true;
			this.engine = engine;
		}
		// dt is added after onStart, so elapsed already includes the first frame. Two 0.016 s
		// frames give 0.032.
		elapsed += dt;
	}
	
	/**
	 * Sets a flag that indicates that animation has finished its work
	 * and notifies the listener.
	 */
	protected void finish()
	{
		// finished is set before the listener runs, so a listener chaining a new animation sees
		// this one as done. AnimationLoop removes it after the frame.
		finished = true;
		
		if (listener != null) {
			listener.onAnimationDone(this);
		}	
	}
	
	public boolean isFinished() {
		return finished;
	}
	
	/**
	 * Called once when the animation is started, in the context of the first
	 * update() call.
	 * 
	 * @param engine
	 *            Current engine object.
	 */
	protected abstract void onStart(Engine engine);
}
