/*
 * Accepts an image file name only when it contains "art", one of the two album forms, one of the
 * two artist forms, and ends in a jpg or png extension. AlbumArtManager.findAlbumArtFile tries
 * this filter first and falls back to the looser AlbumArtFilter when nothing matches.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Class for filtering album art based on album name, album name hash, artist name and artist name hash
 */
class AlbumArtNameFilter implements FilenameFilter {

    private final String albumName;
    private final String artistName;
    private final String artistNameHash;
    private final String albumNameHash;

    AlbumArtNameFilter(final String albumName, final String albumNameHash, final String artistName, final String artistNameHash) {
        this.albumName = albumName;
        this.albumNameHash = albumNameHash;
        this.artistName = artistName;
        this.artistNameHash = artistNameHash;
    }

    @Override
    public boolean accept(File dir, String filename) {

        // Only the file name is lowercased here; the constructor arguments are compared as given,
        // so callers pass them lowercased, as findAlbumArtFile does. An empty album or artist form
        // matches every name.
        filename = filename.toLowerCase();

        if (filename.contains("art")) {

            if (filename.contains(albumName) || filename.contains(albumNameHash)) {

                if (filename.contains(artistName) || filename.contains(artistNameHash)) {

                    // The extension is the text after the last dot; a name with no dot yields the
                    // whole name, e.g. "art" gives "art" and is rejected.
                    String tokens[] = filename.split("\\.");
                    String ext = tokens[tokens.length - 1];

                    ext = ext.toLowerCase();

                    if (ext.equals("jpg")

                            || ext.equals("png")) {
                        return true;
                    }

                }

            }
        }

        return false;
    }
}
