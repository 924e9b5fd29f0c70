/*
 * Queued by FileItem.getDescriptionMusicAsync. It computes the music-mode description, replaces
 * the "Loading.." placeholder in the shared data, stores it and notifies the handler.
 */
package unnamed;

import android.os.Handler;

class MusicDescriptionTask implements Runnable {
	final FileItem item;
	private final Handler handler;
	private final int msg;

	MusicDescriptionTask(FileItem item, Handler handler, int msg) {
		this.item = item;
		this.handler = handler;
		this.msg = msg;
	}

	@Override
	public void run() {

		item.data.mDescriptionMusic = item.getMusicDescription();
		FileItem.putData(item.appContext, item.file.getAbsolutePath(), item.data);

		item.notifyHandler(handler, msg);
	}
}
