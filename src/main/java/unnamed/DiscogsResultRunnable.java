package unnamed;

class DiscogsResultRunnable implements Runnable {
    final DiscogsSearchListener owner;
    private final ImageSearchResult2 result;

    DiscogsResultRunnable(DiscogsSearchListener owner, ImageSearchResult2 result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        // A release without images adds nothing, so the next release is requested right away.
        if (this.result.images != null && this.result.images.size() > 0) {
            this.owner.owner.addItems(this.result.images);
        } else
            this.owner.owner.loadMore();
    }
}
