/*
 * Parses the message id as an integer; non-numeric text logs a warning and leaves whatever id the
 * new message already held.
 */
package unnamed;

import android.sax.EndTextElementListener;

class IdListener implements EndTextElementListener {
	final MessageParser parser;

	IdListener(MessageParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body) {
		try {
			parser.message.id = Integer.parseInt(body);
		} catch (NumberFormatException e) {
			Logger.warn("@ MessageSAXParser", "message.xml - id field has invalid value!", e);
		}
	}
}
