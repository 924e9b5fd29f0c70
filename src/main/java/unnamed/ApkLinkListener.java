/*
 * Copies the text of each apkLink element into the UpdateInfo that the parser shares across the
 * listeners of one app element.
 */
package unnamed;

import android.sax.EndTextElementListener;

class ApkLinkListener implements EndTextElementListener {
	final UpdateInfoParser parser;
	private final UpdateInfo info;
	
	ApkLinkListener(UpdateInfoParser parser, UpdateInfo info) {
		this.parser = parser;
		this.info = info;
	}
	
	@Override
	public void end(String apkLink) {
		info.apkLink = new String(apkLink);
	}
}
