package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Calendar;
import java.util.Date;

public class PreferenceTimestamps {
private static PreferenceTimestamps self;

public static PreferenceTimestamps getInstance() {
	if (self == null) {
		self = new PreferenceTimestamps();
	}
	return self;
}

/**
 * Saves in default SharedPreferences file values of current time with specified timestamp key
 */
public void saveCurrentTime(Context context, String timestamp_key) {
	// Wall-clock milliseconds since the epoch, the same scale as new Date() in isOlderThan.
	long currentTimeStamp = Calendar.getInstance().getTime().getTime();
	PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(timestamp_key, currentTimeStamp)
			.commit();
}

/**
 * @param diff – diff time in milliseconds
 * @return true if the timestamp saved with timestamp_key is older than now - diff time
 * (a missing timestamp counts as 0), false otherwise
 */
public boolean isOlderThan(Context context, String timestamp_key, long diff) {
	// A key never saved reads as 0, so the result is true for any diff smaller than the current
	// epoch time.
	long val = PreferenceManager.getDefaultSharedPreferences(context).getLong(timestamp_key, 0);
	Date prev_date = new Date(val);
	Date current_date = new Date();
	long diffInMs = current_date.getTime() - prev_date.getTime();
	// Strictly greater: a difference exactly equal to diff gives false.
	return diffInMs > diff;
}
}
