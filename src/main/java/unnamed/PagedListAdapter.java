/*
 * Adapter for an endlessly paged list that shows the loaded items plus one footer row, and
 * rendering that footer while idle requests the next page. state drives the footer: 0 idle, 1
 * loading, 2 no more data, 3 error. onData appends each parsed page and returns to idle, onError
 * shows the error footer, and onItemClick on that footer retries.
 */
package unnamed;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

public abstract class PagedListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, NetworkCallback {
	private int normalLayoutId = -1;
	private int loadingLayoutId = -1;
	private int errorLayoutId = -1;
	
	private String offsetParam = "offset";
	private String limitParam = "limit";
	/**
	 * Sent as the limit value; the offset is the number of items already loaded.
	 */
	private int pageSize = 6;
	
	private String baseUrl;
	private LayoutInflater inflater;
	private Display display;

	protected MessageSource callback;
	protected int state;
	protected int itemWidth = 70;
	protected int itemHeight = 70;
	protected boolean appendPaging = true;
	/**
	 * -1 means getCount has no cap.
	 */
	private int maxCount = -1;
	
	protected boolean autoLoad = true;
	/**
	 * Id of the newest page request; results carrying any other id are ignored.
	 */
	protected int requestId = -1;
	protected int pendingPage = -1;
	
	private View.OnClickListener retryListener = null;
	protected List items = new LinkedList();
	private View loadingView;
	private View errorView;

	
	
	
	public PagedListAdapter(Context context, String baseUrl, MessageSource source) {
		this.baseUrl = baseUrl;
		this.callback = source;
		this.state = 0;
		
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}
	
	
	public PagedListAdapter setNormalLayout(int layout) {
		this.normalLayoutId = layout;
		return this;
	}

	public PagedListAdapter setLoadingLayout(int layout) {
		this.loadingLayoutId = layout;
		return this;
	}

	public PagedListAdapter setErrorLayout(int layout) {
		this.errorLayoutId = layout;
		return this;
	}
	
	public void setPagingParams(String limitParam, String offsetParam) {
		this.limitParam = limitParam;
		this.offsetParam = offsetParam;
	}
	
	protected abstract Object createHolder(int position, View view);
	protected abstract void bindHolder(int position, Object holder, Object data);
	
	
 /* Overriden base methods ------------------------------------------------ */
	
	@Override
	public int getCount() {
		// One extra footer row unless the end was reached: 6 items give 7 in state 0 and 6 in
		// state 2.
		int count = items.size() + ((state == 2) ? 0 : 1);
		if (maxCount != -1 && count > maxCount) {
			count = maxCount;
		}
		return count;
	}
	
	@Override
	public Object getItem(int position) {
		// The footer position returns null.
		return (position >= items.size()) ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (errorLayoutId < 0) {
			throw new IllegalArgumentException("You must set the ErrorView resource (using setErrorView() method) before using this adapter!");
		}
		if (loadingLayoutId < 0) {
			throw new IllegalArgumentException("You must set the LoadingView resource (using setLoadingView() method) before using this adapter!");
		}
		if (normalLayoutId < 0) {
			throw new IllegalArgumentException("You must set the NormalView resource (using setNormalView() method) before using this adapter!");
		}
		
		// Footer views are inflated once and reused for every footer render.
		if (loadingView == null) {
			loadingView = inflater.inflate(loadingLayoutId, parent, false);
		}
		
		if (errorView == null) {
			errorView = inflater.inflate(errorLayoutId, parent, false);
		}

		// any other state falls through to a normal row
		if (position == items.size()) {
			switch (state) {
				case 3 : {
						view = errorView;
					}
					return view;
				case 1 : {
						view = loadingView;
					}
					return view;
				case 0 : {
						// State moves to loading before the request, so further getView calls for
						// this footer show the loading view instead of sending duplicate requests.
						state = 1;
						loadNextPage();
						view = loadingView;
					}
					return view;
			}
		}

		Object holder;
		// A recycled view without a holder tag, such as an untagged footer view, is replaced by a
		// fresh inflation.
		if (view == null || view.getTag() == null) {
			view = inflater.inflate(normalLayoutId, parent, false);
			holder = createHolder(position, view);
			view.setTag(holder);
		} else {
			holder = view.getTag();
		}
		
		Object data = items.get(position);
		// For a null entry, a recycled row keeps whatever it last showed.
		if (data != null) {
			bindHolder(position, holder, data);
		}
		
		return view;
	}
	

 /* Helper methods -------------------------------------------------------- */
	
	protected void loadNextPage() {
		String url;
		// The offset is the item count: with base "feed" and 12 items this builds
		// feed?offset=12&limit=6, using & instead when the base already has a query.
		if (this.appendPaging) {
			if (baseUrl.contains("?")) {
				url = baseUrl + "&" + this.offsetParam + "=" + items.size() + "&" + this.limitParam + "=" + this.pageSize;
			} else {
				url = baseUrl + "?" + this.offsetParam + "=" + items.size() + "&" + this.limitParam + "=" + this.pageSize;
			}
		} else {
			url = baseUrl;
		}
		// executeParsed posts to the UI thread, so onData and onError run there.
		requestId = NetworkTaskManager.getInstance().executeParsed(this, url, callback);
	}
	
	protected void showEnd() {
		Logger.warn("n7commons", "No more list data");
		
		// State 2 drops the footer row from getCount, so no further page is requested.
		this.state = 2;
		this.loadingView.setVisibility(View.GONE);
	    notifyDataSetChanged();
	}

	private void showError() {
		Logger.warn("n7commons", "Error downloading list data!");
		
		this.state = 3;
		this.errorView.setVisibility(View.VISIBLE);
	    notifyDataSetChanged();
	}

	
 /* Interface callback methods -------------------------------------------- */
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Only a click on the error footer retries, and the retry listener is told after the new
		// request was sent.
		if (this.state == 3 && position == getCount() - 1) {
			this.state = 0;
			notifyDataSetChanged();
			loadNextPage();
			if (retryListener != null) {
				retryListener.onClick(this.errorView);
			}
		}
	}
	
	@Override
	public void onData(NetworkResult result, Object data) {
		if (result != null && result.taskId == requestId) {
			// The parsed page has to be a LinkedList, otherwise this cast throws.
			LinkedList list = (LinkedList)data;
			if (list.size() == 0) {
				showEnd();
			} else {
				items.addAll((LinkedList)list.clone());
				notifyDataSetChanged();
				// Back to idle, so the next footer render loads the following page; without
				// paging, the single batch is final.
				this.state = 0;
				if (!this.appendPaging) {
					showEnd();
				}
			}
		}
	}
	
	@Override
	public void onError(NetworkResult result) {
		if (result != null && result.taskId == requestId) {
			showError();
		}
	}
}
