package unnamed;

import org.andengine.engine.Engine;

/**
 * Moves the artist label by 200 units into its position over 0.3 seconds.
 * 
 * 
 */
public class SlideInAnimation extends Animation2 {
	/**
	 * Default interpolator.
	 */
	private Interpolator interpolator;
	
	private Scene scene;
	
	/**
	 * Creates the animation.
	 * 
	 * @param context
	 *            The context whose scene should be animated.
	 */
	public SlideInAnimation(AnimationContext context) {
		super(context);
		scene = context.getScene();
	}

	@Override
	protected void onStart(Engine engine) {
		interpolator = DefaultsHolder.defaults;		
		// A scene that is not an ArtistItem throws ClassCastException on the first update.
		ArtistItem artist = (ArtistItem) scene;
		
		// Moves the label from labelY - 200 to labelY over 0.3 s. A labelY of 500 goes from 300 to
		// 500.
		artist.getLabel().registerEntityModifier(new VerticalMoveModifier(0.3f, 
				artist.getLabelY() - 200,
				artist.getLabelY(), 
				interpolator));
	}
	
	@Override
	public void update(Engine engine, float dt) {
		super.update(engine, dt);
		
		// Uses the same 0.3 s as the modifier, so the listener runs only after the slide ends.
		if (elapsed > 0.3f) {
			finish();
		}
	}

	@Override
	protected void finish() {
		super.finish();
	}
}
