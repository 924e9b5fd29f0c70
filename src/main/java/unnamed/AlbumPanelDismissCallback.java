/*
 * Runs when the album-panel animation ends. It posts message 8 to the plane action's handler,
 * records the stored entity as the next album, clears the viewed album, and then drops the artist
 * selection.
 */
package unnamed;

import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;

class AlbumPanelDismissCallback implements AnimationListener
{
	final ShowAlbumPanelAction owner;
	private final AlbumEntity		sceneData;

	AlbumPanelDismissCallback( final ShowAlbumPanelAction owner, final AlbumEntity sceneData )
	{
		this.owner = owner;
		this.sceneData = sceneData;
	}

	@Override
	public void onAnimationDone( final Animation2 animation )
	{
		PlaneAction.getHandler(owner.planeAction).sendMessage( PlaneAction.createMessage(owner.planeAction, 8 ) );

		// Each shared field is written under its own lock, so the next album and the viewed album
		// change in two separate steps.
		synchronized ( PlaneAction.getNextAlbumLock() ) {PlaneAction.storeNextAlbum(owner.planeAction, sceneData);}
		synchronized ( PlaneAction.getViewAlbumLock() ) {PlaneAction.setViewAlbum(owner.planeAction, null);}

		PlaneAction.clearArtistSelection(owner.planeAction);
	}
}
