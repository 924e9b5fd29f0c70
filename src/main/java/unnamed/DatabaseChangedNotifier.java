/*
 * Calls onDatabaseChanged on every listener in AlbumArtCache's databaseListeners, in list order,
 * after logging once.
 */
package unnamed;

import java.util.ArrayList;

class DatabaseChangedNotifier implements Runnable {

	final AlbumArtCache manager;
	
	DatabaseChangedNotifier(AlbumArtCache manager) {
		
		this.manager = manager;
	}

	@Override
	public void run() {

		Logger.debug("AlbumArtManager", "notifyOnDatabaseChanged() executed.");

		for (DatabaseChangedListener listener : (ArrayList<DatabaseChangedListener>) manager.databaseListeners) {

			listener.onDatabaseChanged();
		}
	}
}
