/*
 * Queued by FileItem.getThumb for directories. It searches the folder for a jpg or png and stores
 * its path, or "none", in place of the "Loading.." placeholder.
 */
package unnamed;

import android.os.Handler;

class ThumbTask implements Runnable {
	final FileItem item;
	private final Handler handler;
	private final int msg;

	ThumbTask(FileItem item, Handler handler, int msg) {
		this.item = item;
		this.handler = handler;
		this.msg = msg;
	}

	@Override
	public void run() {
		String thumb = item.findThumbFile();
		if (thumb != null) {

			item.data.mThumb = thumb;
			Logger.debug("FileItem", "thumb: " + item.file.getAbsolutePath() + " = "
					+ thumb);
			
			FileItem.putData(item.appContext, item.file.getAbsolutePath(), item.data);
			// Only a found thumbnail notifies the handler.
			item.notifyHandler(handler, msg);
		} else {
			// "none" makes getThumb return null from now on, without searching again.
			item.data.mThumb = "none";
			FileItem.putData(item.appContext, item.file.getAbsolutePath(), item.data);
		}

	}
}
