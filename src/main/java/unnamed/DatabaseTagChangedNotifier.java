/*
 * Passes one album-art tag change, given as album id, artist id and a skip flag, to every listener
 * in AlbumArtCache's tagListeners, in list order.
 */
package unnamed;

import java.util.ArrayList;

class DatabaseTagChangedNotifier implements Runnable {
	
	private final long albumId, artistId;
	private final boolean skipTracks;
	final AlbumArtCache manager;
	
	DatabaseTagChangedNotifier(AlbumArtCache manager, long albumId, long artistId, boolean skipTracks) {
		
		this.manager = manager;
		this.albumId = albumId;
		this.artistId = artistId;
		this.skipTracks = skipTracks;
	}

	@Override
	public void run() {

		Logger.debug("AlbumArtManager", "notifyOnDatabaseTagChanged() executed.");

		for (AlbumArtTagChangedListener listener : (ArrayList<AlbumArtTagChangedListener>) manager.tagListeners)
			listener.onAlbumArtTagChanged(albumId, artistId, skipTracks);
	}
}
