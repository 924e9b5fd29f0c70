/*
 * Decides when to ask the user to rate the app, based on a launch count the caller supplies. All
 * state lives in the default shared preferences: whether Rate was pressed, how many times Later
 * was pressed, and the launch count at which the dialog last fired. The dialog shows at most
 * twice: once after more than firstPromptThreshold launches, then, after one Later, once more
 * after another secondPromptThreshold launches.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Button;

import com.belmenix.nplayer_1.R;

public class RateAppDialogManager {

	/**
	 * These launch gaps must be exceeded, not just reached: with 5, the first prompt needs a gap
	 * of 6.
	 */
	public static int firstPromptThreshold = 5;
	public static int secondPromptThreshold = 10;

	/**
	 * Builds the dialog and wires Rate and Later to listeners that record the choice in
	 * preferences.
	 */
	private Dialog createRateDialog(Context context) {

		Dialog dialog;

		dialog = new Dialog(context);
		dialog.setContentView(R.layout.dialog_rate_app);
		dialog.setTitle(R.string.please_rate_n7player);
        ((Button) dialog.findViewById(R.id.btnRate)).setOnClickListener(
                new RateNowClickListener(this, context, dialog));
        ((Button) dialog.findViewById(R.id.btnLater)).setOnClickListener(
                new RateLaterClickListener(this, context, dialog));

		return dialog;
	}

	private void showRateDialog(Context context) {
		createRateDialog(context).show();
	}

	private boolean hasRated(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getBoolean("rate_dialog_clicked", false);
	}

	private int getLastFirePoint(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getInt("lastfirepointa", 0);
	}

	private void setLastFirePoint(Context context, int point) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		sp.edit().putInt("lastfirepointa", point).commit();
	}

	final int getNumShows(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getInt("num_shows", 0);
	}

	final void setNumShows(Context context, int numShows) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		sp.edit().putInt("num_shows", numShows).commit();
	}

	/**
	 * At launch 6 with nothing stored, 6 - 0 > 5, so 6 is recorded and the dialog shows. After
	 * Later, the second prompt waits for launch 17, because 17 - 6 = 11 > 10. num_shows only
	 * changes when a button is pressed, so one call never shows both prompts.
	 */
	public void maybeShowRateDialog(Context context, int launchesStats) {

		if (!hasRated(context)) {
			//first prompt:
			if (getNumShows(context) == 0
					&& launchesStats - getLastFirePoint(context) > firstPromptThreshold
					&& NetworkUtil.isConnected(context)) {
				setLastFirePoint(context, launchesStats);
				showRateDialog(context);
			}

			//second prompt:
			if (getNumShows(context) == 1
					&& launchesStats - getLastFirePoint(context) > secondPromptThreshold
					&& NetworkUtil.isConnected(context)) {
				setLastFirePoint(context, launchesStats);
				showRateDialog(context);
			}
		}
	}
}
