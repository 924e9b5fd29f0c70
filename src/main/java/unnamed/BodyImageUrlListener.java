/*
 * Copies the text of a body imageUrl element into the message currently being parsed.
 */
package unnamed;

import android.sax.EndTextElementListener;

class BodyImageUrlListener implements EndTextElementListener {
	final MessageParser parser;

	BodyImageUrlListener(MessageParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body) {
		parser.message.bodyImageUrl = body;
	}
}
