/*
 * Saves the state of the sleep timer dialog's last-till-end checkbox on each click to the default
 * SharedPreferences, under SleepTimer_lastTillEnd.
 */
package unnamed;

import android.preference.PreferenceManager;
import android.view.View;

import com.belmenix.nplayer_1.glscreen.prefs.SleepTimerDialog;

public class SleepTimerCheckListener implements View.OnClickListener {
	final SleepTimerDialog sleepTimerDialog;
	
	public SleepTimerCheckListener(SleepTimerDialog sleepTimerDialog) {
		this.sleepTimerDialog = sleepTimerDialog;
	}
	
	@Override
	public void onClick(View v) {
		Logger.debug("TAG", "onClick");
		boolean lastTillEnd = SleepTimerDialog.getLastTillEndCheckBox(sleepTimerDialog).isChecked();
		// commit writes synchronously, so the value is stored before onClick returns.
		PreferenceManager.getDefaultSharedPreferences(sleepTimerDialog.getContext()).edit().putBoolean(
				"SleepTimer_lastTillEnd", lastTillEnd).commit();
	}
}
