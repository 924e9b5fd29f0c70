/*
 * Main-thread handler that, on any message, opens the activity's context menu on the anchor view
 * and plays haptic feedback; PlaneSceneNode.onLongClick posts one empty message to it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.belmenix.nplayer_1.glscreen.Main;

class ContextMenuHandler extends Handler {
    final PlaneSceneNode owner;
    private final Main activity;
    private final View anchor;

    ContextMenuHandler(PlaneSceneNode owner, Looper mainLooper, Main activity, View anchor) {
        super(mainLooper);
        this.owner = owner;
        this.activity = activity;
        this.anchor = anchor;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.openContextMenu(anchor);
        anchor.performHapticFeedback(0);
    }
}
