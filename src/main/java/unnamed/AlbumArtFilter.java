package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Class for album art filter. Filter media created only for album arts.
 */
class AlbumArtFilter implements FilenameFilter {

    /**
     * Accepts any jpg or png whose lower-cased name contains "art", whatever album it belongs to.
     */
    @Override
    public boolean accept(File dir, String filename) {

        filename = filename.toLowerCase();

        if (filename.contains("art")) {

            String tokens[] = filename.split("\\.");
            String ext = tokens[tokens.length - 1];

            ext = ext.toLowerCase();

            if (ext.equals("jpg")
                    || ext.equals("png")) {
                return true;

            }
        }

        return false;
    }
}
