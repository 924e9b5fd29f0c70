/*
 * Appends the finished message to the parser's result list when its element closes.
 */
package unnamed;

import android.sax.EndElementListener;

class MessageEndListener implements EndElementListener {
	final MessageParser parser;

	MessageEndListener(MessageParser parser) {
		this.parser = parser;
	}

	@Override
	public void end() {
		parser.messages.add(parser.message);
	}
}
