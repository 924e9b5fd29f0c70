/*
 * Grid adapter for album-art search results, where each item is a local file path shown in a
 * thumbnail view. It registers separate layouts for normal, error and loading items, uses the
 * thumbnail view itself as the holder, and loads the image from a file: URI built by prefixing the
 * path.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.belmenix.common.AutoImageView;
import com.belmenix.nplayer_1.R;

import java.util.List;

public class AlbumArtSearchGridAdapter extends BaseListAdapter {

    public AlbumArtSearchGridAdapter(Activity context, List items) {
        super(context, items, false, false);
        setNormalLayout(R.layout.albumartsearch_grid_item_2c);
        setErrorLayout(R.layout.albumartsearch_grid_item_error);
        setLoadingLayout(R.layout.albumartsearch_grid_item_loading);
    }

    @Override
    protected Object createHolder(int position, View view) {
        return view.findViewById(R.id.albumartsearch_grid_item_2c_thumb);
    }

    @Override
    protected void bindHolder(int position, Object holder, Object data) {
    	AutoImageView avatarView = (AutoImageView) holder;
    	
    	avatarView.loadImage("file:/" + (String) data);
        	
        Logger.flush();
    }
}
