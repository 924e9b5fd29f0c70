/*
 * In landscape, after the tracks panel opens during message 1, this makes the a(true, true) call
 * on the right controls panel that portrait makes at once.
 */
package unnamed;

import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;

import org.miscwidgets.widget.Panel;

class PanelOpenListener implements PanelListener {
    final PlaneHandler handler;

    PanelOpenListener(PlaneHandler planehandler) {
        handler = planehandler;
    }

    @Override
    public void onPanelOpened(Panel panel) {
        PlaneAction.getRightControlsPanel(handler.planeAction).a(true, true);
    }

    @Override
    public void onPanelClosed(Panel panel) {
    }
}
