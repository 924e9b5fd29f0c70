/*
 * Turns a list of MusicAlbum items into album rows that show the album name, the artist name and a
 * cover image. createHolder finds the row's views once and gives the row a light or dark
 * background based on its view type. bindHolder casts each item to MusicAlbum, fills in the texts
 * and loads the cover from the file path that AlbumArtCache returns.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmenix.common.AutoImageView;
import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.common.MusicAlbum;

import java.util.List;

public class AlbumListAdapter extends BaseListAdapter {

    public AlbumListAdapter(Activity activity, List<?> tracksList, boolean displayHeader, boolean displayFooter) {
        super(activity, tracksList, displayHeader, displayFooter);
        setNormalLayout(R.layout.row_fragment_album);
        setErrorLayout(R.layout.albumartsearch_grid_item_error);
        setLoadingLayout(R.layout.albumartsearch_grid_item_loading);
    }

	@Override
	public int getViewTypeCount() {
		return 2;
	}

    /**
     * Two view types alternate by parity: position 3 gives type 0 (lighter) and position 4 gives
     * type 1 (darker). ListView reuses a row only for positions of the same type, so the
     * background picked once in createHolder stays matched to the row.
     */
    @Override
    public int getItemViewType(int position) {
        return position % 2 == 1? 0 : 1;
    }

    @Override
    protected void bindHolder(int position, final Object holder, Object item) {

        AlbumViewHolder viewHolder = (AlbumViewHolder)holder;

        Context context = viewHolder.albumArt.getContext().getApplicationContext();

        if (viewHolder.albumName != null) {
             viewHolder.albumName.setText(((MusicAlbum)item).albumName);
        }
        if (viewHolder.artistName != null) {
            viewHolder.artistName.setText(((MusicAlbum)item).artistName);
        }

        // The cache call gets null as its handler here. The artist list instead passes a handler
        // that refreshes the whole list on any message.
        if(viewHolder.albumArt != null) {
            // Build uri: add protocol header to the album art path
            String	uri	=	"file:/"	+	AlbumArtCache.getInstance().getAlbumArtPath(context, (MusicAlbum)item, null);

            viewHolder.albumArt.loadImage(uri);
        }

    }

    @Override
    protected Object createHolder(int position, View view) {
        AlbumViewHolder viewHolder = new AlbumViewHolder();
        viewHolder.albumArt = (AutoImageView)view.findViewById(R.id.icon);
        viewHolder.albumName	=	(TextView)view.findViewById(R.id.album_name);
        viewHolder.artistName	=	(TextView)view.findViewById(R.id.artist_name);
        viewHolder.checkBox	=	(CheckBox)view.findViewById(R.id.row_album_checkbox);
        viewHolder.rowLayout = (RelativeLayout)view.findViewById(R.id.list_item);

        if (getItemViewType(position) == 0) {
            viewHolder.rowLayout.setBackgroundResource(R.drawable.n7_bg_listitem_lighter_c);
        } else if (getItemViewType(position) == 1) {
            viewHolder.rowLayout.setBackgroundResource(R.drawable.n7_bg_listitem_darker_c);
        }

        return viewHolder;
    }

}
