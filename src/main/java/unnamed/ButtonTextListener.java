/*
 * Stores button text in slot 1 or 2, chosen by how many buttons have started so far; text of a
 * third button is dropped.
 */
package unnamed;

import android.sax.EndTextElementListener;

class ButtonTextListener implements EndTextElementListener {
	final MessageParser parser;

	ButtonTextListener(MessageParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body) {
		if(parser.buttonCount == 1) parser.message.buttonText1 = body;
		else if(parser.buttonCount == 2) parser.message.buttonText2 = body;
	}
}
