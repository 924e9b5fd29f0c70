/*
 * Click handler for play/pause on the main screen. It first clears the AUDIO_PAUSED_DUE_TO_CALL
 * preference, then toggles playback through the bound service controller, or asks the user to pick
 * something when the playlist is empty.
 */
package unnamed;

import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.belmenix.nplayer_1.common.MusicTrack;
import com.belmenix.nplayer_1.glscreen.Main;

import java.util.LinkedList;

public class PlayPauseClickListener implements View.OnClickListener {

	final Main main;

	public PlayPauseClickListener(Main main) {
		this.main = main;
	}

	@Override
	public void onClick(View v) {
		// user explicitly want to resume playback (played by hand), so
		// we clear that out now
		PreferenceManager.getDefaultSharedPreferences(main.getBaseContext()).edit()
				.putBoolean("AUDIO_PAUSED_DUE_TO_CALL", false).commit();

		Logger.debug("Main", "Main controls PLAY/PAUSE");
		// If there is no service connection or controller, the click does nothing beyond clearing
		// the preference.
		if ((Main.getServiceConnection(main) != null) && (Main.getServiceConnection(main).controller != null)) {
			LinkedList<MusicTrack> playlist = Main.getServiceConnection(main).controller.getPlaylist();
			// A null or empty playlist shows a toast instead of changing playback.
			if ((playlist != null) && (playlist.size() != 0)) {
				// pause if playing, otherwise start playback
				if (Main.getServiceConnection(main).controller.getPlaybackState() == 1) {
					// Playback state 1 is treated as playing, so any other state resumes through
					// playCurrent.
					Main.getServiceConnection(main).controller.pause();
				} else {
					Main.getServiceConnection(main).controller.playCurrent();
				}
			} else {
				CustomToast.makeToastWithGravity(main, "Choose something to play first", Toast.LENGTH_SHORT, Gravity.BOTTOM)
						.show();
			}
		}
	}
}
