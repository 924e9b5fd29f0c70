package unnamed;

import android.app.Activity;

import java.util.List;

/**
 * A PagedListAdapter over a list the caller gives, whose next page is asked of a LoadMoreListener
 * instead of a paged URL. Without a footer the list is complete from the start.
 */
public abstract class BaseListAdapter extends PagedListAdapter {

	private LoadMoreListener loadMoreListener;

	public BaseListAdapter(Activity activity, List items, boolean displayHeader, boolean displayFooter) {
		super(activity, null, null);
		this.items = items;
		this.state = displayFooter ? 0 : 2;
	}

	public void setLoadMoreListener(LoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	@Override
	protected void loadNextPage() {
		loadMoreListener.loadMore();
	}

	public void setItems(List items) {
		this.items = items;
	}

	public void refresh(boolean changed) {
		if (changed) {
			notifyDataSetChanged();
		} else {
			notifyDataSetInvalidated();
		}
	}

	public void appendItems(List list) {
		items.addAll(list);
		state = 0;
		notifyDataSetChanged();
	}

	public void appendItems(Object item) {
		items.add(item);
		state = 0;
		notifyDataSetChanged();
	}

	public void setEndReached(boolean end) {
		state = end ? 2 : 0;
		notifyDataSetChanged();
	}

	public void showError(NetworkResult result) {
		state = 3;
		notifyDataSetChanged();
	}
}
