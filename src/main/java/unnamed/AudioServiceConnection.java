/*
 * Binder callbacks for AudioServiceClient: on connect it stores a Messenger for the service and
 * marks the client connected, then either sends the session token or reports readiness; on
 * disconnect it clears both.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

/**
 * Keeps track of connection to the AudioService. Sends session token to service.
 *
 */
class AudioServiceConnection implements ServiceConnection {
	final AudioServiceClient client;

	AudioServiceConnection(AudioServiceClient client) {
		this.client = client;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		client.serviceMessenger = new Messenger(service);
		client.connected = true;

		// Only the named unlocker service gets the token and no readiness call here; any other
		// component goes straight to onServiceReady, so a callback must be attached before
		// connecting.
		if (name.getClassName().equals("com.belmenix.nplayerunlocker.VService")) {
			client.sendToken();
		} else client.callback.onServiceReady();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		client.serviceMessenger = null;
		client.connected = false;
	}
}
