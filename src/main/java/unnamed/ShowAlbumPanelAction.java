/*
 * When its panel closes, hides the tracks panel and queues a PlayAlbumAction animation on the
 * entity. AlbumPanelDismissCallback then posts message 8 and makes the entity the next album.
 * Opening does nothing.
 */
package unnamed;

import android.view.View;

import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;

import org.miscwidgets.widget.Panel;

public class ShowAlbumPanelAction implements PanelStateListener
{
    final PlaneAction     planeAction;
    private final AlbumEntity  sceneData;

    public ShowAlbumPanelAction(PlaneAction planeAction, AlbumEntity sceneData)
    {
        this.planeAction = planeAction;
        this.sceneData = sceneData;
    }

    @Override
    public void onPanelOpened(final Panel panel)
    {

    }
    
    @Override
    public void onPanelClosed(final Panel panel)
    {
        final Animation2 animation = new PlayAlbumAction( sceneData );
        // The tracks panel is hidden before the animation is queued, so it is already gone while
        // the animation plays.
        PlaneAction.getTracksPanel(planeAction).setVisibility( View.GONE );

        animation.setListener( new AlbumPanelDismissCallback(this, sceneData) );
        AnimationLoop.getInstance().add( animation );
    }
}
