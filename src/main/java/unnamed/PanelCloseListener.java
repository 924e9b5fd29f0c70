/*
 * Finishes hiding the album in landscape (message 2) once the right controls panel has closed. It
 * makes the same a(false, true) call on the tracks panel that message 4 makes, then hides the
 * landscape buttons, album frame and album text.
 */
package unnamed;

import android.view.View;

import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;

import org.miscwidgets.widget.Panel;

class PanelCloseListener implements PanelListener {
    final PlaneHandler handler;

    PanelCloseListener(PlaneHandler planehandler) {
        handler = planehandler;
    }

    @Override
    public void onPanelOpened(Panel panel) {
    }

    @Override
    public void onPanelClosed(Panel panel) {
        PlaneAction.getTracksPanel(handler.planeAction).a(false, true);
        PlaneAction.getLandscapeButtons(handler.planeAction).setVisibility(View.GONE);
        PlaneAction.getAlbumFrame(handler.planeAction).setVisibility(View.GONE);
        PlaneAction.getAlbumText(handler.planeAction).setVisibility(View.GONE);
    }
}
