/*
 * Runnable posted by LockScreenUnlockListener that either sends the lock screen's task to the back
 * or finishes the activity, depending on the minimize setting.
 */
package unnamed;

class FinishActivityTask2 implements Runnable {

	final LockScreenUnlockListener owner;

	private final boolean minimizeOnClose;

	FinishActivityTask2(LockScreenUnlockListener owner, boolean minimizeOnClose) {
		this.owner = owner;
		this.minimizeOnClose = minimizeOnClose;
	}

	@Override
	public void run() {
		if (minimizeOnClose) {
			owner.activity.moveTaskToBack(true);
		} else {
			owner.activity.finish();
		}
	}
}
