/*
 * Counts button elements in the current message and marks the first and second as present; a third
 * or later button only sets the second flag again and logs a warning.
 */
package unnamed;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

class ButtonStartListener implements StartElementListener {
	final MessageParser parser;

	ButtonStartListener(MessageParser parser) {
		this.parser = parser;
	}

	@Override
	public void start(Attributes attributes) {
		parser.buttonCount++;
		if(parser.buttonCount == 1) parser.message.buttonPresent1 = true;
		else if(parser.buttonCount >= 2) parser.message.buttonPresent2 = true;
		if (parser.buttonCount > 2) Logger.warn("@ MessageSAXParser", "More than two buttons in message.xml!");
	}
}
