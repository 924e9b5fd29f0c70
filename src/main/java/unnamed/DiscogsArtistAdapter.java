/*
 * Grid adapter that pages through artist image results one artist at a time. The first loadMore
 * runs a name search. Its callback fills artistIds, and each later loadMore fetches details for
 * the next queued id until the queue runs out and the end is marked. Results and errors return
 * through ArtistSearchCallback, which reads and writes artistIds and nextIndex directly.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.belmenix.common.AutoImageView;
import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.info.data.ImageItem;
import com.belmenix.nplayer_1.info.data.SearchItem;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class DiscogsArtistAdapter extends BaseListAdapter implements LoadMoreListener {
	
	/**
	 * Null until the search returns; while it is null, loadMore runs the search.
	 */
	ArrayList artistIds;
	/**
	 * Position of the next id to fetch; it is reset to 0 when the search fills the list.
	 */
	int nextIndex;
	/**
	 * Same object as this, kept so the callback can reach showError through the base type.
	 */
	BaseListAdapter selfAdapter;
	
	private NetworkCallback loadListener = null;
	
	private String query;
	
	public DiscogsArtistAdapter(Activity context, String artistName) {
		super(context, new ArrayList(), true, true);
		artistIds = null;
		nextIndex = 0;
		this.query = artistName;
		
		selfAdapter = this;
				
		setLoadMoreListener(this);
		setNormalLayout(R.layout.albumartsearch_grid_item_2c);
		setErrorLayout(R.layout.albumartsearch_grid_item_error);
		setLoadingLayout(R.layout.albumartsearch_grid_item_loading);
		setupListener();
	}

	private void setupListener() {
		loadListener = new ArtistSearchCallback(this);
	}

	@Override
    protected void bindHolder(int position, Object holder, Object item) {

		DiscogsViewHolder2 m = (DiscogsViewHolder2)holder;
		ImageItem i = (ImageItem)item;
		
		// A null item loads no image into the thumbnail.
		if(i != null) {
			m.thumbnail.loadImage(i.getBitmapUrl());
		} else {
			m.thumbnail.loadImage((String)null);
		}
		
	}


	@Override
    protected Object createHolder(int position, View view) {
		DiscogsViewHolder2 m = new DiscogsViewHolder2(this);
		m.thumbnail = (AutoImageView)view.findViewById(R.id.albumartsearch_grid_item_2c_thumb);
		return m;
	}
	
	@Override
	public void loadMore() {
		if(artistIds == null) {
			NetworkTaskManager.getInstance().executeParsed
			(
					loadListener, AppConfig.serviceBase + "/search?f=xml&q=" + URLEncoder.encode(query), new SearchParser()
			);
		} else {
			// Example: with 3 ids and nextIndex 3, no request is made, and setEndReached stops
			// further paging.
			if(nextIndex < artistIds.size()) {
				String currentId = (String)artistIds.get(nextIndex++);
				NetworkTaskManager.getInstance().executeParsed
				(
						loadListener, AppConfig.serviceBase + "/artist/" + currentId + "?f=xml", new ArtistDetailParser()
				);
			} else {
				setEndReached(true);
			}
		}
	}
	
	/**
	 * Keeps the items whose type equals the given string. Every element must be a SearchItem, or
	 * the cast throws.
	 */
	List filterByType(String type, List source) {
		List filtered = new ArrayList();
		for(Object i: source) {
			SearchItem si = (SearchItem)i;
			if(type.equals(si.type)) {
				filtered.add(i);
			}
		}
		return filtered;
	}

}
