/*
 * Copies the text of a body imageLinkFallback element into the message currently being parsed.
 */
package unnamed;

import android.sax.EndTextElementListener;

class BodyImageLinkFallbackListener implements EndTextElementListener {
	final MessageParser parser;

	BodyImageLinkFallbackListener(MessageParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body) {
		parser.message.bodyImageLinkFallback = body;
	}
}
