// Stand-in for AndEngine's entity modifier base (duration-based): advanced by the entity on each tick.
package unnamed;

public abstract class EntityModifier {
	private final float duration;
	private float elapsed;

	protected EntityModifier(float duration) {
		this.duration = duration;
	}

	/** Advances and applies; true once the duration has passed. */
	boolean onUpdate(float secondsElapsed, Scene entity) {
		elapsed = Math.min(elapsed + secondsElapsed, duration);
		apply(entity, elapsed, duration);
		return elapsed >= duration;
	}

	protected abstract void apply(Scene entity, float elapsed, float duration);
}
