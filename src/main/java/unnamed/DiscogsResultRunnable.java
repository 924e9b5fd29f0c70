/*
 * Applies one release's images on the main thread, appending them to the adapter or, when the list
 * is null or empty, fetching the next release instead.
 */
package unnamed;

class DiscogsResultRunnable implements Runnable {
    final DiscogsSearchListener owner;
    private final ImageSearchResult result;

    DiscogsResultRunnable(DiscogsSearchListener owner, ImageSearchResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.result.results != null && this.result.results.size() > 0) {
            this.owner.owner.appendItems(this.result.results);
        } else
            this.owner.owner.loadMore();
    }
}
