package unnamed;

/**
 * Asked by BaseListAdapter for the next page when its footer row comes into view.
 */
public interface LoadMoreListener {
	void loadMore();
}
