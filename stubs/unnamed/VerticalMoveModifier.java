// Stand-in for AndEngine's MoveYModifier: moves the entity's y with an ease function.
package unnamed;

public class VerticalMoveModifier extends EntityModifier {
	private final float fromY, toY;
	private final Interpolator interpolator;

	public VerticalMoveModifier(float duration, float fromY, float toY, Interpolator interpolator) {
		super(duration);
		this.fromY = fromY;
		this.toY = toY;
		this.interpolator = interpolator;
	}

	@Override
	protected void apply(Scene entity, float elapsed, float duration) {
		entity.y = fromY + (toY - fromY) * interpolator.getPercentage(elapsed, duration);
	}
}
