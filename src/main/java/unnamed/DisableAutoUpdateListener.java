/*
 * Sets the disableAutoUpdate flag of the shared UpdateInfo from the text of a disableAutoUpdate
 * element.
 */
package unnamed;

import android.sax.EndTextElementListener;

class DisableAutoUpdateListener implements EndTextElementListener {
	final UpdateInfoParser parser;
	private final UpdateInfo info;
	
	DisableAutoUpdateListener(UpdateInfoParser parser, UpdateInfo tempUpdateInfo) {
		this.parser = parser;
		this.info = tempUpdateInfo;
	}
	
	@Override
	public void end(String disableAutoUpdate) {
		// Only the exact lowercase text true sets the flag; TRUE, yes or true with spaces around
		// it all set it to false.
		if(disableAutoUpdate.compareTo("true") == 0) {
			info.disableAutoUpdate = true;
		}
		else {
			info.disableAutoUpdate = false;
		}
	}
}
