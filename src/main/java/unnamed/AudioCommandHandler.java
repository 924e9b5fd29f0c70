/*
 * Decodes each incoming message's "d" string through the helper's client and sends the outcome to
 * the helper's shared callback. The decoded text is expected as space-separated words: the first
 * must equal AudioServiceClient's session token, and the second chooses between onPlay and one of
 * three status strings passed to sendCommand.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.android.vending.licensing.ValidationException;
import com.belmenix.nplayer_1.glscreen.AudioServiceHelper;

public class AudioCommandHandler extends Handler {

	final AudioServiceHelper helper;

	public AudioCommandHandler(AudioServiceHelper helper) {
		this.helper = helper;
	}

	public AudioCommandHandler(AudioServiceHelper helper, AudioCommandHandler unused) {
		this(helper);
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle b = msg.getData();
		String response;
		// A ValidationException from decode is reported as a failed connection, while a
		// NullPointerException is caught with no action, so that message is dropped silently.
		try {
			response = AudioServiceHelper.getClient(helper).decode(b.getString("d"), "");
			String[] parts = response.split(" ");
			// A token mismatch counts as a failed connection rather than as an invalid command.
			if (parts[0].equals(AudioServiceClient.getSessionToken())) {
				if (parts[1].equals("fh3892hufcnm;p1")) {
					Logger.debug("@ AudioServiceHelper", "Audio: PLAY");
					AudioServiceHelper.getCallback().onPlay();
				} else if (parts[1].equals("9129rfhewvgt")) {
					Logger.warn("@ AudioServiceHelper", "Audio: STOP");
					AudioServiceHelper.getCallback().sendCommand("DONTALLOW");
				} else if (parts[1].equals("ju892hbfiasa")) {
					// This logs the message's "data" entry, not the decoded text.
					Logger.warn("@ AudioServiceHelper",
							"Audio error response: " + (String) msg.getData().get("data"));
					AudioServiceHelper.getCallback().sendCommand("APPERR");
				} else {
					// Any other second word under a valid token answers INVALIDCOM.
					Logger.warn("@ AudioServiceHelper", "Got invalid audio command!");
					AudioServiceHelper.getCallback().sendCommand("INVALIDCOM");
				}
			} else {
				Logger.error("@ AudioServiceHelper", "Audio service connection failed!");
				AudioServiceHelper.getCallback().onConnectionFailed();
			}
		} catch (ValidationException e) {
			Logger.error("@ AudioServiceHelper", "Audio service error!");
			// the response could not be decoded: a failed connection
			AudioServiceHelper.getCallback().onConnectionFailed();
		} catch (NullPointerException e) {

		}

	}
}
