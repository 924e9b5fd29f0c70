/*
 * Copies the text of each info element into the UpdateInfo that the parser shares across the
 * listeners of one app element.
 */
package unnamed;

import android.sax.EndTextElementListener;

class InfoTextListener implements EndTextElementListener {
	final UpdateInfoParser parser;
	private final UpdateInfo info;
	
	InfoTextListener(UpdateInfoParser parser, UpdateInfo info) {
		this.parser = parser;
		this.info = info;
	}
	
	@Override
	public void end(String updateInfo) {
		info.info = new String(updateInfo);
	}
}
