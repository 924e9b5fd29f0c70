/*
 * Stores a button's url in slot 1 or 2, chosen by the running button count; a third button's url
 * is dropped.
 */
package unnamed;

import android.sax.EndTextElementListener;

class ButtonUrlListener implements EndTextElementListener {
	final MessageParser parser;

	ButtonUrlListener(MessageParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body) {
		if(parser.buttonCount == 1) parser.message.buttonUrl1 = body;
		else if(parser.buttonCount == 2) parser.message.buttonUrl2 = body;
	}
}
