/*
 * Finishes the landscape switch to browse mode once the play panel has closed. It removes the
 * panel, sets browse mode, re-enables scene input, clears the animating flag set by message 9 and
 * requests a redraw; opening is ignored.
 */
package unnamed;

import android.view.View;

import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;

import org.miscwidgets.widget.Panel;

class BrowsePanelListener implements PanelListener {
    final PlaneHandler handler;

    BrowsePanelListener(PlaneHandler planehandler) {
        handler = planehandler;
    }

    @Override
    public void onPanelOpened(Panel panel) {
    }

    @Override
    public void onPanelClosed(Panel panel) {
        PlaneAction.getPlayLandscapePanel(handler.planeAction).setVisibility(View.GONE);
        PlaneAction.setSceneMode(handler.planeAction, PlaneAction.SceneMode.BROWSE);
        Logger.debug("DebugState", "968F");
        PlaneAction.getScene(handler.planeAction).enableInput();
        PlaneAction.beginAnimation(handler.planeAction, false);
        SceneState.getInstance().requestRender();
    }
}
