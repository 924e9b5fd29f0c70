/*
 * Grid adapter of paged image search results. The base PagedListAdapter gets a request URL built
 * from AppConfig.serviceBase and the URL-encoded query, together with an ArtistMedia object.
 * setPagingParams gives it the names "image.count" and "image.offset" for paging. The column count
 * picks both the cell layout and the thumbnail id, so createHolder and the constructor must agree.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.belmenix.common.AutoImageView;
import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.info.data.BingImageSearchItem;

import java.net.URLEncoder;

public class BingImageAdapter extends PagedListAdapter {
    private int columns;


    public BingImageAdapter(Activity activity, String query) {
        // Uses two columns when none are given.
        this(activity, query, 2);
    }

    public BingImageAdapter(Activity activity, String query, int columns) {
        // URLEncoder.encode with one argument encodes with the platform's default charset.
        super(activity, AppConfig.serviceBase + "/xml.aspx?Appid=YOUR_BING_APP_ID&query=" + URLEncoder.encode(query) + "&sources=image", new ArtistMedia());
        this.columns = columns;

        // Any value of 3 or more takes the three-column layout; 2 or less takes the two-column
        // one.
        if (columns >= 3)
            setNormalLayout(R.layout.albumartsearch_grid_item_3c);
        else
            setNormalLayout(R.layout.albumartsearch_grid_item_2c);

        setErrorLayout(R.layout.albumartsearch_grid_item_error);
        setLoadingLayout(R.layout.albumartsearch_grid_item_loading);

        setPagingParams("image.count", "image.offset");
    }

    @Override
    public void bindHolder(int position, Object holder, Object value) {
        BingViewHolder bvh = (BingViewHolder) holder;
        BingImageSearchItem item = (BingImageSearchItem) value;

        // A null item leaves the thumbnail unchanged.
        if (item != null)
            bvh.thumb.loadImage(item.getBitmapUrl());
    }

    @Override
    protected Object createHolder(int type, View v) {
        BingViewHolder result = new BingViewHolder(this);

        // Must follow the same rule as the constructor's layout choice, or findViewById looks for
        // an id that the inflated layout lacks.
        if (columns >= 3)
            result.thumb = (AutoImageView) v
                    .findViewById(R.id.albumartsearch_grid_item_3c_thumb);
        else
            result.thumb = (AutoImageView) v
                    .findViewById(R.id.albumartsearch_grid_item_2c_thumb);

        return result;
    }
}
