/*
 * Background job queued by FileItem.getDescription2Async. For a music-mode item of type 2 with a
 * known track, it fills the second description line, then stores the data and notifies the
 * handler.
 */
package unnamed;

import android.os.Handler;

import com.belmenix.nplayer_1.common.MusicTrack;

class Description2Task implements Runnable {
	final FileItem item;
	private final Handler handler;
	private final int msg;

	Description2Task(FileItem item, Handler handler, int msg) {
		this.item = item;
		this.handler = handler;
		this.msg = msg;
	}

	@Override
	public void run() {

		MusicTrack track = item.getMusicTrack();
		if (item.musicMode && item.data.mType == 2
				&& track != null) {
			// Example: a track of 215 seconds gives "215", a newline, then the album. In every
			// other case the field keeps the "" that the getter set.
			item.data.mDescription2 = new StringBuilder().append(
					track.totalSeconds).append("\n").append(
					PolishCharFixer.fixPolishChars(track.album)).toString();
		}

		FileItem.putData(item.appContext, item.file.getAbsolutePath(), item.data);

		item.notifyHandler(handler, msg);
	}
	
}
