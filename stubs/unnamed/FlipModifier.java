// Stand-in for AndEngine's RotationModifier: turns the entity's rotation linearly from one angle to another.
package unnamed;

public class FlipModifier extends EntityModifier {
	private final float from, to;

	public FlipModifier(float duration, float from, float to) {
		super(duration);
		this.from = from;
		this.to = to;
	}

	@Override
	protected void apply(Scene entity, float elapsed, float duration) {
		entity.rotation = from + (to - from) * elapsed / duration;
	}
}
