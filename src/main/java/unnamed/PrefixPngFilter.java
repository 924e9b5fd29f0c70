package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Class for filtering all thumb files having given prefix
 */
class PrefixPngFilter implements FilenameFilter {

    private final String prefix;

    PrefixPngFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File dir, String filename) {
        // The prefix match is case-sensitive, and the suffix is checked without its dot.
        return filename.startsWith(prefix) && filename.endsWith("png");
    }
}
