package unnamed;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.view.Menu;
import android.view.MenuInflater;

/**
 * Menu inflater of LegacyActionBar: records the ids of the items whose showAsAction asks for the
 * bar (ifRoom or always) in the bar's hiddenItemIds, then lets the wrapped inflater fill the menu.
 */
class ActionBarMenuInflater extends MenuInflater {
	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

	private final LegacyActionBar actionBar;
	private final Activity activity;
	private final MenuInflater wrapped;

	ActionBarMenuInflater(LegacyActionBar actionBar, Activity activity, MenuInflater wrapped) {
		super(activity);
		this.actionBar = actionBar;
		this.activity = activity;
		this.wrapped = wrapped;
	}

	@Override
	public void inflate(int menuRes, Menu menu) {
		XmlResourceParser parser = activity.getResources().getXml(menuRes);
		try {
			for (int type = parser.getEventType(); type != XmlResourceParser.END_DOCUMENT; type = parser.next()) {
				// showAsAction flags: 1 ifRoom, 2 always
				if (type == XmlResourceParser.START_TAG && parser.getName().equals("item")
						&& (parser.getAttributeIntValue(ANDROID_NS, "showAsAction", 0) & 3) != 0) {
					actionBar.hiddenItemIds.add(parser.getAttributeResourceValue(ANDROID_NS, "id", 0));
				}
			}
		} catch (Exception e) {
			Logger.error("ActionBarMenuInflater", "Cannot read menu " + menuRes, e);
		} finally {
			parser.close();
		}
		wrapped.inflate(menuRes, menu);
	}
}
