/*
 * Runs controller messages on the handler's looper thread. Message 1 tells every listener the
 * current queue and index, but only when the index is below the playlist size. Message 2 marks a
 * start request and calls playCurrent, and other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;

class ControllerHandler extends Handler {

    final AudioController controller;

    ControllerHandler(AudioController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            if ((this.controller.playlist != null) && (this.controller.currentIndex < this.controller.playlist.size())) {
                for (Iterator it = this.controller.listeners.iterator(); it.hasNext(); ) {
                    PlaybackListener listener = (PlaybackListener) it.next();
                    listener.onQueueChanged(this.controller.playlist, this.controller.currentIndex);
                }
            }
        } else if (msg.what == 2) {
            this.controller.startRequested = true;
            this.controller.playCurrent();
        }
    }
}
