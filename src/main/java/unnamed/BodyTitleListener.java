/*
 * Copies the text of a body title element into the message currently being parsed.
 */
package unnamed;

import android.sax.EndTextElementListener;

class BodyTitleListener implements EndTextElementListener {
	final MessageParser parser;

	BodyTitleListener(MessageParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body) {
		parser.message.bodyTitle = body;
	}
}
