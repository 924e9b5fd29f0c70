/*
 * Receives album-art tag changes as album and artist ids plus a flag for skipping short tracks.
 */
package unnamed;

public interface AlbumArtTagChangedListener {

	public void onAlbumArtTagChanged(long originalAlbumId, long originalArtistId, boolean skipShortTracks);
}
