/*
 * Reacts to the album panel closing by sending message 7 to hide the album frame, queuing a browse
 * animation for this album on the shared animation loop, and hiding the right-hand controls panel.
 * Opening the panel does nothing.
 */
package unnamed;

import android.view.View;

import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;

import org.miscwidgets.widget.Panel;

public class AlbumSwitchListener implements PanelListener {
    final PlaneAction planeAction;
    private final AlbumEntity item;

    public AlbumSwitchListener(PlaneAction planeAction, AlbumEntity albumEntity) {
        this.planeAction = planeAction;
        item = albumEntity;
    }

    @Override
    public void onPanelOpened(Panel panel) {
    }

    @Override
    public void onPanelClosed(Panel panel) {
        // hide the album frame
        PlaneAction.getHandler(planeAction).sendEmptyMessage(7);
        Animation2 animation2 = new BrowseAlbumAction(item, false);
        // The callback reaches PlaneAction through this listener's planeAction field and finishes
        // the switch back to browse mode when the animation is done.
        animation2.setListener(new AlbumSwitchCallback(this));
        AnimationLoop.getInstance().add(animation2);
        PlaneAction.getRightControlsPanel(planeAction).setVisibility(View.GONE);
    }
}
