/*
 * Builds a list of MusicAlbum from AlbumArtCache data, filtered by the fragment arguments read in
 * onCreate, and shows it through an AlbumListAdapter; that one list backs taps, long presses and
 * reloads. A tap starts MusicCatalogBrowserActivity with browser data 5. Long-press menus are
 * built and handled by AlbumMenuHelper, and a time stamp shared through PlaybackPosition decides
 * whether this fragment answers a menu item. The fragment listens to AlbumArtCache from
 * onActivityCreated until onDestroy, and onDatabaseChanged rebuilds both the list and the adapter.
 */
package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.common.MusicAlbum;
import com.belmenix.nplayer_1.common.MusicArtist;
import com.belmenix.nplayer_1.fragmentMusicCatalog.MusicCatalogBrowserActivity;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * Lists the albums of one artist ("artist_name"), of one genre ("genreid_id") or all albums from
 * AlbumArtCache, and opens the tracks of the tapped album. A long press shows the album menu.
 */
public class AlbumsFragment extends BaseListFragment implements AlbumArtListener, DatabaseChangedListener,
		AdapterView.OnItemClickListener {

	/**
	 * Replaced, not updated, when the database changes, so any code holding an earlier adapter
	 * keeps the old rows.
	 */
	private AlbumListAdapter albumAdapter = null;
	/**
	 * Raw list whose elements are all MusicAlbum; its positions are the list rows and are
	 * bounds-checked before each get.
	 */
	private List albums = null;
	/**
	 * A null artist and a genre of 0 mean no filter; when both are set, loadAlbums uses the artist
	 * and ignores the genre.
	 */
	private String artistName = null;
	private long genreId = 0;
	/**
	 * Album of the last context menu built here, read when a menu item is chosen; it is left
	 * unchanged when the pressed row is out of range.
	 */
	private MusicAlbum selectedAlbum;
	/**
	 * Thread-clock stamp of this fragment's latest menu, compared against PlaybackPosition.
	 */
	private long contextMenuTime;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_albums, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			artistName = args.getString("artist_name");
			// 0 is the no-genre value that loadAlbums and onItemClick test for.
			genreId = args.getLong("genreid_id", 0);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Must come first, because the adapter is handed this exact list.
		loadAlbums();
		albumAdapter = new AlbumListAdapter(getActivity(), albums, false, false);
		setListAdapter(albumAdapter);

		getListView().setOnItemClickListener(this);
		registerForContextMenu(getListView());

		AlbumArtCache.getInstance().addListener(this);
	}

	@Override
	public void onDestroy() {
		AlbumArtCache.getInstance().removeListener(this);
		super.onDestroy();
	}

	/**
	 * Always assigns a fresh list rather than clearing the old one, so an existing adapter goes on
	 * showing the old list until a new adapter is set.
	 */
	private void loadAlbums() {
		albums = new LinkedList();
		if (artistName != null) {
			LinkedList artists = AlbumArtCache.getInstance().getArtists();
			// A null artist list counts as empty; several artists with the same name all add their
			// albums.
			for (Object artist : artists == null ? new LinkedList() : artists) {
				if (artistName.equals(((MusicArtist) artist).artistName)) {
					albums.addAll(((MusicArtist) artist).artistAlbums);
				}
			}
		} else if (genreId != 0) {
			// Albums with at least one track (under their own id or a merged duplicate) in the genre
			HashSet<Long> ids = new HashSet<Long>();
			// Reads the album id of each track in the genre; the set drops repeats, so three
			// tracks of album 7 give {7}.
			Cursor c = getActivity().getContentResolver().query(MediaStore.Audio.Genres.Members.getContentUri("external", genreId),
					new String[] { MediaStore.Audio.Genres.Members.ALBUM_ID }, null, null, null);
			// A null cursor leaves the set empty, so no album matches.
			while (c != null && c.moveToNext()) {
				ids.add(c.getLong(0));
			}
			if (c != null) {
				c.close();
			}
			for (Object album : AlbumArtCache.getInstance().getAllAlbums()) {
				MusicAlbum a = (MusicAlbum) album;
				// Example: with ids {7}, an album with id 9 whose duplicatedAlbumsIds holds 7 is
				// still listed.
				if (ids.contains(a.albumId) || !Collections.disjoint(ids, a.duplicatedAlbumsIds)) {
					albums.add(a);
				}
			}
		} else {
			albums.addAll(AlbumArtCache.getInstance().getAllAlbums());
		}
		Logger.debug("FragmentAlbums", "albums: " + albums.size());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions outside the list are ignored.
		if (position < 0 || position >= albums.size()) {
			return;
		}
		MusicAlbum album = (MusicAlbum) albums.get(position);
		Intent intent = new Intent(getActivity(), MusicCatalogBrowserActivity.class);
		intent.putExtra(MusicCatalogBrowserActivity.EXTRA_BROWSER_DATA, 5);
		// In genre mode only the album name and the genre id are sent, not the album object.
		if (genreId != 0) {
			intent.putExtra("album_name", album.albumName);
			intent.putExtra("genre_id", genreId);
		} else {
			intent.putExtra("music_album", album);
		}
		startActivity(intent);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Same stamp as the other catalog fragments: only the latest menu's builder handles the item.
		contextMenuTime = SystemClock.currentThreadTimeMillis();
		// The stamp goes into a shared singleton and overwrites any stamp another fragment stored
		// earlier.
		PlaybackPosition.getInstance().setPosition(contextMenuTime);

		int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
		if (position >= 0 && position < albums.size()) {
			selectedAlbum = (MusicAlbum) albums.get(position);
			AlbumMenuHelper.inflateAlbumMenu(getActivity(), menu, v, menuInfo, selectedAlbum);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// A later menu from another fragment changes the stored stamp, so this returns false and
		// the item is left for others.
		if (PlaybackPosition.getInstance().getPosition() != contextMenuTime) {
			return false;
		}
		return AlbumMenuHelper.handleAlbumMenuItem(getActivity(), item, selectedAlbum, this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		AlbumMenuHelper.onActivityResult(getActivity(), requestCode, resultCode, data);
		// Redraws the rows once the helper has handled the result.
		albumAdapter.notifyDataSetChanged();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAlbumArtDownloaded(Bitmap image, MusicAlbum musicAlbum, int imageURLNr) {
		// The adapter is passed so the helper can refresh the rows that show the new art.
		AlbumMenuHelper.onAlbumArtDownloaded(getActivity(), albumAdapter, image, musicAlbum, imageURLNr);
	}

	@Override
	public void onDatabaseChanged() {
		// A detached fragment has no activity, and the adapter cannot be built without one.
		if (getActivity() == null) {
			return;
		}
		loadAlbums();
		albumAdapter = new AlbumListAdapter(getActivity(), albums, false, false);
		setListAdapter(albumAdapter);
	}
}
