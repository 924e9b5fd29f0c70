/*
 * Animation listener that clears the plane action's artist selection when its animation ends.
 */
package unnamed;

import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;

public class ResetStateCallback implements AnimationListener
{
	final PlaneAction	planeAction;

	public ResetStateCallback(PlaneAction planeAction)
	{
		this.planeAction = planeAction;
	}

	@Override
	public void onAnimationDone(final Animation2 animation)
	{
		PlaneAction.clearArtistSelection(planeAction);
	}
}
