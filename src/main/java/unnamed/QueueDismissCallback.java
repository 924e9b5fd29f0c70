/*
 * When the queue-panel animation ends, posts message 8 and stores the entity as the next album. It
 * also clears the viewed album and the viewed artist, each under its own lock.
 */
package unnamed;

import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;

class QueueDismissCallback implements AnimationListener
{
	final ShowQueuePanelAction owner;
	private final AlbumEntity		sceneData;

	QueueDismissCallback( final ShowQueuePanelAction owner, final AlbumEntity sceneData )
	{
		this.owner = owner;
		this.sceneData = sceneData;
	}

	@Override
	public void onAnimationDone( final Animation2 animation )
	{
		PlaneAction.getHandler(owner.planeAction).sendMessage( PlaneAction.createMessage(owner.planeAction, 8 ) );

		synchronized ( PlaneAction.getNextAlbumLock() ) {PlaneAction.storeNextAlbum(owner.planeAction, sceneData);}
		synchronized ( PlaneAction.getViewAlbumLock() ) {PlaneAction.setViewAlbum(owner.planeAction, null);}
		// The null is cast to ArtistItem to pick that overload of setViewArtist.
		synchronized ( PlaneAction.getArtistLock() )    {PlaneAction.setViewArtist(owner.planeAction, (ArtistItem) null);}
	}
}
