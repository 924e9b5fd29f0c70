package unnamed;

import android.content.ServiceConnection;

/**
 * This class manages communication between activity and controller.
 */
public class AudioCommunicator {
    /**
     * The connection sets controller on connect and sets it back to null on disconnect. Outside
     * that window controller is null.
     */
    public ServiceConnection connection = new CommunicatorConnection(this);
    public AudioController controller = null;
    PlaybackCallback callback;

    /**
     * Subscribes a PlaybackListener to the controller, if connected.
     * @param listener the listener to add
     */
    public void addListener(PlaybackListener listener) {
        // With no controller, the listener is dropped rather than queued. Listeners added before
        // onConnected are therefore lost.
        if(controller != null)
            controller.addListener(listener);
    }

    /**
     * Removes a PlaybackListener from the controller, if connected.
     * @param listener the listener to remove
     */
    public void removeListener(PlaybackListener listener) {
        if(controller != null)
            controller.removeListener(listener);
    }

    /**
     * Sets the callback notified when the service connects or disconnects.
     * @param _callback the callback
     */
    public void setCallback(PlaybackCallback _callback) {
        callback = _callback;
    }

}
