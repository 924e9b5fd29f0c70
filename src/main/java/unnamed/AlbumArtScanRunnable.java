/*
 * Looks for album art for one album through AlbumArtCache.scanForAlbumArt, but only while the
 * cache's enabled flag is set. When art is found it sends the given what value, as arg1 of a new
 * Message, to the handler if one was given, then notifies tag listeners with the album's id.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belmenix.nplayer_1.common.MusicAlbum;

class AlbumArtScanRunnable implements Runnable {

	private final MusicAlbum album;
	private final Context context;
	private final int what;
	private final Handler handler;
	final AlbumArtCache manager;

	AlbumArtScanRunnable(AlbumArtCache manager, MusicAlbum album, Context context, Handler handler, int what) {

		this.manager = manager;
		this.album = album;
		this.context = context;
		this.handler = handler;
		this.what = what;
	}

	@Override
	public void run() {
		
		// AlbumArtsAsyncDownloader calls setEnabled(false) on the cache for the length of a batch
		// run and setEnabled(true) when it ends or is aborted.
		if (manager.enabled) {

			Logger.debug("AlbumArtManager", "Starting scaning dir for: " + album.albumName);
			String artName = AlbumArtCache.scanForAlbumArt(manager, context, album);
			Logger.debug("AlbumArtManager", "Finished scaning dir for: " + album.albumName + " and found: " + artName);

			if (artName != null) {

				if (handler != null) {

					Message message = new Message();
					message.arg1 = what;
					handler.sendMessage(message);
				}

				manager.notifyAlbumArtTagChanged(-1, album.albumId, true);
			}
		}
	}
}
