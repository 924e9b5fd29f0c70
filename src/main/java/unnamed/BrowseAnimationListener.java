/*
 * Listener for the fade-in of the mini controls during the portrait switch to browse mode (message
 * 9). When the fade-in starts, the mini controls are shown. When it ends, the standard controls
 * are hidden, browse mode is set, scene input is re-enabled, the animating flag is cleared and a
 * redraw is requested.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;

class BrowseAnimationListener implements Animation.AnimationListener {
    final PlaneHandler handler;

    BrowseAnimationListener(PlaneHandler planehandler) {
        handler = planehandler;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE, unlike GONE, keeps the standard controls' layout space reserved.
        PlaneAction.getStandardControls(handler.planeAction).setVisibility(View.INVISIBLE);
        PlaneAction.setSceneMode(handler.planeAction, PlaneAction.SceneMode.BROWSE);
        Logger.debug("DebugState", "383F");
        PlaneAction.getScene(handler.planeAction).enableInput();
        PlaneAction.beginAnimation(handler.planeAction, false);
        SceneState.getInstance().requestRender();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        PlaneAction.getMiniControls(handler.planeAction).setVisibility(View.VISIBLE);
    }
}
