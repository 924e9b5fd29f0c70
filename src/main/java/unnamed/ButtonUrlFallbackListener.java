/*
 * Stores a button's urlFallback in slot 1 or 2, chosen by the running button count; any third or
 * later button's value is dropped.
 */
package unnamed;

import android.sax.EndTextElementListener;

class ButtonUrlFallbackListener implements EndTextElementListener {
	final MessageParser parser;

	ButtonUrlFallbackListener(MessageParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body) {
		if(parser.buttonCount == 1) parser.message.buttonUrlFallback1 = body;
		else if(parser.buttonCount == 2) parser.message.buttonUrlFallback2 = body;
	}
}
