// Stand-in for the client of the external lyrics plugin (its library is not served): the plugin counts as found only
// when its package is installed; connect binds to its service, and openLyrics, once connected, opens the song in it.
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;

public class LyricsPluginConnection implements ServiceConnection {

	static final String PLUGIN = "com.musixmatch.android.lyrify", ACTION = PLUGIN + ".LYRICS";
	private final Activity activity;
	private boolean bound;
	private IBinder service;

	public LyricsPluginConnection(Activity activity) {
		this.activity = activity;
	}

	public boolean isPluginInstalled() {
		try {
			activity.getPackageManager().getPackageInfo(PLUGIN, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void connect(boolean autoCreate) {
		bound = isPluginInstalled()
				&& activity.bindService(new Intent(ACTION).setPackage(PLUGIN), this, autoCreate ? Context.BIND_AUTO_CREATE : 0);
	}

	public boolean isConnected() {
		return service != null;
	}

	public void disconnect() {
		if (bound)
			activity.unbindService(this);
		bound = false;
		service = null;
	}

	public void openLyrics(String artist, String title, String album) throws RemoteException {
		if (service == null)
			throw new RemoteException();
		activity.startActivity(new Intent(ACTION).setPackage(PLUGIN).putExtra("artist", artist).putExtra("title", title)
				.putExtra("album", album));
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		service = binder;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		service = null;
	}
}
