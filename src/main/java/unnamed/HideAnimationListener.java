/*
 * Listener for the fade-out of the landscape controls during the switch to portrait (message 11).
 * At start, the active controls view becomes visible. At end, the landscape controls are removed,
 * the animating flag is cleared and a redraw is requested.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;

class HideAnimationListener implements Animation.AnimationListener {
    final PlaneHandler handler;

    HideAnimationListener(PlaneHandler planehandler) {
        handler = planehandler;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        PlaneAction.getLandControls(handler.planeAction).setVisibility(View.GONE);
        Logger.debug("DebugState", "764F");
        PlaneAction.beginAnimation(handler.planeAction, false);
        SceneState.getInstance().requestRender();
        // Message 11 disabled input; it comes back only in browse mode, so in play mode it stays
        // off.
        if (PlaneAction.getSceneMode(handler.planeAction) == PlaneAction.SceneMode.BROWSE) {
            PlaneAction.getScene(handler.planeAction).enableInput();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        PlaneAction.getActiveView(handler.planeAction).setVisibility(View.VISIBLE);
    }
}
