/*
 * Parses the condition's frequency as an integer; non-numeric text logs a warning and leaves
 * whatever frequency the new message already held.
 */
package unnamed;

import android.sax.EndTextElementListener;

class FrequencyListener implements EndTextElementListener {
	final MessageParser parser;

	FrequencyListener(MessageParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body) {
		try {
			parser.message.frequency = Integer.parseInt(body);
		} catch (NumberFormatException e) {
			Logger.warn("@ MessageSAXParser", "message.xml - frequency field has invalid value!", e);
		}
	}
}
