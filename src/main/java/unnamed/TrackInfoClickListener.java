/*
 * Click handler that starts a lyrics fetch for the queue's current track, using PlaybackQueue's
 * queue and current index.
 */
package unnamed;

import android.view.View;

import com.belmenix.nplayer_1.common.MusicTrack;
import com.belmenix.nplayer_1.glscreen.Main;

import java.util.LinkedList;

public class TrackInfoClickListener implements View.OnClickListener {

	final Main main;

	public TrackInfoClickListener(Main main) {
		this.main = main;
	}

	@Override
	public void onClick(View v) {
		LinkedList<MusicTrack> tracks = PlaybackQueue.getInstance().getQueue();
		int currentIndex = PlaybackQueue.getInstance().getCurrentIndex();
		// Lyrics are fetched only when the queue exists and the current index is below its size.
		if (tracks != null && currentIndex < tracks.size()) {
			new LyricsDownloader().fetchLyrics(main, tracks.get(currentIndex));
		}
	}

}
