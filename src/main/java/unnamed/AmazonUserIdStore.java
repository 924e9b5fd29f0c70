/*
 * Keeps the current Amazon user id in a static field and persists it under AMAZON_USER_ID in the
 * AMAZON_USER_ID_PREF preferences file. The id also names a second, per-user preferences file,
 * which isEntitled reads for the unlock flag.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.belmenix.nplayer_1.R;

/**
 * Used to store the amazon user id that is required to uniquely
 * identify on user on amazon and provide the correct
 * purchase state
 * 
 */

public class AmazonUserIdStore {

	/**
	 * isEntitled reads this cached value without reloading it, so it matches the stored id only
	 * after loadUserId or saveUserId has run in this process.
	 */
	private static String sCurrentUserId = "";

	public synchronized static void saveUserId(String userId, Context c) {

		sCurrentUserId = userId;

		SharedPreferences.Editor spe = c.getSharedPreferences("AMAZON_USER_ID_PREF", Context.MODE_PRIVATE)
				.edit();
		spe.putString("AMAZON_USER_ID", sCurrentUserId);
		// commit writes synchronously, so a loadUserId call that follows sees the new id.
		spe.commit();
		Logger.debug("Amazon-IAP", "Save user id: " + sCurrentUserId);
	}

	public synchronized static boolean isEntitled(Context c) {
		SharedPreferences prefs = c.getSharedPreferences(AmazonUserIdStore.sCurrentUserId, Context.MODE_PRIVATE);
		Logger.debug("Amazon-IAP",
				"Amazon licence veryfication, userId: " + sCurrentUserId + " string key: "
						+ c.getResources().getString(R.string.amazon_unlocker_key));
		// Returns false when the per-user file holds no flag under the unlocker key.
		return prefs.getBoolean(c.getResources().getString(R.string.amazon_unlocker_key), false);
	}

	public synchronized static String loadUserId(Context c) {
		SharedPreferences prefs = c.getSharedPreferences("AMAZON_USER_ID_PREF", Context.MODE_PRIVATE);
		sCurrentUserId = prefs.getString("AMAZON_USER_ID", "");
		Logger.debug("Amazon-IAP", "Load user id: " + sCurrentUserId);
		return sCurrentUserId;
	}

}
