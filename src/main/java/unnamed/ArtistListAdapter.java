/*
 * Binds artist rows. Each row shows the artist name, an album count, up to four album covers with
 * titles, and a view-all button when the artist has more than four albums. bindHolder reads the
 * artist by position from the artists list and fills the slots for the first albums. It gives each
 * visible slot a click listener that captures the row position and slot index and calls openAlbum,
 * which starts MusicCatalogBrowserActivity with that album. Cover paths come from AlbumArtCache
 * together with an ArtistHandler, which calls notifyDataSetChanged on every message. release()
 * undoes the per-slot wiring on attached rows and then drops the fragment.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmenix.common.AutoImageView;
import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.common.MusicAlbum;
import com.belmenix.nplayer_1.common.MusicArtist;
import com.belmenix.nplayer_1.fragmentMusicCatalog.MusicCatalogBrowserActivity;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class ArtistListAdapter extends BaseListAdapter {

    /**
     * Package-visible because the slot click listeners read it at click time to get the activity.
     * It is null after release().
     */
    ArtistListFragment fragment;

    /**
     * The same list object the base adapter was given. bindHolder and openAlbum index into it by
     * row position instead of using the item argument.
     */
    private LinkedList artists = null;
    private Handler handler;

    /**
     * The artistsList argument must really be a LinkedList, because the cast below throws
     * ClassCastException for any other List implementation.
     */
    public ArtistListAdapter(Activity activity, ArtistListFragment fragment, List<?> artistsList,
                             boolean displayHeader, boolean displayFooter) {
        super(activity, artistsList, displayHeader, displayFooter);
        this.fragment = fragment;
        artists = (LinkedList) artistsList;
        setNormalLayout(R.layout.row_fragment_artists);
        setErrorLayout(R.layout.albumartsearch_grid_item_error);
        setLoadingLayout(R.layout.albumartsearch_grid_item_loading);

        // One handler serves the whole adapter and is handed to every AlbumArtCache lookup in
        // bindHolder. Whatever message it receives, it re-binds the list through
        // notifyDataSetChanged.
        handler = new ArtistHandler(this);
    }

    /**
     * Detaches every visible row from this adapter and its fragment. For each of the four cover
     * slots it clears the click listener and the MusicAlbum tag and unregisters the context menu.
     * It then sets fragment to null, so bindHolder and any slot click that runs afterwards would
     * dereference null.
     */
    public void release() {
        // Only rows currently attached to the ListView are visited. Each child's tag must be an
        // ArtistViewHolder or null; any other tag type makes the cast throw.
        for(int i = 0; i < fragment.getListView().getChildCount(); ++ i)
        {
            View v = fragment.getListView().getChildAt(i);

            if (v != null) {
                ArtistViewHolder holder = (ArtistViewHolder)v.getTag();
                if (holder != null) {
                    holder.albumArt1.setOnClickListener(null);
                    holder.albumArt2.setOnClickListener(null);
                    holder.albumArt3.setOnClickListener(null);
                    holder.albumArt4.setOnClickListener(null);
                    holder.albumArt1.setTag(null);
                    holder.albumArt2.setTag(null);
                    holder.albumArt3.setTag(null);
                    holder.albumArt4.setTag(null);
                    fragment.unregisterForContextMenu(holder.albumArt1);
                    fragment.unregisterForContextMenu(holder.albumArt2);
                    fragment.unregisterForContextMenu(holder.albumArt3);
                    fragment.unregisterForContextMenu(holder.albumArt4);
                }
            }
        }
        fragment = null;
    }

	@Override
	public int getViewTypeCount() {
		return 2;
	}

    /**
     * The parity split matches the album list: odd positions get type 0 and even positions type 1.
     * The background set once in createHolder therefore stays right when ListView reuses a row of
     * the same type.
     */
    @Override
    public int getItemViewType(int position) {
        return position % 2 == 1? 0 : 1;
    }

    /**
     * The same holder can be reused for another artist, so every case of the switch below sets the
     * visibility of all four name and cover slots instead of relying on what an earlier binding
     * left.
     */
    @Override
    protected void bindHolder(int position, final Object holder, Object item) {

        ArtistViewHolder viewHolder = (ArtistViewHolder)holder;

        // The album list is read once per bind. Its size decides the count label, the view-all
        // button and which switch case fills the slots.
        LinkedList albums = ((MusicArtist)artists.get(position)).artistAlbums;

        if (viewHolder.artistName != null) {
            // The artist name view carries the row position as its tag, so code holding only the
            // view can find which artist it shows.
            viewHolder.artistName.setTag(position);
            viewHolder.artistName.setText(PolishCharFixer.fixPolishChars((((MusicArtist)artists.get(position)).artistName)));
        }

        // Gives singular and plural wording: 1 gives "1 album", 0 gives "0 albums", and 7 gives "7
        // albums".
        if (viewHolder.artistAlbumsNum != null) {
            if(albums.size() == 1)
                viewHolder.artistAlbumsNum.setText("1 album");
            else
                viewHolder.artistAlbumsNum.setText("" + albums.size() + " albums");
        }

        // The button appears only when some albums cannot fit in the four slots. For example, 4
        // albums show four covers and no button, while 5 albums show the first four plus the
        // button.
        if (albums.size() > 4) {
            viewHolder.viewAllButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.viewAllButton.setVisibility(View.GONE);
        }

        switch (albums.size()) {
            // With no albums every slot is hidden and no listener, tag or context menu is
            // attached. A reused holder keeps its old listeners, but they sit on hidden views.
            case 0:
                viewHolder.albumName1.setVisibility(View.GONE);
                viewHolder.albumName2.setVisibility(View.GONE);
                viewHolder.albumName3.setVisibility(View.GONE);
                viewHolder.albumName4.setVisibility(View.GONE);
                viewHolder.albumArt1.setVisibility(View.GONE);
                viewHolder.albumArt2.setVisibility(View.GONE);
                viewHolder.albumArt3.setVisibility(View.GONE);
                viewHolder.albumArt4.setVisibility(View.GONE);
                break;
            // One album: only slot 1 is shown. Its cover path comes from the cache with the shared
            // handler, and the "file:/" prefix makes it a file URI for loadImage.
            case 1:
                viewHolder.albumName2.setVisibility(View.GONE);
                viewHolder.albumName3.setVisibility(View.GONE);
                viewHolder.albumName4.setVisibility(View.GONE);
                viewHolder.albumArt2.setVisibility(View.GONE);
                viewHolder.albumArt3.setVisibility(View.GONE);
                viewHolder.albumArt4.setVisibility(View.GONE);
                viewHolder.albumName1.setVisibility(View.VISIBLE);
                viewHolder.albumArt1.setVisibility(View.VISIBLE);
                viewHolder.albumName1.setText(PolishCharFixer.fixPolishChars(((MusicAlbum) albums.get(0)).albumName));
                {
                    String uri =
                            "file:/"
                                    +    AlbumArtCache.getInstance().getAlbumArtPath(fragment.getActivity(), (MusicAlbum) albums.get(0), handler);
                    viewHolder.albumArt1.loadImage(uri);
                }
                // The listener captures this row's position and opens album index 0 when clicked.
                viewHolder.albumArt1.setOnClickListener(new SingleAlbumClickListener(this, position));

                // The cover is registered for the fragment's context menu and tagged with its
                // MusicAlbum. release() later clears both the tag and the registration.
                fragment.registerContextMenu(viewHolder.albumArt1);
                viewHolder.albumArt1.setTag(albums.get(0));
                break;
            // Two albums: slots 1 and 2 are shown and filled from album indexes 0 and 1, and slots
            // 3 and 4 are hidden.
            case 2:
                viewHolder.albumArt3.setVisibility(View.GONE);
                viewHolder.albumArt4.setVisibility(View.GONE);
                viewHolder.albumName3.setVisibility(View.GONE);
                viewHolder.albumName4.setVisibility(View.GONE);
                viewHolder.albumName1.setVisibility(View.VISIBLE);
                viewHolder.albumArt1.setVisibility(View.VISIBLE);
                viewHolder.albumArt2.setVisibility(View.VISIBLE);
                viewHolder.albumName2.setVisibility(View.VISIBLE);
                viewHolder.albumName1.setText(PolishCharFixer.fixPolishChars(((MusicAlbum) albums.get(0)).albumName));
                {
                    String uri =
                            "file:/"
                                    +    AlbumArtCache.getInstance().getAlbumArtPath(fragment.getActivity(), (MusicAlbum) albums.get(0), handler);
                    viewHolder.albumArt1.loadImage(uri);
                }
                viewHolder.albumName2.setText(PolishCharFixer.fixPolishChars(((MusicAlbum) albums.get(1)).albumName));
                {
                    String uri =
                            "file:/"
                                    +    AlbumArtCache.getInstance().getAlbumArtPath(fragment.getActivity(), (MusicAlbum) albums.get(1), handler);
                    viewHolder.albumArt2.loadImage(uri);
                }

                // Each cover gets its own listener carrying the row position and a fixed slot
                // index, 0 for the first cover and 1 for the second.
                viewHolder.albumArt1.setOnClickListener(new TwoAlbumsFirstClickListener(this, position));
                viewHolder.albumArt2.setOnClickListener(new TwoAlbumsSecondClickListener(this, position));

                fragment.registerContextMenu(viewHolder.albumArt1);
                viewHolder.albumArt1.setTag(albums.get(0));
                fragment.registerContextMenu(viewHolder.albumArt2);
                viewHolder.albumArt2.setTag(albums.get(1));
                break;
            // Three albums: slots 1 to 3 are filled from album indexes 0 to 2, and only slot 4 is
            // hidden.
            case 3:
                viewHolder.albumArt4.setVisibility(View.GONE);
                viewHolder.albumName4.setVisibility(View.GONE);
                viewHolder.albumName1.setVisibility(View.VISIBLE);
                viewHolder.albumArt1.setVisibility(View.VISIBLE);
                viewHolder.albumArt2.setVisibility(View.VISIBLE);
                viewHolder.albumName2.setVisibility(View.VISIBLE);
                viewHolder.albumArt3.setVisibility(View.VISIBLE);
                viewHolder.albumName3.setVisibility(View.VISIBLE);
                viewHolder.albumName1.setText(PolishCharFixer.fixPolishChars(((MusicAlbum) albums.get(0)).albumName));
                {
                    String uri =
                            "file:/"
                                    +    AlbumArtCache.getInstance().getAlbumArtPath(fragment.getActivity(), (MusicAlbum) albums.get(0), handler);
                    viewHolder.albumArt1.loadImage(uri);
                }
                viewHolder.albumName2.setText(PolishCharFixer.fixPolishChars(((MusicAlbum) albums.get(1)).albumName));
                {
                    String uri =
                            "file:/"
                                    +    AlbumArtCache.getInstance().getAlbumArtPath(fragment.getActivity(), (MusicAlbum) albums.get(1), handler);
                    viewHolder.albumArt2.loadImage(uri);
                }
                viewHolder.albumName3.setText(PolishCharFixer.fixPolishChars(((MusicAlbum) albums.get(2)).albumName));
                {
                    String uri =
                            "file:/"
                                    +    AlbumArtCache.getInstance().getAlbumArtPath(fragment.getActivity(), (MusicAlbum) albums.get(2), handler);
                    viewHolder.albumArt3.loadImage(uri);
                }

                viewHolder.albumArt1.setOnClickListener(new ThreeAlbumsFirstClickListener(this, position));
                viewHolder.albumArt2.setOnClickListener(new ThreeAlbumsSecondClickListener(this, position));
                viewHolder.albumArt3.setOnClickListener(new ThreeAlbumsThirdClickListener(this, position));

                fragment.registerContextMenu(viewHolder.albumArt1);
                viewHolder.albumArt1.setTag(albums.get(0));
                fragment.registerContextMenu(viewHolder.albumArt2);
                viewHolder.albumArt2.setTag(albums.get(1));
                fragment.registerContextMenu(viewHolder.albumArt3);
                viewHolder.albumArt3.setTag(albums.get(2));
                break;
            // Four or more albums: all four slots are shown and filled from album indexes 0 to 3.
            // Any further albums are not shown in the row; their presence only turns on the
            // view-all button above.
            default:
                viewHolder.albumName4.setVisibility(View.VISIBLE);
                viewHolder.albumArt4.setVisibility(View.VISIBLE);
                viewHolder.albumName1.setVisibility(View.VISIBLE);
                viewHolder.albumArt1.setVisibility(View.VISIBLE);
                viewHolder.albumArt2.setVisibility(View.VISIBLE);
                viewHolder.albumName2.setVisibility(View.VISIBLE);
                viewHolder.albumArt3.setVisibility(View.VISIBLE);
                viewHolder.albumName3.setVisibility(View.VISIBLE);
                viewHolder.albumName1.setText(PolishCharFixer.fixPolishChars(((MusicAlbum) albums.get(0)).albumName));
                {
                    String uri =
                            "file:/"
                                    +    AlbumArtCache.getInstance().getAlbumArtPath(fragment.getActivity(), (MusicAlbum) albums.get(0), handler);
                    viewHolder.albumArt1.loadImage(uri);
                }
                viewHolder.albumName2.setText(PolishCharFixer.fixPolishChars(((MusicAlbum) albums.get(1)).albumName));
                {
                    String uri =
                            "file:/"
                                    +    AlbumArtCache.getInstance().getAlbumArtPath(fragment.getActivity(), (MusicAlbum) albums.get(1), handler);
                    viewHolder.albumArt2.loadImage(uri);
                }
                viewHolder.albumName3.setText(PolishCharFixer.fixPolishChars(((MusicAlbum) albums.get(2)).albumName));
                {
                    String uri =
                            "file:/"
                                    +    AlbumArtCache.getInstance().getAlbumArtPath(fragment.getActivity(), (MusicAlbum) albums.get(2), handler);
                    viewHolder.albumArt3.loadImage(uri);
                }
                viewHolder.albumName4.setText(PolishCharFixer.fixPolishChars(((MusicAlbum) albums.get(3)).albumName));
                {
                    String uri =
                            "file:/"
                                    +    AlbumArtCache.getInstance().getAlbumArtPath(fragment.getActivity(), (MusicAlbum) albums.get(3), handler);
                    viewHolder.albumArt4.loadImage(uri);
                }

                // The four listeners pass slot indexes 0 to 3, which match the album indexes used
                // for the covers and tags in this case.
                viewHolder.albumArt1.setOnClickListener(new FourAlbumsFirstClickListener(this, position));
                viewHolder.albumArt2.setOnClickListener(new FourAlbumsSecondClickListener(this, position));
                viewHolder.albumArt3.setOnClickListener(new FourAlbumsThirdClickListener(this, position));
                viewHolder.albumArt4.setOnClickListener(new FourAlbumsFourthClickListener(this, position));

                fragment.registerContextMenu(viewHolder.albumArt1);
                viewHolder.albumArt1.setTag(albums.get(0));
                fragment.registerContextMenu(viewHolder.albumArt2);
                viewHolder.albumArt2.setTag(albums.get(1));
                fragment.registerContextMenu(viewHolder.albumArt3);
                viewHolder.albumArt3.setTag(albums.get(2));
                fragment.registerContextMenu(viewHolder.albumArt4);
                viewHolder.albumArt4.setTag(albums.get(3));
                break;
        }

        Logger.trace();
    }

    /** Opens the specified album (running appropriate activity and with intent parameters).
     * @param position Position of artist in adapter
     * @param albumNumber The number of album to be opened, where 0 means first album in the row, 1 means second etc. */
    void openAlbum (Context context, int position, int albumNumber) {
        // Start MusicCatalogBrowserActivity with the selected album in the intent.
        Intent intent = new Intent(context, MusicCatalogBrowserActivity.class);
        intent.putExtra(MusicCatalogBrowserActivity.EXTRA_BROWSER_DATA, 5);
        // The cast requires the album object to implement Serializable; otherwise it fails at
        // click time instead of when the intent is delivered.
        intent.putExtra("music_album", (Serializable)((MusicArtist) artists.get(position)).artistAlbums.get(albumNumber));
        context.startActivity(intent);
    }



    /**
     * Finds the artist name, the album count, four title and cover pairs, the view-all button and
     * the row layout. The background is chosen here from the view type, so it follows the same
     * parity rule as getItemViewType.
     */
    @Override
    protected Object createHolder(int position, View view) {
        ArtistViewHolder viewHolder = new ArtistViewHolder();
        viewHolder.artistName	=	(TextView)view.findViewById(R.id.artist_name);
        viewHolder.artistAlbumsNum	=	(TextView)view.findViewById(R.id.artist_albums_num);
        viewHolder.albumName1	= (TextView)view.findViewById(R.id.album_name_1);
        viewHolder.albumName2	= (TextView)view.findViewById(R.id.album_name_2);
        viewHolder.albumName3	= (TextView)view.findViewById(R.id.album_name_3);
        viewHolder.albumName4	= (TextView)view.findViewById(R.id.album_name_4);
        viewHolder.albumArt1 = (AutoImageView)view.findViewById(R.id.albumart_1);
        viewHolder.albumArt2 = (AutoImageView)view.findViewById(R.id.albumart_2);
        viewHolder.albumArt3 = (AutoImageView)view.findViewById(R.id.albumart_3);
        viewHolder.albumArt4 = (AutoImageView)view.findViewById(R.id.albumart_4);
        viewHolder.viewAllButton	=	(TextView)view.findViewById(R.id.view_all_button);
        viewHolder.rowLayout = (RelativeLayout)view.findViewById(R.id.bg_artists);

        if (getItemViewType(position) == 0) {
            viewHolder.rowLayout.setBackgroundResource(R.drawable.n7_bg_listitem_lighter_c);
        } else if (getItemViewType(position) == 1) {
            viewHolder.rowLayout.setBackgroundResource(R.drawable.n7_bg_listitem_darker_c);
        }

        return viewHolder;
    }

}
