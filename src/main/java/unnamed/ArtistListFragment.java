/*
 * Shows the artists held by AlbumArtCache in a list, opens MusicCatalogBrowserActivity for a
 * tapped artist, and offers context menus for an artist row or an album cover. onActivityCreated
 * loads the artist list, builds the adapter and registers for clicks, context menus and album art
 * events; onDestroyView and onDestroy undo these. onCreateContextMenu records the pressed artist
 * or album plus a time stamp, and onContextItemSelected acts only while that stamp is still
 * current. onDatabaseChanged reloads the artists and swaps in a new adapter while keeping the
 * scroll position.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.belmenix.common.AutoImageView;
import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.common.MusicAlbum;
import com.belmenix.nplayer_1.common.MusicArtist;
import com.belmenix.nplayer_1.fragmentMusicCatalog.MusicCatalogBrowserActivity;

import java.util.LinkedList;

public class ArtistListFragment extends BaseListFragment implements AlbumArtListener, DatabaseChangedListener,
		AdapterView.OnItemClickListener {

	private ArtistListAdapter artistAdapter = null;
	private LinkedList artists = null;
	private MusicArtist selectedArtist = null;
	/**
	 * Set after an album cover's menu is built; the next context menu request then only clears it
	 * and adds no items.
	 */
	private boolean albumMenuOpen = false;
	private MusicAlbum selectedAlbum;
	/**
	 * Thread CPU time stamp written to PlaybackPosition when this fragment builds a context menu;
	 * a later mismatch shows another writer replaced it.
	 */
	private long contextMenuTime;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_artists, container, false);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		loadArtists();
		
		// loadArtists must run first, since the adapter is built over the list it stores in
		// artists.
		artistAdapter = new ArtistListAdapter(getActivity(), this, artists, false, false);
		setListAdapter(artistAdapter);
		
		getListView().setOnItemClickListener(this);
		registerForContextMenu(getListView());
		
		// Paired with removeListener in onDestroy so the cache stops calling back into a destroyed
		// fragment.
		AlbumArtCache.getInstance().addListener(this);
	}

	@Override
	public void onDestroy() {
		AlbumArtCache.getInstance().removeListener(this);

		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// The adapter goes with the view; onActivityCreated builds a new one when the view is
		// created again.
		artistAdapter.release();
		super.onDestroyView();
	}

	private void loadArtists() {
		artists = AlbumArtCache.getInstance().getArtists();
		Logger.debug("FragmentArtists", "fillDataEnd");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Guards against a position outside the current artist list, which is only logged.
		if (position >= 0 && position < artists.size()) {
			MusicArtist browsingArtist = (MusicArtist) artists.get(position);
			Intent intent = new Intent(getActivity(), MusicCatalogBrowserActivity.class);
			intent.putExtra("artist_name", browsingArtist.artistName);
			startActivity(intent);
		} else {
			Logger.warn("FragmentArtists", "onItemClick OutOfBound: pos == " + position + " size = " + artists.size());
		}
	}


	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		Logger.debug("FragmentArtists", "Starting context menu..");

		// Context item selections are offered to every fragment until one returns true, so this
		// stamp lets onContextItemSelected tell whether the menu on screen was built here.
		contextMenuTime = SystemClock.currentThreadTimeMillis();
		PlaybackPosition.getInstance().setPosition(contextMenuTime);

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

		// Order matters: a pending album flag is consumed first, then a tagged cover view gets the
		// album menu, else the pressed row gets the artist menu with selectedAlbum cleared so the
		// selection goes to the artist handler.
		if (albumMenuOpen) {
			albumMenuOpen = false;
		} else if (v instanceof AutoImageView && ((AutoImageView) v).getTag() != null) {
			// Build the menu for a cover
			selectedAlbum = (MusicAlbum) ((AutoImageView) v).getTag();
			AlbumMenuHelper.inflateAlbumMenu(getActivity(), menu, v, menuInfo, selectedAlbum);
			Logger.debug("FragmentArtists", "Starting context menu for album");
			albumMenuOpen = true;
		} else if (info.position >= 0 && info.position < artists.size()) {
			selectedArtist = (MusicArtist) artists.get(info.position);
			selectedAlbum = null;
			ArtistMenuHelper.inflateArtistMenu(getActivity(), menu, v, menuInfo, selectedArtist);
			Logger.debug("FragmentArtists", "Starting context menu for artist");
		} else {
			Logger.warn("FragmentArtists", "onCreateContextMenu OutOfBound: pos == " + info.position + " size = "
					+ artists.size());
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Ignore selections from a menu built elsewhere, returning false so other fragments can
		// take them.
		if (PlaybackPosition.getInstance().getPosition() != contextMenuTime) {
			return false;
		}
		Logger.debug("FragmentArtists", "selected");
		if (selectedAlbum == null) {
			Logger.debug("FragmentArtists", "Handling context menu for artist: " + (selectedArtist == null ? "NULL" : selectedArtist.artistName));
			return ArtistMenuHelper.handleArtistMenuItem(getActivity(), item, selectedArtist);
		} else {
			return AlbumMenuHelper.handleAlbumMenuItem(getActivity(), item, selectedAlbum, this);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		AlbumMenuHelper.onActivityResult(getActivity(), requestCode, resultCode, data);
		artistAdapter.notifyDataSetChanged();
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Public entry to registerForContextMenu; views registered through it, like the AutoImageView
	 * covers handled in onCreateContextMenu, send their menus here.
	 */
	public void registerContextMenu(View view) {
		registerForContextMenu(view);
	}

	@Override
	public void onAlbumArtDownloaded(Bitmap image, MusicAlbum musicAlbum, int imageURLNr) {
		AlbumMenuHelper.onAlbumArtDownloaded(getActivity(), artistAdapter, image, musicAlbum, imageURLNr);
	}

	@Override
	public void onDatabaseChanged() {
		FragmentActivity context = getActivity();
		// Change notices can arrive while detached, when getActivity() is null, so nothing is
		// rebuilt then.
		if (context == null) {
			return;
		}
		Logger.debug("FragmentArtists", "onDatabaseChanged in FragmentAritsts");

		loadArtists();

		// The list's scroll state is saved before the adapter is replaced and restored after, so
		// the list does not jump to the top.
		Parcelable listViewState = getListView().onSaveInstanceState(); 
		
		artistAdapter = new ArtistListAdapter(context, this,
				artists, false, false);
		
		setListAdapter(artistAdapter);
		
		getListView().onRestoreInstanceState(listViewState);
	}
}
