/*
 * On a broadcast, reloads AlbumArtCache's albums, clears its cache and then notifies database
 * listeners, so the notice comes after the reload.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MediaScannerReceiver extends BroadcastReceiver {

	final AlbumArtCache manager;
	
	MediaScannerReceiver(AlbumArtCache manager) {
		
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		Logger.debug("AlbumArtManager", "Action media scanner finished");

		manager.loadAlbums(context);
		manager.clearCache();
		manager.notifyOnDatabaseChanged();
	}
}
