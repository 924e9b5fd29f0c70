package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;

import com.belmenix.nplayer_1.glscreen.AudioServiceHelper;

/**
 * Abstracts connection to external audio player. The callback's onServiceReady
 * is notified when the connection is established or binding fails.
 */
public class AudioServiceClient {
	/**
	 * Used to check license with nPlayer Unlocker
	 */
	private TokenEncoder cipher;
	
	/**
	 * Used to check license with nPlayer Unlocker
	 */
	private static final byte[] cipherKey = new byte[]{
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};
	
	/**
	 * Session token sent to nPlayer Unlocker
	 */
	private static String sessionToken;
		
	/**
	 * Current service callback.
	 */
	AudioCommandCallback callback;
	
	/**
	 * Connects to service
	 */
	private ServiceConnection connection;
	
	/**
	 * Service interface.
	 */
	Messenger serviceMessenger = null;
	
	/**
	 * True if connected to service
	 */
	boolean connected;
	
	public AudioServiceClient()
	{
		connection = new AudioServiceConnection(this);
	}
	
	/**
	 * Attaches callback to receive audio events and allow sending actions to
	 * external audio player.
	 * 
	 * @param callback
	 *            Callback to attach
	 */
	public void attachCallback(AudioCommandCallback callback) {
		this.callback = callback;
		AudioServiceHelper.setCallback(callback);
	}

	/**
	 * Detaches callbacks.
	 */
	public void detachCallback() {
		this.callback = null;
		AudioServiceHelper.clearCallback();
	}
	
	/**
	 * Returns the last session token sent to the service.
	 */
	public static String getSessionToken() {
		return sessionToken;
	}
	
	/**
	 * Sends session token to music service.
	 */
	final void sendToken() {
		// Sends only while bound. When not bound nothing happens and sessionToken keeps its old
		// value.
		if (connected) {
			Message msg = Message.obtain(null, 0, 0, 0);
			
			Bundle info = new Bundle();
			// The token is the current time in milliseconds as decimal text. It is stored before
			// sending, so getSessionToken() returns it even if send() fails.
			sessionToken = System.currentTimeMillis() + "";
			
			String salt = "SECRET_PLACEHOLDER";
			
			// The service receives the encoded "token salt" text under key "d". cipher is set only
			// by a successful bind in connect().
			info.putString("d", cipher.encode(sessionToken + " " + salt, ""));
			msg.setData(info);
			try {
				serviceMessenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	public void connect(Context context)
	{
		Logger.debug("@ AudioServiceHelper", "Trying to connect to audio service...");
		// attachCallback() must be called first, because a failed bind reports through the
		// callback at once.
		boolean result = context.bindService(new Intent("com.belmenix.nplayer.IBIND").setPackage("com.belmenix.nplayerunlocker"), connection, Context.BIND_AUTO_CREATE);
		if (!result) {
			callback.onServiceReady();
		} else {
			// Safe to create the cipher after bindService(), because onServiceConnected is
			// delivered later on the main thread.
			String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			cipher = new TokenEncoder(cipherKey, "com.belmenix.nplayer.audio", id);
		}
	}
	
	public void disconnect(Context context) {
		// Call only after a successful connect(). Unbinding a connection that was never bound
		// throws IllegalArgumentException.
		context.unbindService(connection);
		connected = false;
	}
}
