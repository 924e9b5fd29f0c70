/*
 * Works like ShowAlbumPanelAction: on close it hides the tracks panel and queues a PlayAlbumAction
 * animation for the entity. Its QueueDismissCallback, however, clears the viewed artist directly
 * instead of calling clearArtistSelection.
 */
package unnamed;

import android.view.View;

import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;

import org.miscwidgets.widget.Panel;

public class ShowQueuePanelAction implements PanelStateListener
{
    final PlaneAction     planeAction;
    private final AlbumEntity  sceneData;

    public ShowQueuePanelAction(PlaneAction planeAction, AlbumEntity sceneData)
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
        PlaneAction.getTracksPanel(planeAction).setVisibility( View.GONE );

        animation.setListener( new QueueDismissCallback(this, sceneData) );
        AnimationLoop.getInstance().add( animation );
    }
}
