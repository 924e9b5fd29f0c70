/*
 * Maps the text of an updateType element to a type constant in the shared UpdateInfo.
 */
package unnamed;

import android.sax.EndTextElementListener;

class UpdateTypeListener implements EndTextElementListener {
	final UpdateInfoParser parser;
	private final UpdateInfo info;
	
	UpdateTypeListener(UpdateInfoParser parser, UpdateInfo info) {
		this.parser = parser;
		this.info = info;
	}
	
	@Override
	public void end(String updateType) {
		// Only the exact texts apk and market change the type; any other text leaves it as it was,
		// which is TYPE_UNKNOWN or an earlier app's value.
		if(updateType.compareTo("apk") == 0) {
			info.updateType = UpdateInfo.TYPE_APK;
		}
		else if(updateType.compareTo("market") == 0) {
			info.updateType = UpdateInfo.TYPE_MARKET;
		}
	}
}
