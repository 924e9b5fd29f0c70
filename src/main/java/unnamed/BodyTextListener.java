/*
 * Copies the text of a body text element into the message currently being parsed.
 */
package unnamed;

import android.sax.EndTextElementListener;

class BodyTextListener implements EndTextElementListener {
	final MessageParser parser;

	BodyTextListener(MessageParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body) {
		parser.message.bodyText = body;
	}
}
