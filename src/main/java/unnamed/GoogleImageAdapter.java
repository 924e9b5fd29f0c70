/*
 * Grid adapter that pages image search results 8 at a time. Each loadMore asks
 * GoogleImageSearchParser for the page at offset and then moves offset on by 8, so the calls go 0,
 * 8, 16. Answers come back to GoogleSearchListener, which appends them on the main thread, or ends
 * paging when a page is empty or a request fails. The column count picks the cell layout and the
 * matching thumbnail id.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.belmenix.common.AutoImageView;
import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.info.data.ImageItem;

import java.util.ArrayList;

public class GoogleImageAdapter extends BaseListAdapter implements LoadMoreListener {
    private int columns;
    private String query = null;

    public GoogleImageAdapter(Activity activity, String query, int columns) {
        super(activity, new ArrayList<Object>(), true, true);
        Logger.debug("AlbumArtSearchGoogleAdapter", query);
        this.columns = columns;
        this.query = query;

        setLoadMoreListener(this);

        if (columns >= 3)
            setNormalLayout(R.layout.albumartsearch_grid_item_3c);
        else
            setNormalLayout(R.layout.albumartsearch_grid_item_2c);

        setErrorLayout(R.layout.albumartsearch_grid_item_error);
        setLoadingLayout(R.layout.albumartsearch_grid_item_loading);

        // Must come before the loader is built, because the loader is given listener and would get
        // null otherwise.
        initListener();

        loader = new GoogleImageSearchParser(activity, listener);
        offset = 0;
    }

    private NetworkCallback listener = null;
    private GoogleImageSearchParser loader = null;

    private void initListener() {
        listener = new GoogleSearchListener(this);
    }

    @Override
    protected void bindHolder(int position, Object holder, Object value) {
        GoogleViewHolder gvh = (GoogleViewHolder) holder;
        ImageItem item = (ImageItem) value;

        gvh.thumb.loadImage(item.getBitmapUrl());

        Logger.trace();
    }

    @Override
    protected Object createHolder(int type, View v) {
        GoogleViewHolder result = new GoogleViewHolder(this);
        if (columns >= 3)
            result.thumb = (AutoImageView) v
                    .findViewById(R.id.albumartsearch_grid_item_3c_thumb);
        else
            result.thumb = (AutoImageView) v
                    .findViewById(R.id.albumartsearch_grid_item_2c_thumb);
        return result;
    }

    /**
     * Start of the next page; it moves on before the answer arrives, so the next call asks for the
     * page after even if this one fails.
     */
    private int offset = 0;

    @Override
    public void loadMore() {
        // Asks for 8 results starting at offset.
        loader.search(query, 8, offset);
        offset += 8;
    }
}
