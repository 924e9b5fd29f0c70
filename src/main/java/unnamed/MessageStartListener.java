/*
 * Starts a new Message for each message element and resets the button count so that button
 * numbering begins at one again.
 */
package unnamed;

import android.sax.StartElementListener;

import com.belmenix.nplayer_1.glscreen.Message;

import org.xml.sax.Attributes;

class MessageStartListener implements StartElementListener {
	final MessageParser parser;

	MessageStartListener(MessageParser parser) {
		this.parser = parser;
	}

	@Override
	public void start(Attributes attributes) {
		parser.message = new Message();
		parser.buttonCount = 0;
	}
}
