/*
 * Runs on the main thread after a failed search and stops further paging on the image search
 * adapter.
 */
package unnamed;

class NotifyEndRunnable implements Runnable {
	final GoogleImageSearchCallback owner;

	NotifyEndRunnable(GoogleImageSearchCallback googleImageSearchCallback) {
		this.owner = googleImageSearchCallback;
	}

	@Override
	public void run() {
		owner.owner.setEndReached(true);
	}
}
