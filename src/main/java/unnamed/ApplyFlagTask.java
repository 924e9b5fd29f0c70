/*
 * Runnable that shows the trial-expired dialog for the held Main, passing along the stored flag
 * when run.
 */
package unnamed;

import com.belmenix.nplayer_1.glscreen.Main;

public class ApplyFlagTask implements Runnable {

	final Main main;
	private final boolean flag;

	public ApplyFlagTask(Main main, boolean flag) {
		this.main = main;
		this.flag = flag;
	}

	@Override
	public void run() {
		Dialogs.showTrialExpiredDialog(main, flag);
	}

}
