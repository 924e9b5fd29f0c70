/*
 * Main-thread step that appends a non-empty page to the adapter, or marks the end of paging when
 * the page is empty.
 */
package unnamed;

import java.util.List;

class PostResultsRunnable implements Runnable {
	final GoogleImageSearchCallback owner;
	private final List results;

	PostResultsRunnable(GoogleImageSearchCallback googleImageSearchCallback, List results) {
		this.owner = googleImageSearchCallback;
		this.results = results;
	}

	@Override
	public void run() {
		if(results.size() > 0) {
			owner.owner.appendItems(results);
		} else {
			owner.owner.setEndReached(true);
		}
	}
}
