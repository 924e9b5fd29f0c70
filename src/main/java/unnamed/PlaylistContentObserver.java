/*
 * Forwards change notices from the playlist cursor to the fragment's onDatabaseChanged, on the
 * handler passed in.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

class PlaylistContentObserver extends ContentObserver {
	final PlaylistListFragment owner;
	PlaylistContentObserver(PlaylistListFragment owner, Handler handler) {
		super(handler);
		this.owner = owner;
	}
	
	@Override
		public void onChange(boolean selfChange) {
			owner.onDatabaseChanged();
			
			super.onChange(selfChange);
		};
	}
