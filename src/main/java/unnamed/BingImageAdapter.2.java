package unnamed;

import android.app.Activity;
import android.view.View;

import com.belmenix.common.AutoImageView;
import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.info.data.BingImageSearchItem;

import java.net.URLEncoder;

/**
 * Paged grid of Bing image search results. ArtistMedia parses the XML into BingImageSearchItem
 * objects.
 */
public class BingImageAdapter extends PagedListAdapter {

	public BingImageAdapter(Activity context, String query) {
		// The query is URL-encoded. The "image.count" and "image.offset" paging parameters set
		// below control page size and start.
		super(context, "http://api.search.live.net/xml.aspx?Appid=YOUR_BING_APP_ID&query="+URLEncoder.encode(query) +"&sources=image", new ArtistMedia());
		setNormalLayout(R.layout.albumartsearch_grid_item_2c);
		setErrorLayout(R.layout.albumartsearch_grid_item_error);
		setLoadingLayout(R.layout.albumartsearch_grid_item_loading);
		setPagingParams("image.count", "image.offset");
	}

	@Override
    protected void bindHolder(int position, Object holder, Object item) {
		AlbumArtViewHolder m = (AlbumArtViewHolder)holder;
		BingImageSearchItem i = (BingImageSearchItem)item;
		
		// A null item leaves the thumbnail as it was.
		if(i != null) {
			m.thumbnail.loadImage(i.getBitmapUrl());
		}
	}

	@Override
    protected Object createHolder(int position, View view) {
		AlbumArtViewHolder m = new AlbumArtViewHolder(this);
		m.thumbnail = (AutoImageView)view.findViewById(R.id.albumartsearch_grid_item_2c_thumb);
		return m;
	}


}
