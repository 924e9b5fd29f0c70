/*
 * Runnable that builds and shows the not-compatible dialog for the held Main when run.
 */
package unnamed;

import com.belmenix.nplayer_1.glscreen.Main;

public class ShowMainDialogTask implements Runnable {

	final Main main;

	public ShowMainDialogTask(Main main) {
		this.main = main;
	}

	@Override
	public void run() {
		Dialogs.createNotCompatibleDialog(main).show();
	}

}
