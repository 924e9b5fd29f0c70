/*
 * Turns the sleep timer seek bar's position into minutes, stores them in the dialog and updates
 * its time label, but only for changes the user makes.
 */
package unnamed;

import android.widget.SeekBar;

import com.belmenix.nplayer_1.glscreen.prefs.SleepTimerDialog;

public class SleepTimerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
final SleepTimerDialog sleepTimerDialog;

public SleepTimerSeekBarListener(SleepTimerDialog sleepTimerDialog) {
	this.sleepTimerDialog = sleepTimerDialog;
}

@Override
public void onStopTrackingTouch(SeekBar seekBar) {
}

@Override
public void onStartTrackingTouch(SeekBar seekBar) {
}

@Override
public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	if (fromUser) {
		// Progress 13 gives 14 min; 14 becomes 15, then 3 × 5 = 15 min; 20 gives (21 − 12) × 5 =
		// 45 min.
		progress++;
		int multiply = 1;
		// steps of one minute up to 14, five-minute steps beyond
		if (progress >= 15) {
			progress -= 12;
			multiply = 5;
		}
		SleepTimerDialog.setMinutes(sleepTimerDialog, progress * multiply);
		SleepTimerDialog.getTimeView(sleepTimerDialog).setText(
				SleepTimerDialog.getMinutes(sleepTimerDialog) + " min");
	}
}
}
