/*
 * Sets or clears the chosen art for one artist and album, then keeps the cache, the album object,
 * the optional phone copy and the tag listeners in step with that choice.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.common.MusicAlbum;

class AlbumArtSetDefaultRunnable implements Runnable {

	private final String artist;
	private final String album;
	private final String artPath;
	private final Context context;
	final AlbumArtCache manager;

	AlbumArtSetDefaultRunnable(AlbumArtCache manager, String artist, String album, String artPath, Context context) {

		this.manager = manager;
		this.artist = artist;
		this.album = album;
		this.artPath = artPath;
		this.context = context;
	}

	@Override
	public void run() {

		Logger.debug("AlbumArtManager", "Setting default album art for " + artist + " - " + album + " = " + artPath);

		// The map is loaded on first use, so it exists before the locked update below.
		if (manager.defaultArts == null)
			manager.loadDefaultArts(context);

		synchronized (manager.lock) {
			
			// A null path removes the entry for this artist and album; any other path replaces an
			// earlier entry under the same key.
			if (artPath == null)
				manager.defaultArts.remove(AlbumArtCache.makeKey(manager, artist, album));
			else
				manager.defaultArts.put(AlbumArtCache.makeKey(manager, artist, album), artPath);
		}

		manager.saveDefaultArts(context);

		MusicAlbum albumObj = manager.getAlbum(artist, album);

		if (albumObj != null)
			albumObj.artFilePath = artPath;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		// Writing the art to the phone needs the preference on, a known album and a non-null path,
		// so clearing a choice never writes.
		if (prefs.getBoolean(context.getString(R.string.pref_save_albumarts_to_phone), false) 
			&& albumObj != null && artPath != null) {
			
			boolean result = AlbumArtManager.getInstance().setAlbumArt(context, albumObj, artPath, false, false);
			Logger.debug("AlbumArtManager", "Changing albumart returned: " + result + " for " + artist + " - " + album + " = " + artPath);
		}
		
		// Without a matching album, -1 is sent in place of the album id, so listeners still hear
		// of the change.
		if(albumObj != null)
			manager.notifyAlbumArtTagChanged(-1, albumObj.albumId, true);
		else
			manager.notifyAlbumArtTagChanged(-1, -1, true);
	}
}
