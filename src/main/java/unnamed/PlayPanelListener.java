/*
 * Completes the landscape switch to play mode once the play panel has opened: it sets PLAY mode
 * and clears the animating flag, leaving scene input disabled. Closing does nothing.
 */
package unnamed;

import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;

import org.miscwidgets.widget.Panel;

class PlayPanelListener implements PanelListener {
    final PlaneHandler handler;

    PlayPanelListener(PlaneHandler planehandler) {
        handler = planehandler;
    }

    @Override
    public void onPanelOpened(Panel panel) {
        PlaneAction.setSceneMode(handler.planeAction, PlaneAction.SceneMode.PLAY);
        Logger.debug("DebugState", "898F");
        PlaneAction.beginAnimation(handler.planeAction, false);
    }

    @Override
    public void onPanelClosed(Panel panel) {
    }
}
