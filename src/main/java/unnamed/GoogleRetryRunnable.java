/*
 * Ends paging of the owner's adapter on the main thread after a failed search request.
 */
package unnamed;

class GoogleRetryRunnable implements Runnable {
    final GoogleSearchListener owner;

    GoogleRetryRunnable(GoogleSearchListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        this.owner.owner.setEndReached(true);
    }
}
