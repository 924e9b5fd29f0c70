/*
 * Parses validFrom as day/month/year into epoch milliseconds; text that cannot be parsed sets the
 * field to 0 and prints the stack trace.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.text.ParseException;

class ValidFromListener implements EndTextElementListener {
	final MessageParser parser;

	ValidFromListener(MessageParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body) {
		try {
			parser.message.validFrom = MessageParser.dateFormat.parse(body).getTime();
		} catch (ParseException e) {
			parser.message.validFrom = 0;
			e.printStackTrace();
		}
	}
}
