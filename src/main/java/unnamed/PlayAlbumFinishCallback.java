/*
 * Second step of the play-album sequence, run when the browse animation ends. It registers a
 * listener on the tracks panel, queues a show animation for the second entity that posts message 3
 * when done, and marks that entity as the viewed album.
 */
package unnamed;

import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;

class PlayAlbumFinishCallback implements AnimationListener
{
	final PlayAlbumAction2 owner;
	private final AlbumEntity	secondSceneData;

	PlayAlbumFinishCallback( final PlayAlbumAction2 owner, final AlbumEntity secondSceneData )
	{
		this.owner = owner;
		this.secondSceneData = secondSceneData;
	}

	@Override
	public void onAnimationDone( final Animation2 animation )
	{
		PlaneAction.getTracksPanel(owner.planeAction).a( new ShowDelayedPanelListener(this) );
		final Animation2 albumAnimation = new ShowAlbumAction( secondSceneData );
		albumAnimation.setListener( new SendMessageThreeCallback(this) );
		AnimationLoop.getInstance().add( albumAnimation );
		
		// The viewed album is set right after queueing, while the show animation may still be
		// running.
		synchronized ( PlaneAction.getViewAlbumLock() ) {PlaneAction.setViewAlbum(owner.planeAction, secondSceneData);}
	}
}
