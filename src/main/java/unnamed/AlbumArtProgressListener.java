/*
 * Receives batch download progress: the current index, the album count and the album being
 * handled.
 */
package unnamed;

import com.belmenix.nplayer_1.common.MusicAlbum;

public interface AlbumArtProgressListener {

	public void onProgress(int progress, int total, MusicAlbum album);
}
