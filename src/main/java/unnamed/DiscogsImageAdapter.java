/*
 * Grid adapter that fills in two stages. The first loadMore runs a text search parsed by
 * SearchParser, and DiscogsSearchListener keeps only the items of type "release" in results and
 * iterator. Each later loadMore fetches one release through ReleaseParser. A release's images are
 * appended by DiscogsResultRunnable, and a release with none calls loadMore again at once. When
 * the iterator is used up, setEndReached(true) stops paging. results and iterator are shared with
 * the listener, which sets them.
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
import java.util.Iterator;
import java.util.List;

public class DiscogsImageAdapter extends BaseListAdapter implements LoadMoreListener {
    /**
     * Points to this same object; the listener shows errors through it.
     */
    BaseListAdapter adapter;
    private int columns;
    private String query;

    public DiscogsImageAdapter(Activity activity, String query, int columns) {
        super(activity, new ArrayList<Object>(), true, true);
        this.columns = columns;
        this.query = query;

        adapter = this;

        setLoadMoreListener(this);

        if (columns >= 3)
            setNormalLayout(R.layout.albumartsearch_grid_item_3c);
        else
            setNormalLayout(R.layout.albumartsearch_grid_item_2c);

        setErrorLayout(R.layout.albumartsearch_grid_item_error);
        setLoadingLayout(R.layout.albumartsearch_grid_item_loading);

        initListener();
    }


    /**
     * One listener serves both stages, search and release fetch.
     */
    private NetworkCallback listener = null;

    private void initListener() {
        listener = new DiscogsSearchListener(this);
    }

    @Override
    protected void bindHolder(int position, Object holder, Object value) {
        DiscogsViewHolder dvh = (DiscogsViewHolder) holder;
        ImageItem item = (ImageItem) value;

        // value must be a non-null ImageItem; there is no null check here.
        dvh.thumb.loadImage(item.getBitmapUrl());
    }

    @Override
    protected Object createHolder(int type, View v) {
        DiscogsViewHolder result = new DiscogsViewHolder(this);

        if (columns >= 3)
            result.thumb = (AutoImageView) v
                    .findViewById(R.id.albumartsearch_grid_item_3c_thumb);
        else
            result.thumb = (AutoImageView) v.findViewById(R.id.albumartsearch_grid_item_2c_thumb);

        return result;
    }

    @Override
    public void loadMore() {
        // results is still null until the search has answered, so the call runs the search itself.
        if (results == null) {
            // The query is URL-encoded with the platform's default charset.
            NetworkTaskManager.getInstance().executeParsed(listener, AppConfig.serviceBase + "/search?f=xml&q=" + URLEncoder.encode(query), new SearchParser());
        } else {
            // Each call fetches only one release; its images, or the next call, come back through
            // the listener.
            if (iterator.hasNext()) {
                SearchItem item = (SearchItem) iterator.next();
                String id = item.getID();
                NetworkTaskManager.getInstance().executeParsed(listener, AppConfig.serviceBase + "/release/" + URLEncoder.encode(id) + "?f=xml", new ReleaseParser());
            } else {
                setEndReached(true);
            }
        }
    }

    /**
     * Null until the first search answers, then the list of releases only.
     */
    List results = null;
    Iterator iterator = null;

    /**
     * Keeps items whose type equals the given one, in order and with duplicates. Example: types
     * release, master, release give 2 items, and a null type is skipped since equals(null) is
     * false. An element that isn't a SearchItem throws ClassCastException.
     */
    List filterByType(String type, List items) {
        List result = new ArrayList();
        for (Object o : items) {
            SearchItem item = (SearchItem) o;
            if (type.equals(item.type))
                result.add(item);
        }
        return result;
    }
}
