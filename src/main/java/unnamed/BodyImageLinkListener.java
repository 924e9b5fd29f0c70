/*
 * Copies the text of a body imageLink element into the message currently being parsed.
 */
package unnamed;

import android.sax.EndTextElementListener;

class BodyImageLinkListener implements EndTextElementListener {
	final MessageParser parser;

	BodyImageLinkListener(MessageParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body) {
		parser.message.bodyImageLink = body;
	}
}
