/*
 * Started by FileItem.putData. It waits ten seconds, writes the whole cache and then allows the
 * next save to be scheduled.
 */
package unnamed;

import android.content.Context;

class SaveTask implements Runnable{
	private final Context context;

	SaveTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {

		try {
			// An interrupt only cuts the wait short; the save still happens.
			Thread.sleep(10000);
		} catch (InterruptedException e) {
		}

		FileItem.saveData(context);
		FileItem.saveScheduled = false;
	}
	
}
