/*
 * PlayAlbumFinishCallback registers this listener on the tracks panel. When that panel opens, it
 * calls b(100) on the panel, logs a debug tag and restarts plane animation with a false flag.
 */
package unnamed;

import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;

import org.miscwidgets.widget.Panel;

class ShowDelayedPanelListener implements PanelStateListener
{
	final PlayAlbumFinishCallback	owner;

	ShowDelayedPanelListener( final PlayAlbumFinishCallback owner )
	{
		this.owner = owner;
	}

	@Override
	public void onPanelOpened( final Panel panel )
	{
		PlaneAction.getTracksPanel(owner.owner.planeAction).b(100);
		Logger.debug( "DebugState", "11F" );
		PlaneAction.beginAnimation(owner.owner.planeAction, false);
	}

	@Override
	public void onPanelClosed( final Panel panel )
	{
	
	}
}
