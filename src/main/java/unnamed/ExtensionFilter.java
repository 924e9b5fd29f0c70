/*
 * Filename filter that FileItem.findThumbFile uses to pick thumbnail candidates; it accepts names
 * whose last dot-separated part is jpg or png, in any case.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class ExtensionFilter implements FilenameFilter {
	final FileItem item;

	ExtensionFilter(FileItem item) {
		this.item = item;
	}

	@Override
	public boolean accept(File dir, String filename) {
		// skip non-image files

		String lower = filename.toLowerCase();

		filename = lower;

		// A name with no dot splits to itself, so a file named just "jpg" also passes.
		String[] n = filename.split("\\.");

		String ext = n[n.length - 1].toLowerCase();
		if (ext.equals("jpg") || ext.equals("png")) {
			return true;
		}
		return false;
	}
	
}
