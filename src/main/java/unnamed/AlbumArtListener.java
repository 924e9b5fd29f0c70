/*
 * Receives a downloaded album-art bitmap together with its album and index.
 */
package unnamed;

import android.graphics.Bitmap;

import com.belmenix.nplayer_1.common.MusicAlbum;

public interface AlbumArtListener {

	public void onAlbumArtDownloaded(Bitmap albumArt, MusicAlbum musicAlbum, int albumIndex);
}
