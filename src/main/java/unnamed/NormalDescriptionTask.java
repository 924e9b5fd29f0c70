/*
 * Queued by FileItem.getDescriptionMusicAsync when the item is not in music mode. It stores the
 * file-size or folder-count text in place of the placeholder, saves and notifies.
 */
package unnamed;

import android.os.Handler;

class NormalDescriptionTask implements Runnable {
	final FileItem item;
	private final Handler handler;
	private final int msg;

	NormalDescriptionTask(FileItem item, Handler handler, int msg) {
		this.item = item;
		this.handler = handler;
		this.msg = msg;
	}

	@Override
	public void run() {

		item.data.mDescriptionNormal = item.getDescription();
		FileItem.putData(item.appContext, item.file.getAbsolutePath(), item.data);

		item.notifyHandler(handler, msg);
	}
	
}
