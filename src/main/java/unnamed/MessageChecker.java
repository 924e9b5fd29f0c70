/*
 * Decides whether to show a server-provided message to the user, then shows it. checkMessages
 * either fetches message.xml, at most once per delay window, or replays the locally cached
 * message. Both paths hand a list to onData, which keeps the first message passing
 * isMessageApplicable. If that message has a body image not yet in ArtworkCache, onData starts a
 * download and is called again with the Bitmap before the dialog is shown. The context field is
 * cleared when the flow finishes, whether by showing the dialog, finding nothing applicable or
 * hitting an error.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.belmenix.nplayer_1.glscreen.Message;

import java.util.LinkedList;

public class MessageChecker implements NetworkCallback {

	/**
	 * 0 while fetching messages, set to 1 once the body image download starts. It is only read in
	 * the onError log.
	 */
	private int downloadState = 0;
	private Context context;
	/**
	 * First applicable message from the last list, read again when the image Bitmap arrives in
	 * onData.
	 */
	private Message pendingMessage;

	public MessageChecker(Context context) {
		this.context = context;
	}

	public void checkMessages() {
		downloadState = 0;
		PreferenceTimestamps timestamps = PreferenceTimestamps.getInstance();
		// 24 * 60 * 1000 = 1,440,000 ms, which is 24 minutes between network fetches.
		long requiredDelay = 24L * 60L * 1000L;

		if (timestamps.isOlderThan(context, "MessageChecker", requiredDelay)) {
			MessageParser mp = new MessageParser();

			NetworkTaskManager.getInstance().executeParsedWithFlag(this,
					AppConfig.serviceBase + "/message.xml", mp, true);

			// The timestamp is saved as soon as the request call returns, not on success, so a
			// failed fetch still waits the full delay.
			timestamps.saveCurrentTime(context, "MessageChecker");
		} else {
			Logger.debug("TAG", "Required MessageChecker time has not elapsed. Ingoring check.");

			// Between fetches, the message last saved by isMessageApplicable is run through onData
			// again so it can still be shown once its own period passes.
			Message msg = Message.restoreMsg(context);
			if (msg != null) {
				Logger.debug("TAG", "Local cached message detected, checking for action.");
				LinkedList<Message> msgs = new LinkedList<Message>();
				msgs.add(msg);
				// A null source is passed because onData never reads it.
				onData(null, msgs);
			}
		}
	}

	/**
	 * Filters run in this order: user tier, minimum version code, vendor, validity window, repeat
	 * period. The first failing filter returns false, and a message that passes all of them is
	 * saved as the local cached message.
	 */
	private boolean isMessageApplicable(Message msg) {
		long now = System.currentTimeMillis();
		boolean isPaid = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
				"paid_version_flag", false);
		// An unset TLDL defaults to -1000. That is negative, so it fails the fresh and expiring
		// checks and only the expired check matches.
		long tldl = PreferenceManager.getDefaultSharedPreferences(context).getLong("TLDL", -1000);
		int versionCode = -1;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// this should never happen (the app should exist, right?)
			Logger.warn("ErrorState", "Cannot find this app package?");
			e.printStackTrace();
			// If the app's own version cannot be read, the message is rejected.
			return false;
		}

		switch (msg.versionType) {
		case trial:
			if (isPaid) {
				Logger.debug("ErrorState", "The message (" + msg.id
						+ ") is for TRIAL users and this user has PAID. Ignoring.");
				return false;
			}
			break;
		case paid:
			if (!isPaid) {
				Logger.debug("ErrorState", "The message (" + msg.id
						+ ") is for PAID users and this user has TRIAL. Ignoring.");
				return false;
			}
			break;
		case fresh:
			// Fresh means unpaid with TLDL above 7, so 10 passes and 7 is rejected.
			if (isPaid || tldl <= 7) {
				Logger.debug("ErrorState", "The message (" + msg.id
						+ ") is for FRESH users. Ignoring.");
				return false;
			}
			break;
		case expiring:
			// Expiring means unpaid with TLDL from 1 to 7, so 3 passes while 0 and 8 are rejected.
			if (isPaid || tldl <= 0 || tldl > 7) {
				Logger.debug("ErrorState", "The message (" + msg.id
						+ ") is for EXPIRING users. Ignoring.");
				return false;
			}
			break;
		case expired:
			// Expired means unpaid with a negative TLDL. A TLDL of exactly 0 matches none of the
			// fresh, expiring or expired cases.
			if (isPaid || tldl >= 0) {
				Logger.debug("ErrorState", "The message (" + msg.id
						+ ") is for EXPIRED users. Ignoring.");
				return false;
			}
			break;
		case hack1:
			// hack1 and hack2 reject the message when the hash for index 1 or 2 is "0" or starts
			// with the shown prefix.
			String v1 = UpdateUrlBuilder.getCertificateHash(context, 1);
			if (v1.equals("0") || v1.startsWith("vefe")) {
				return false;
			}
			break;
		case hack2:
			String v2 = UpdateUrlBuilder.getCertificateHash(context, 2);
			if (v2.equals("0") || v2.startsWith("vefe")) {
				return false;
			}
			break;
		}

		// A message needing a higher build is rejected, for example a minimum of 12 against an
		// installed 10.
		if (msg.minVersionCode > versionCode) {
			Logger.debug("ErrorState", "The message (" + msg.id + ") is for users with version "
					+ msg.minVersionCode + " and the user has " + versionCode + ". Ignoring.");
			return false;
		}

		switch (msg.vendorType) {
		// androidpit messages are always rejected, and vendor values not listed here pass this
		// switch.
		case androidpit:
			return false;
		case market:
			if (StoreLauncher.storeType != 1) {
				Logger.debug("ErrorState", "The message (" + msg.id
						+ ") is for ANDROID MARKET users. Ignoring.");
				return false;
			}
			break;
		case samsung:
			if (StoreLauncher.storeType != 2) {
				Logger.debug("ErrorState", "The message (" + msg.id
						+ ") is for SAMSUNG APPS users. Ignoring.");
				return false;
			}
			break;
		}

		// The validity window includes both ends, so now equal to validFrom or validTo still
		// passes.
		if (now < msg.validFrom) {
			Logger.debug("ErrorState", "The message (" + msg.id + ") is not yet valid. Ignoring.");
			return false;
		}

		if (now > msg.validTo) {
			Logger.debug("ErrorState", "The message (" + msg.id + ") is no longer valid. Ignoring.");
			return false;
		}

		String msgId = "messageToUser" + msg.id;
		// Each frequency unit is 1,440,000 ms, so frequency 2 needs 2,880,000 ms since the key
		// messageToUser plus the id was last stamped.
		if (!PreferenceTimestamps.getInstance().isOlderThan(context, msgId, 1440000L * msg.frequency)) {
			Logger.debug("ErrorState", "The message (" + msg.id + ") required period has not elapsed. Ignoring.");
			return false;
		}

		// Each message that passes overwrites the cached one, which checkMessages replays between
		// fetches.
		Message.saveMsg(context, msg);

		return true;
	}

	@Override
	public void onData(NetworkResult source, Object data) {
		// A LinkedList comes from the parser or the cache path, and a Bitmap comes from the body
		// image download started below.
		if (data instanceof LinkedList) {
			@SuppressWarnings("unchecked")
			LinkedList<Message> messages = (LinkedList<Message>) data;

			// The loop stops at the first applicable message, so later messages are neither
			// checked nor cached.
			for (Message msg : messages) {
				if (isMessageApplicable(msg)) {
					pendingMessage = msg;
					break;
				}
			}

			if (pendingMessage != null) {
				// The image is downloaded only when a URL is set and not already cached. Otherwise
				// the dialog is shown at once.
				if (pendingMessage.bodyImageUrl != null
						&& !ArtworkCache.getInstance(context).contains(pendingMessage.bodyImageUrl)) {
					downloadState = 1;
					Logger.debug("TAG", "Downloading : " + pendingMessage.bodyImageUrl);
					NetworkTaskManager.getInstance().execute(this, context,
							pendingMessage.bodyImageUrl);
				} else {
					Dialogs.showMessageDialog(context, pendingMessage);
					context = null;
				}
			} else {
				context = null;
			}
		} else if (data instanceof Bitmap) {
			Bitmap bmp = (Bitmap) data;
			// The bitmap is cached under its URL so that later replays of this message skip the
			// download.
			ArtworkCache.getInstance(context).put(pendingMessage.bodyImageUrl, bmp);

			Dialogs.showMessageDialog(context, pendingMessage);
			context = null;
		}
	}

	@Override
	public void onError(NetworkResult result) {
		Logger.error("ErrorState", "Cannot parse the message to the user : " + result.resultType + ", " + downloadState);
		context = null;
	}

}
