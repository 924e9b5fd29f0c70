/*
 * Grid adapter that fetches image search results in pages of 8. Each loadMore asks the parser for
 * the page at the current offset and then advances the offset. GoogleImageSearchCallback appends
 * the results, or marks the end, on the main thread.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.belmenix.common.AutoImageView;
import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.info.data.ImageItem;

import java.util.ArrayList;

public class GoogleImageSearchAdapter extends BaseListAdapter implements LoadMoreListener {
	
	private String query;
	private NetworkCallback listener;
	private GoogleImageSearchParser pager;
	private int offset;
	
	public GoogleImageSearchAdapter(Activity context, String query) {
		super(context, new ArrayList(), true, true);
		
		this.listener = null;
		this.query = null;
		this.pager = null;
		this.offset = 0;

		this.query = query;
		setLoadMoreListener(this);
		setNormalLayout(R.layout.albumartsearch_grid_item_2c);
		setErrorLayout(R.layout.albumartsearch_grid_item_error);
		setLoadingLayout(R.layout.albumartsearch_grid_item_loading);
		setupListener();
		// The parser is built after setupListener so that it receives the callback rather than
		// null.
		pager = new GoogleImageSearchParser(context, listener);
		offset = 0;
	}

	private void setupListener() {
		listener = new GoogleImageSearchCallback(this);
	}

	@Override
    protected void bindHolder(int position, Object holder, Object item) {

		PagedViewHolder m = (PagedViewHolder)holder;
		ImageItem i = (ImageItem)item;
		
		if(i != null) {
			m.thumbnail.loadImage(i.getBitmapUrl());
		} else {
			m.thumbnail.loadImage((String)null);
		}
		
	}


	@Override
    protected Object createHolder(int position, View view) {
		PagedViewHolder m = new PagedViewHolder(this);
		m.thumbnail = (AutoImageView)view.findViewById(R.id.albumartsearch_grid_item_2c_thumb);
		return m;
	}
	
	@Override
	public void loadMore() {
		pager.search(query, 8, offset);
		// The offset advances as soon as the request is issued, not when it returns: calls 1, 2
		// and 3 request offsets 0, 8 and 16.
		offset += 8;
	}
}
