package unnamed;

import android.widget.SeekBar;

import com.belmenix.nplayer_1.glscreen.Main;

public class SeekBarChangeHandler implements SeekBar.OnSeekBarChangeListener {

	final Main main;

	public SeekBarChangeHandler(Main main) {
		this.main = main;
	}

	// not needed
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	// we make use of this callback to catch instance when user stops using the
	// seekBar
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (Main.getServiceConnection(main) != null && Main.getServiceConnection(main).controller != null)
			Main.getServiceConnection(main).controller.updatePrefs();
	}

	// updates the elapsed and remaining time labels and seeks when the user drags
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		int this_time = seekBar.getProgress();
		String time = AppUtils.formatTime(this_time);
		int remaining_time = seekBar.getMax() - this_time;
		String time2 = AppUtils.formatTime(remaining_time);

		Main.getElapsedTimeView(main).setText(time);
		Main.getSecondaryElapsedTimeView(main).setText(time);
		Main.getRemainingTimeView(main).setText(time2);
		Main.getSecondaryRemainingTimeView(main).setText(time2);

		if (fromUser && Main.getServiceConnection(main) != null && Main.getServiceConnection(main).controller != null)
			Main.getServiceConnection(main).controller.seekTo(progress);
	}

};
