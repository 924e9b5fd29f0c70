/*
 * Completes the portrait switch to play mode (message 8). When the fade-in starts, the standard
 * controls are shown. When it ends, the mini controls become invisible, the mode becomes PLAY and
 * the animating flag is cleared; scene input stays disabled.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;

class PlayAnimationListener implements Animation.AnimationListener {
    final PlaneHandler handler;

    PlayAnimationListener(PlaneHandler planehandler) {
        handler = planehandler;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        PlaneAction.getMiniControls(handler.planeAction).setVisibility(View.INVISIBLE);
        PlaneAction.setSceneMode(handler.planeAction, PlaneAction.SceneMode.PLAY);
        Logger.debug("DebugState", "375F");
        PlaneAction.beginAnimation(handler.planeAction, false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        PlaneAction.getStandardControls(handler.planeAction).setVisibility(View.VISIBLE);
    }
}
