/*
 * Runs on the looper it is given and passes each message's arg1 and arg2, the position and
 * duration in milliseconds, to every controller listener's onProgress.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ProgressHandler extends Handler {
    final ProgressUpdater updater;

    ProgressHandler(ProgressUpdater updater, Looper looper) {
        super(looper);
        this.updater = updater;
    }

    @Override public void handleMessage(Message msg) {
        final int n = updater.controller.listeners.size();
        for (int i = 0; i < n; i++)
            (updater.controller.listeners.get(i)).onProgress(msg.arg1, msg.arg2);
    }
}
