/*
 * Maps versionType text to the VersionType constant of exactly that name; an unknown name makes
 * valueOf throw IllegalArgumentException.
 */
package unnamed;

import android.sax.EndTextElementListener;

import com.belmenix.nplayer_1.glscreen.Message.VersionType;

class VersionTypeListener implements EndTextElementListener {
	final MessageParser parser;

	VersionTypeListener(MessageParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body) {
		parser.message.versionType = VersionType.valueOf(body);
	}
}
