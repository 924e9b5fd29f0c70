/*
 * Runnable that builds and shows the init-error dialog for the held Main when run.
 */
package unnamed;

import com.belmenix.nplayer_1.glscreen.Main;

public class ShowRtDialogTask implements Runnable {
	final Main main;
	public ShowRtDialogTask(Main main) {
		this.main = main;
	}

	@Override
	public void run() {
		Dialogs.createInitErrorDialog(main).show();
	}
}
