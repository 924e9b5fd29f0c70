/*
 * Background handler thread for saving and restoring the queue. initHandler() needs the thread's
 * looper, so it must run after start() and before post() sends a message code.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

class QueueThread extends HandlerThread {
    final AudioController controller;
    private Handler handler;

    public QueueThread(AudioController controller, String name){
        super(name);
        this.controller = controller;
    }

    public synchronized void initHandler(){
        handler = new QueueHandler(this, getLooper());
    }

    public synchronized void post(int what){
        handler.sendEmptyMessage(what);
    }
}
