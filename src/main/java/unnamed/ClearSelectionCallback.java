/*
 * After an animation, drops the viewed artist under the artist lock. It resets that item's last
 * value to -1, resets the parent's start X to -1 when resetPlayer is set, and clears the
 * reference.
 */
package unnamed;

import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;

public class ClearSelectionCallback implements AnimationListener
{
	final PlaneAction	planeAction;
	private final boolean	resetPlayer;

	public ClearSelectionCallback(PlaneAction planeAction, boolean resetPlayer)
	{
		this.planeAction = planeAction;
		this.resetPlayer = resetPlayer;
	}

	@Override
	public void onAnimationDone( final Animation2 animation )
	{
		synchronized ( PlaneAction.getArtistLock() )
		{
			// When no artist is viewed nothing happens, so a second call finds null and returns.
			if ( PlaneAction.getViewArtist(planeAction) != null )
			{
				PlaneAction.getViewArtist(planeAction).setLastValue( -1.f );
				// Casts the parent to ActivityHolder, so this branch expects the viewed artist to
				// sit in that type.
				if(resetPlayer){
					((ActivityHolder)PlaneAction.getViewArtist(planeAction).getParent()).setStartX(-1.0F);
				}

				PlaneAction.setViewArtist(planeAction, (ArtistItem) null);
			}
		}
	}
}
