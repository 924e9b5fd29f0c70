/*
 * Parses validTo as day/month/year into epoch milliseconds; unparseable text sets the field to 0
 * and prints the stack trace.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.text.ParseException;

class ValidToListener implements EndTextElementListener {
	final MessageParser parser;

	ValidToListener(MessageParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body) {
		try {
			parser.message.validTo = MessageParser.dateFormat.parse(body).getTime();
		} catch (ParseException e) {
			parser.message.validTo = 0;
			e.printStackTrace();
		}
	}
}
