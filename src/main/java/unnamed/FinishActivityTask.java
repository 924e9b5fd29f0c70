/*
 * Finishes the lock screen activity held by the given UnlockClickListener; that listener posts it
 * after an unlock tap.
 */
package unnamed;

class FinishActivityTask implements Runnable {
    final UnlockClickListener owner;

    FinishActivityTask(UnlockClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.finish();
    }
}
