/*
 * Copies the text of each package element into the UpdateInfo that the parser shares across the
 * listeners of one app element.
 */
package unnamed;

import android.sax.EndTextElementListener;

class PackageNameListener implements EndTextElementListener {
	final UpdateInfoParser parser;
	private final UpdateInfo info;
	
	PackageNameListener(UpdateInfoParser parser, UpdateInfo info) {
		this.parser = parser;
		this.info = info;
	}
	
	@Override
	public void end(String packageName) {
		info.packageName = new String(packageName);
	}
}
