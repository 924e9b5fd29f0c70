/*
 * Links the communicator to the audio service. On connect it stores the binder, cast to the
 * controller, in the communicator and then tells its callback; on disconnect it clears the
 * controller first, so the communicator's listener calls do nothing, and then tells the callback.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class CommunicatorConnection implements ServiceConnection {
    final AudioCommunicator communicator;

    CommunicatorConnection(AudioCommunicator communicator) {
        this.communicator = communicator;
    }

    @Override public void onServiceConnected(ComponentName className, IBinder service) {
        Logger.info("@ AudioCommunicator", "Service connected to activity back-end");
        if(service == null)
            Logger.error("@ AudioCommunicator", "Service connection interrupted!");
        else {
            // The cast relies on the service returning its controller as the binder.
            communicator.controller = (AudioController) service;

            if(communicator.callback != null)
                communicator.callback.onServiceConnected();
        }
    }

    @Override public void onServiceDisconnected(ComponentName name) {
        Logger.info("@ AudioCommunicator", "Service disconnected from activity back-end");
        communicator.controller = null;

        if(communicator.callback != null)
            communicator.callback.onServiceDisconnected();
    }
}
