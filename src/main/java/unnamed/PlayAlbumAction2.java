/*
 * When its panel closes, loads the album's tracks into the plane action's playlist and posts
 * message 6 carrying that playlist. It then starts a browse animation on the first entity. That
 * animation's finish callback goes on to show the second entity, so the two entities are used in
 * that order. Opening the panel does nothing.
 */
package unnamed;

import com.belmenix.nplayer_1.common.MusicAlbum;
import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;

import org.miscwidgets.widget.Panel;

public class PlayAlbumAction2 implements PanelStateListener
{
	final PlaneAction	planeAction;
	private final MusicAlbum		album;
    private final AlbumEntity		sceneData;
    private final AlbumEntity		secondSceneData;

	public PlayAlbumAction2( final PlaneAction planeAction, final MusicAlbum album, final AlbumEntity sceneData, final AlbumEntity secondSceneData )
	{
		this.planeAction = planeAction;
		this.album = album;
		this.sceneData = sceneData;
		this.secondSceneData = secondSceneData;
	}

	@Override
    public void onPanelOpened( final Panel panel )
	{
		
	}

	@Override
    public void onPanelClosed( final Panel panel )
	{
		// The playlist is stored before the message is built so that the message carries the new
		// list.
		PlaneAction.setPlaylist(planeAction, AlbumArtManager.getInstance().getTracksForAlbum( PlaneAction.getActivity(planeAction), album ) );
		PlaneAction.getHandler(planeAction).sendMessage( PlaneAction.createMessage(planeAction, 6, PlaneAction.getPlaylist(planeAction) ) );

		// The sequence continues in PlayAlbumFinishCallback once this animation completes.
		final Animation2 animation = new BrowseAlbumAction( sceneData, false );
		animation.setListener( new PlayAlbumFinishCallback(this, secondSceneData) );
		AnimationLoop.getInstance().add( animation );
	}
}
