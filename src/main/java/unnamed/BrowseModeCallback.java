/*
 * When a browse animation ends, switches the scene to BROWSE mode, clears the viewed album under
 * its lock, logs a debug tag, and restarts plane animation with a false flag.
 */
package unnamed;

import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;
import com.belmenix.nplayer_1.glscreen.camera.PlaneAction.SceneMode;

class BrowseModeCallback implements AnimationListener
{
	 final ScenePanelAction	owner;

	BrowseModeCallback( final ScenePanelAction owner )
	{
		this.owner = owner;
	}

	@Override
	public void onAnimationDone( final Animation2 animation )
	{
		PlaneAction.setSceneMode(owner.planeAction, SceneMode.BROWSE);

		synchronized ( PlaneAction.getViewAlbumLock() ) {PlaneAction.setViewAlbum(owner.planeAction, null);}

		Logger.debug( "DebugState", "8F" );
		PlaneAction.beginAnimation(owner.planeAction, false);
	}
}
