/*
 * Listener for the fade-out of the active controls view during the switch to landscape (message
 * 10). At start, the landscape controls become visible. At end, the active view is removed, the
 * animating flag is cleared, a redraw is requested, and input returns only in browse mode.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;

class ShowAnimationListener implements Animation.AnimationListener {
    final PlaneHandler handler;

    ShowAnimationListener(PlaneHandler planehandler) {
        handler = planehandler;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        PlaneAction.getActiveView(handler.planeAction).setVisibility(View.GONE);
        Logger.debug("DebugState", "726F");
        PlaneAction.beginAnimation(handler.planeAction, false);
        SceneState.getInstance().requestRender();
        if (PlaneAction.getSceneMode(handler.planeAction) == PlaneAction.SceneMode.BROWSE) {
            PlaneAction.getScene(handler.planeAction).enableInput();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        PlaneAction.getLandControls(handler.planeAction).setVisibility(View.VISIBLE);
    }
}
