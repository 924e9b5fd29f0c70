/*
 * Parses minVersionCode as an integer; non-numeric text logs a warning and leaves whatever value
 * the new message already held for that field.
 */
package unnamed;

import android.sax.EndTextElementListener;

class MinVersionCodeListener implements EndTextElementListener {
	final MessageParser parser;

	MinVersionCodeListener(MessageParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body) {
		try {
			parser.message.minVersionCode = Integer.parseInt(body);
		} catch (NumberFormatException e) {
			Logger.warn("@ MessageSAXParser", "message.xml - minVersionCode field has invalid value!", e);
		}
	}
}
