/*
 * When its panel closes, queues a browse animation on the entity with the flag set to true and no
 * completion listener; opening the panel does nothing.
 */
package unnamed;

import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;

import org.miscwidgets.widget.Panel;

public class ShowDialogAction implements PanelStateListener
{
    final PlaneAction     planeAction;
    private final AlbumEntity  sceneData;

    public ShowDialogAction(PlaneAction planeAction, AlbumEntity sceneData)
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
        final Animation2 browseAnimation = new BrowseAlbumAction(sceneData, true);
        AnimationLoop.getInstance().add( browseAnimation );
    }
}
