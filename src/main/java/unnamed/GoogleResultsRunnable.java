/*
 * Applies one page on the main thread: a non-empty list is appended to the adapter, and an empty
 * one marks the end so paging stops.
 */
package unnamed;

import java.util.List;

class GoogleResultsRunnable implements Runnable {
    final GoogleSearchListener owner;
    private final List items;

    GoogleResultsRunnable(GoogleSearchListener owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        if (this.items.size() > 0) {
            this.owner.owner.appendItems(this.items);
        } else
            this.owner.owner.setEndReached(true);
    }
}
