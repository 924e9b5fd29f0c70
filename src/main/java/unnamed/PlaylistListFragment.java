/*
 * Lists playlists, built-in entries with negative ids first and then the user's MediaStore
 * playlists sorted by name, and opens the matching screen on a tap. onActivityCreated creates the
 * content observer, queries the playlist cursor, which registers that observer, and builds the
 * item list and adapter from it; onDatabaseChanged repeats the query and rebuild when the observer
 * fires. A context menu with delete and add-to-other actions is filled only for user playlists,
 * and onDestroy unregisters the observer and closes the cursor.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.fragmentMusicCatalog.ActivityPlayListCurrentQueue;
import com.belmenix.nplayer_1.fragmentMusicCatalog.ActivityPlayListSpecials;
import com.belmenix.nplayer_1.fragmentMusicCatalog.MusicCatalogBrowserActivity;

import java.util.ArrayList;

public class PlaylistListFragment extends BaseListFragment implements DatabaseChangedListener, AdapterView.OnItemClickListener {

	private ArrayList playlistItems = null;
	private PlaylistAdapter playlistAdapter = null;
	private PlaylistDialogs playlistActions = null;
	private long selectedPlaylistId;
	/**
	 * Choose which optional built-in entries buildSpecialPlaylists adds; onActivityCreated turns
	 * on recents and most played.
	 */
	private boolean showRecents = false;
	private boolean showMostPlayed = false;
	private boolean showRating = false;
	/**
	 * Registered on each playlist cursor this fragment queries, and removed from it in onDestroy.
	 */
	private ContentObserver contentObserver;
	private Cursor playlistCursor = null;
	/**
	 * Thread CPU time stamp written to PlaybackPosition when this fragment builds a menu, checked
	 * again on selection.
	 */
	private long contextMenuTime;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_playlists, container, false);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		showRecents = true;
		showMostPlayed = true;
		
		// Must come before the query, because queryPlaylistCursor registers this observer on the
		// new cursor.
		createContentObserver();
		
		getListView().setOnItemClickListener(this);
		
		playlistCursor = queryPlaylistCursor(getActivity());
		// With recents and most played on, the list reads Recents (-1), Most played (-2), Queue
		// (-4), then user playlists, so position 3 is the first user playlist.
		playlistItems = buildPlaylistItems(playlistCursor);
		
		playlistAdapter = new PlaylistAdapter(getActivity(), playlistItems);
		setListAdapter(playlistAdapter);
		playlistActions = new PlaylistDialogs();
		registerForContextMenu(getListView());
		
		AlbumArtCache.getInstance().addListener(this);
		
	}
	
	private void createContentObserver() {
		contentObserver = new PlaylistContentObserver(this, new Handler(Looper.getMainLooper()));
	}

	@Override
	public void onDestroy() {

		if (playlistCursor != null) {
			try {
				playlistCursor.unregisterContentObserver(contentObserver);
			} catch (IllegalStateException e) {
				// Observer was not registered on this cursor
			}

			// This cursor came from ContentResolver.query rather than managedQuery, so the
			// fragment must close it itself.
			playlistCursor.close();
		}

		AlbumArtCache.getInstance().removeListener(this);
		super.onDestroy();
	}

	// Built-in playlists carry negative ids
	private ArrayList buildSpecialPlaylists() {
		ArrayList specialPlaylists = new ArrayList();
		if (showRecents) {
			specialPlaylists.add(new PlaylistItem(this, -1L, StringHelper.getFragmentString(this, R.string.activityplaylists_special_playlist_recents)));
		}

		if (showMostPlayed) {
			specialPlaylists.add(new PlaylistItem(this, -2L, StringHelper.getFragmentString(this, R.string.activityplaylists_special_playlist_mostlyplayed)));
		}

		if (showRating) {
			specialPlaylists.add(new PlaylistItem(this, -3L, StringHelper.getFragmentString(this, R.string.activityplaylists_special_playlist_rating)));
		}

		// The queue entry is added whatever the flags say.
		specialPlaylists.add(new PlaylistItem(this, -4L, StringHelper.getFragmentString(this, R.string.title_category_queue)));

		return specialPlaylists;
	}

	private Cursor queryPlaylistCursor(Context context) {
		Uri playlistsUri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
		String playlistColsToQuery[] = { MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME };
		
		Cursor retCursor = context.getContentResolver().query(playlistsUri, playlistColsToQuery, null, null, MediaStore.Audio.Playlists.NAME);
		
		if (retCursor != null) {
			retCursor.registerContentObserver(contentObserver);
		}
		
		return retCursor;
	}

	private ArrayList buildPlaylistItems(Cursor cursor) {
		ArrayList allItems = buildSpecialPlaylists();
		PlaylistItem item;

		// moveToFirst is false for an empty result, leaving only the built-in entries.
		if (cursor != null && cursor.moveToFirst()) {
			do {
				item = new PlaylistItem(this);
				item.name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.NAME));
				item.id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Playlists._ID));
				allItems.add(item);
			} while (cursor.moveToNext());
		}
		
		return allItems;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// position indexes playlistItems, which holds the same list the current adapter was built
		// from.
		long playlistId = ((PlaylistItem) playlistItems.get(position)).id;

		// Each built-in id selects a special screen: -1, -2 and -3 open ActivityPlayListSpecials
		// with playlistType 0, 2 and 4, and -4 opens the current queue.
		if (playlistId == -1L) {
			Intent intent = new Intent(getActivity(), ActivityPlayListSpecials.class);
			intent.putExtra("playlistType", 0);
			intent.putExtra("screen_name", getString(R.string.activityplaylists_special_playlist_recents));
			startActivity(intent);

		} else if (playlistId == -2L) {
			Intent intent = new Intent(getActivity(), ActivityPlayListSpecials.class);
			intent.putExtra("playlistType", 2);
			intent.putExtra("screen_name", getString(R.string.activityplaylists_special_playlist_mostlyplayed));
			startActivity(intent);

		} else if (playlistId == -3L) {
			Intent intent = new Intent(getActivity(), ActivityPlayListSpecials.class);
			intent.putExtra("playlistType", 4);
			intent.putExtra("screen_name", getString(R.string.activityplaylists_special_playlist_rating));
			startActivity(intent);

		} else if (playlistId == -4L) {
			Intent intent = new Intent(getActivity(), ActivityPlayListCurrentQueue.class);
			startActivity(intent);

		} else {
			Intent intent = new Intent(getActivity(), MusicCatalogBrowserActivity.class);
			// User playlists open the catalog browser with browser code 5 and the MediaStore
			// playlist id.
			intent.putExtra(MusicCatalogBrowserActivity.EXTRA_BROWSER_DATA, 5);
			intent.putExtra("playlist_id", playlistId);
			startActivity(intent);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		// Context item selections go to every fragment until one claims them, so this stamp lets
		// onContextItemSelected tell whether the menu was built here.
		contextMenuTime = SystemClock.currentThreadTimeMillis();
		PlaybackPosition.getInstance().setPosition(contextMenuTime);

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

		// Only user playlists (id 0 or more) get menu items; built-in entries add none, and
		// selectedPlaylistId keeps the last user playlist pressed.
		if (((PlaylistItem) playlistItems.get(info.position)).id >= 0) {
			selectedPlaylistId = ((PlaylistItem) playlistItems.get(info.position)).id;
			menu.setHeaderTitle(getString(R.string.title_options));

			getActivity().getMenuInflater().inflate(R.menu.playlist_context_menu, menu);
			Logger.debug("FragmentPlaylist", "context menu created");
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// A different stamp means another writer replaced it; returning false leaves the item to
		// other fragments.
		if (PlaybackPosition.getInstance().getPosition() != contextMenuTime) {
			return false;
		}
		Logger.debug("FragmentPlaylist", "context menu selected");
		// Both actions act on the playlist id saved when the menu was built.
		switch (item.getItemId()) {
		case R.id.playlist_context_menu_remove_playlist:
			playlistActions.deletePlaylist(getActivity(), selectedPlaylistId);
			return true;

		case R.id.playlist_context_menu_add_to_other:
			playlistActions.addPlaylistTracks(getActivity(), selectedPlaylistId);
			return true;
		}

		return false;
	}

	@Override
	public void onDatabaseChanged() {
		FragmentActivity context = getActivity();
		if (context == null) {
			return;
		}

		// An open cursor is refreshed in place with requery, keeping its observer registration; a
		// missing or closed one is queried again, which registers the observer on it.
		if (playlistCursor != null && !playlistCursor.isClosed()) {
			playlistCursor.requery();
		} else {
			playlistCursor = queryPlaylistCursor(context);
		}
		
		// A fresh item list and adapter replace the old ones, so onItemClick sees the new
		// positions.
		playlistItems = buildPlaylistItems(playlistCursor);
		playlistAdapter = new PlaylistAdapter(context, playlistItems);
		
		setListAdapter(playlistAdapter);

	}
}
