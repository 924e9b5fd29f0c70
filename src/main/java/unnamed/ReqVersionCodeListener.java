/*
 * Parses the reqForVersionCode element's text as an int into the shared UpdateInfo.
 */
package unnamed;

import android.sax.EndTextElementListener;

class ReqVersionCodeListener implements EndTextElementListener {
	final UpdateInfoParser parser;
	private final UpdateInfo info;
	
	ReqVersionCodeListener(UpdateInfoParser parser, UpdateInfo info) {
		this.parser = parser;
		this.info = info;
	}
	
	@Override
	public void end(String versionCode) {
		// Text with spaces or any non-digit makes parseInt throw, which ends the parse and makes
		// parseUpdates return null.
		info.reqVersionCode = Integer.parseInt(versionCode);
	}
}
