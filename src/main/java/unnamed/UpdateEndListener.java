/*
 * At the end of each app element, snapshots the shared UpdateInfo that the field listeners fill
 * and appends the copy to the parser's result list.
 */
package unnamed;

import android.sax.EndElementListener;

import java.util.ArrayList;

class UpdateEndListener implements EndElementListener {
	final UpdateInfoParser parser;
	
	private final UpdateInfo info;
	private final ArrayList list;
	
	UpdateEndListener(UpdateInfoParser parser, UpdateInfo info, ArrayList list) {
		this.parser = parser;
		this.info = info;
		this.list = list;
	}
	
	@Override
	public void end() {
		// The copy is needed because one UpdateInfo is reused for every app element; its fields
		// are never reset, so a tag missing from a later app keeps the earlier app's value.
		UpdateInfo tempInfo = info.copy();
		if(tempInfo != null) {
			list.add(tempInfo);
		}
	}
}
