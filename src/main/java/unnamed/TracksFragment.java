/*
 * Lists tracks from the platform media store for one of four sources chosen from the fragment
 * arguments: an album, an album within a genre, a playlist, or the whole music library. onCreate
 * reads the arguments. onActivityCreated queries a cursor, adds up to two header rows and binds a
 * TrackCursorAdapter. The click and context menu handlers subtract those header rows to map list
 * positions onto cursor rows. The cursor is shared by all handlers and closed on reload and in
 * onDestroy, while AlbumArtCache events and album art downloads refresh the album header.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belmenix.common.AutoImageView;
import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.common.MusicAlbum;
import com.belmenix.nplayer_1.common.MusicTrack;
import com.belmenix.nplayer_1.glscreen.Main;

import java.util.List;

public class TracksFragment extends BaseListFragment implements AlbumArtListener, 
																	DatabaseChangedListener, 
																	AlbumArtTagChangedListener, 
																	AdapterView.OnItemClickListener {

	/**
	 * Built on the cursor in onActivityCreated; onActivityResult notifies it so rows are redrawn.
	 */
	private TrackCursorAdapter adapter = null;
	/**
	 * Track rows for the chosen source, null until onActivityCreated; onItemClick and
	 * onCreateContextMenu return early while it is null.
	 */
	private Cursor cursor = null;
	private String albumName = null; // albumName is equal album in database
	/**
	 * 0 means no genre; a nonzero value selects that genre's members filtered by albumName.
	 */
	private long genreId = 0;
	/**
	 * 0 means no playlist; a nonzero value selects that playlist's members when neither album nor
	 * genre is set.
	 */
	private long playlistId = 0;
	/**
	 * When set, takes priority over genre and playlist and adds the album header row.
	 */
	private MusicAlbum album;
	
	/**
	 * Header flags and positions are set by setupHeaders; a position stays -1 when its header is
	 * absent.
	 */
	private boolean hasAlbumHeader = false;
	private boolean hasPlayAllHeader = false;
	private int albumHeaderPosition = -1;
	private int playAllPosition = -1;

	/**
	 * Timestamp written to the shared PlaybackPosition when this fragment builds a context menu.
	 * onContextItemSelected ignores items when the stored value differs, so only the fragment that
	 * last built a menu handles its selection.
	 */
	private long contextMenuTime;
	/**
	 * Last list position taken from a menu item; it keeps its old value when an item carries no
	 * menu info.
	 */
	private int selectedPosition;

	/**
	 * Track looked up in onCreateContextMenu and handed to the track menu handler when an item is
	 * chosen.
	 */
	private MusicTrack selectedTrack;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_tracks, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing arguments leave albumName and album null and both ids 0, which selects the whole
		// library.
		Bundle args = getArguments();
		if (args != null) {
			albumName = args.getString("album_name");
			genreId = args.getLong("genre_id", 0);
			playlistId = args.getLong("playlist_id", 0);
			album = (MusicAlbum) args.getSerializable("music_album");
		}
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		ListView listV = getListView();
		listV.setOnItemClickListener(this);
		
		// The cursor must exist before the adapter is built from it.
		reloadCursor();
		
		// Headers are added before setListAdapter, because older platform versions of ListView
		// accept header views only before an adapter is set. The play all header is always added;
		// the album header is added only when there is an album.
		if (album != null)
			setupHeaders(true, true);
		else 
			setupHeaders(false, true);
			
		adapter = new TrackCursorAdapter(getActivity(), cursor);
		setListAdapter(adapter);
		
		registerForContextMenu(getListView());
		// Paired with removeListener in onDestroy.
		AlbumArtCache.getInstance().addListener((DatabaseChangedListener) this);
	}
	
	/**
	 * Adds the optional album header and play all header to the list and records their list
	 * positions. With both headers, album is 0 and play all is 1; with only play all, play all is
	 * 0.
	 */
	private void setupHeaders(boolean setupAlbumHeader, boolean setupPlayAllHeader) {
		hasAlbumHeader = setupAlbumHeader;
		hasPlayAllHeader = setupPlayAllHeader;
		
		int headerPos = -1;
		ListView listV = getListView();
		if (hasAlbumHeader) {
			LayoutInflater inflater = getActivity().getLayoutInflater();
			View header = inflater.inflate(R.layout.header_track_list, null);
			listV.addHeaderView(header);
		
			// Called after addHeaderView so the album_icon view can be found through the list
			// view.
			updateAlbumArt(getActivity());

			// Looked up through the list view, so these resolve to the text views of the header
			// just added.
			TextView aNameTV = (TextView) listV.findViewById(R.id.album_name);
			TextView artistTV = (TextView) listV.findViewById(R.id.artist_name);
			
			if ((album != null) && (album.albumName != null)) {
				aNameTV.setText(album.albumName);
			} else {
				aNameTV.setText("");
			}
			
			if ((album != null) && (album.artistName != null)) {
				artistTV.setText(album.artistName);
			} else {
				artistTV.setText("");
			}
			headerPos = 0;
			albumHeaderPosition = 0;
		}
		
		if (hasPlayAllHeader) {
			LayoutInflater inflater = getActivity().getLayoutInflater();
			View playAllLayout = inflater.inflate(R.layout.header_playall, null);
			listV.addHeaderView(playAllLayout);

			// PLAY ALL BUTTON
			RelativeLayout playAllBtn = (RelativeLayout) playAllLayout.findViewById(R.id.playall_btn);

			playAllBtn.setOnClickListener(new PlayAllClickListener(this));
			
			headerPos++;
			playAllPosition = headerPos;
		}
	}
	
	/**
	 * Queues every cursor row starting at row 0 and opens the player screen; it does nothing when
	 * the fragment has no activity.
	 */
	final void playAll() {
		Context context = getActivity();
		if (context != null) {
			PlaybackQueue.getInstance().loadFromCursor(cursor, 0);
			
			Intent intent = new Intent(context, Main.class);
			context.startActivity(intent);
		}
	}

	/**
	 * Closes the previous cursor first. Source priority is album, then genre (filtered by
	 * albumName), then the whole library when both ids are 0, then playlist. Every query goes
	 * through the content resolver, so this fragment alone owns the cursor.
	 */
	private void reloadCursor() {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		
		if (album != null) {
			cursor = queryAlbumTracks(album);
		} else if (genreId != 0) {
			cursor = queryGenreTracks(albumName, genreId);
		} else if (genreId == 0 && playlistId == 0) {
			cursor = queryAllTracks(getActivity());
		} else if (playlistId != 0) {
			cursor = queryPlaylistTracks(playlistId);
		}
	}
	
	@Override
	public void onDestroy() {
		// Unregisters before closing the cursor, pairing the addListener call in
		// onActivityCreated.
		AlbumArtCache.getInstance().removeListener((DatabaseChangedListener) this);
		if (cursor != null) {
			cursor.close();
		}
		super.onDestroy();
	}
	
	/**
	 * Loads the album's art file into the header icon as a file URI. It does nothing without an
	 * album and skips loading when the activity is gone or finishing. The path is looked up with
	 * the passed context, while the views come from this fragment's list.
	 */
	final void updateAlbumArt(Context context) {
		if (album != null) {
			if (getActivity() != null && !getActivity().isFinishing()) {
				AutoImageView albumIcon = (AutoImageView) getListView().findViewById(R.id.album_icon);
				String artFile = AlbumArtCache.getInstance().getAlbumArtPath(context, album);

				Logger.debug("FragmentTracks", "artFile: " + artFile);
				albumIcon.loadImage("file:/"+artFile);
			} else {
				Logger.debug("FragmentTracks", "FragmentTracks'a activity is closed or finishing. Aborting..");
			}

		}
	}
	
	/**
	 * Counts the rows of the whole-library music query; the cursor is closed in finally whether or
	 * not getCount throws.
	 */
	public static int getTrackCount(Context context) {
		Cursor c = null;
		try {
			c = queryAllTracks(context);
			return c.getCount();
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}
	
	private static Cursor queryAllTracks(Context context) {		
		final String[] cursor_cols = {
				MediaStore.Audio.Media._ID, //0 sqlColName = "_id";
				MediaStore.Audio.Media.ARTIST, //1 sqlColName = "artist";
				MediaStore.Audio.Media.TITLE, //2 sqlColName = "title";
				MediaStore.Audio.Media.DATA, //3 sqlColName = "_data";
				MediaStore.Audio.Media.DISPLAY_NAME, //4 sqlColName = "_display_name";
				MediaStore.Audio.Media.DURATION, //5 sqlColName = "duration";
				MediaStore.Audio.Media.ALBUM,//6 sqlColName = "album";
				MediaStore.Audio.Media.ALBUM_ID//7 sqlColName = "album_id";
			};
		
		// Rows whose IS_MUSIC value is 0 are left out, and rows are ordered by title.
		String where = MediaStore.Audio.Media.IS_MUSIC + " != 0";
		String orderBy = MediaStore.Audio.Media.TITLE;
		ContentResolver resolver = context.getContentResolver();
		return resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor_cols, where, null, orderBy);
	}

	/**
	 * Selects the album's tracks, ordered by track number. When the doubled-albums filter
	 * preference is on and the album lists duplicate ids, each id is OR-ed into the clause. For
	 * example, albumId 10 with duplicates 11 and 12 gives three album_id=? terms with the
	 * arguments 10, 11 and 12.
	 */
	private Cursor queryAlbumTracks(MusicAlbum album) {
		String where;
		String[] whereArgs;
		
		if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(getActivity().getString(R.string.pref_filter_doubled_albums), false) &&
				album.duplicatedAlbumsIds.size() > 0) {
			whereArgs = new String[album.duplicatedAlbumsIds.size() +1];	
			
			whereArgs[0] = "" +   album.albumId;
			
			where = "album_id=?";
			// i counts duplicates; their arguments start at slot 1, after the album's own id in
			// slot 0.
			int i = 0;
			for (long id : album.duplicatedAlbumsIds) {
				where += " OR " + MediaStore.Audio.Media.ALBUM_ID + "=?";
				whereArgs[i + 1] =  "" +   id;
				i += 1;
			}
		} else {
			whereArgs = new String[1];
			whereArgs[0] = "" +   album.albumId;
			
			where = "album_id=?";
		}
		
		final String[] cursor_cols = {
	           MediaStore.Audio.Media._ID, //0 sqlColName = "_id";
	           MediaStore.Audio.Media.ARTIST, //1 sqlColName = "artist";
	           MediaStore.Audio.Media.TITLE, //2 sqlColName = "title";
	           MediaStore.Audio.Media.DATA, //3 sqlColName = "_data";
	           MediaStore.Audio.Media.DISPLAY_NAME, //4 sqlColName = "_display_name";
	           MediaStore.Audio.Media.DURATION, //5 sqlColName = "duration";
	           MediaStore.Audio.Media.ALBUM,//6 sqlColName = "album";
	           MediaStore.Audio.Media.ALBUM_ID,//7 sqlColName = "album_id";
	           MediaStore.Audio.AudioColumns.TRACK//8 sqlColName = "track";
	       };
		
		final String orderBy = MediaStore.Audio.AudioColumns.TRACK;
		return getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
				cursor_cols, where, whereArgs, orderBy);
	}

	
	/**
	 * Queries the genre's member list for rows whose album equals albumName, ordered by album.
	 * This projection puts album at index 1, unlike the library and album queries.
	 */
	private Cursor queryGenreTracks(String albumName, long genreId) {
		Uri audio_genre_uri = MediaStore.Audio.Genres.Members.getContentUri("external", genreId);
		final String[] ccols = {
		          MediaStore.Audio.Media._ID, //0 sqlColName = "_id";
		          MediaStore.Audio.Media.ALBUM, //1 sqlColName = "album";
		          MediaStore.Audio.Media.ARTIST, //2 sqlColName = "artist";
		          MediaStore.Audio.Media.TITLE, //3 sqlColName = "title";
		          MediaStore.Audio.Media.DATA, //4 sqlColName = "_data";
		          MediaStore.Audio.Media.DISPLAY_NAME, //5 sqlColName = "_display_name";
		          MediaStore.Audio.Media.DURATION, //6 sqlColName = "duration";
		          MediaStore.Audio.Media.ALBUM_ID,//7 sqlColName = "album_id";
		      };
		String where = MediaStore.Audio.Media.ALBUM + "=?";
		return getActivity().getContentResolver().query(audio_genre_uri, ccols, where , new String[] {albumName}, MediaStore.Audio.Media.ALBUM);
	}
	
	/**
	 * Queries playlist members in play order. AUDIO_ID is included because a member row's _ID
	 * identifies the playlist entry rather than the audio file, and the context menu needs the
	 * audio id.
	 */
	private Cursor queryPlaylistTracks(long playlistId) {
		  Uri contentUri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
		  final String[] ccols = {
                  MediaStore.Audio.Media._ID, //0
                  MediaStore.Audio.Media.ALBUM, //1
                  MediaStore.Audio.Media.ARTIST, //2
                  MediaStore.Audio.Media.TITLE, //3
                  MediaStore.Audio.Media.DATA, //4
                  MediaStore.Audio.Media.DISPLAY_NAME, //5
                  MediaStore.Audio.Media.DURATION, //6
                  MediaStore.Audio.Media.ALBUM_ID,//7
                  MediaStore.Audio.Playlists.Members.AUDIO_ID
          };
		  return getActivity().getContentResolver().query(contentUri, ccols, null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
	}
	
	/**
	 * Tapping the album header opens its context menu. The play all row is ignored here, since its
	 * button has its own click listener.
	 */
	@Override
	public void onItemClick(AdapterView lv, View v, int position, long id) {
		if (hasAlbumHeader && albumHeaderPosition == position) {
			getActivity().openContextMenu(v);
			return;
		}

		if ((cursor == null) || (hasPlayAllHeader && playAllPosition == position))
			return;
		
		// List positions include header rows, so with both headers list position 2 becomes cursor
		// row 0.
		if (hasAlbumHeader)
			position -= 1;
		if (hasPlayAllHeader)
			position -= 1;
		
		if (position >= 0 && position < cursor.getCount()) {
			// By default the queue is replaced starting from this row and the player opens. With
			// prefAddToQueueDefault set, only the tapped track is appended and the list stays on
			// screen.
			boolean defaultToEnqueue = PreferenceManager.getDefaultSharedPreferences(v.getContext()).getBoolean("prefAddToQueueDefault", false);
			
			if (!defaultToEnqueue) {
				PlaybackQueue.getInstance().loadFromCursor(cursor, position);
			} else {
				List<MusicTrack> list = PlaybackQueue.getInstance().readTracksFromCursor(cursor);
				// If reading the tracks returns null, control falls through to opening the player
				// without changing the queue.
				if (list != null) {
					PlaybackQueue.getInstance().appendTrack(list.get(position));
					CustomToast.makeToastWithGravity(getActivity(), "Added to current queue", Toast.LENGTH_SHORT, Gravity.BOTTOM).show();
					return;
				}
			}
			
			getActivity().startActivity(new Intent(getActivity(), Main.class));
		} else {
			Logger.error("FragmentTracks", "OnItemClick OutOfBound: pos == " + position + " size = " + cursor.getCount());
		}
	}

	@Override 
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		if (cursor == null)
			return;
		
		// Stamps this menu so onContextItemSelected can tell that this fragment built it, since
		// context item selections are offered to every fragment.
		contextMenuTime = SystemClock.currentThreadTimeMillis();
		PlaybackPosition.getInstance().setPosition(contextMenuTime);
		
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		Logger.debug("FragmentTracks", "Creating ContextMenu for " + v);
		
		// no context menu for the play all header
		if (hasPlayAllHeader && info.position == playAllPosition) {
			return;
		} else if (hasAlbumHeader && info.position == albumHeaderPosition) {
			// The album header gets the album menu; track rows get a track menu typed as a library
			// track or a playlist track.
			AlbumMenuHelper.inflateAlbumMenu(getActivity(), menu, v, menuInfo, album);
		} else {
			int pos = info.position;
			if (hasAlbumHeader)
				pos -= 1;
			if (hasPlayAllHeader)
				pos -= 1;
			
			if (pos >= 0 && pos < cursor.getCount()) {
				if (cursor.moveToPosition(pos)) {
					// In a playlist the audio id comes from AUDIO_ID, otherwise from _ID; it is
					// read with getInt and widened to long.
					long id = cursor.getInt(cursor.getColumnIndex(playlistId == 0 ? MediaStore.Audio.Media._ID : MediaStore.Audio.Playlists.Members.AUDIO_ID));
					selectedTrack = AlbumArtManager.getInstance().getTrackById(getActivity(), id);
					if (playlistId == 0) {
						TrackContextMenuHelper.inflateTrackMenu(getActivity(), menu, v, menuInfo, selectedTrack, TrackContextMenuHelper.TYPE_LIBRARY_TRACK);	
					} else {
						TrackContextMenuHelper.inflateTrackMenu(getActivity(), menu, v, menuInfo, selectedTrack, TrackContextMenuHelper.TYPE_PLAYLIST_TRACK);
					}
				} 
			} else {
				Logger.error("FragmentTracks", "onCreateContextMenu OutOfBound: pos == " + pos + " size = " + cursor.getCount());
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Returning false leaves an item from a menu this fragment did not build to other
		// fragments.
		if (PlaybackPosition.getInstance().getPosition() != contextMenuTime) {
			return false;
		}
		
		Logger.debug("FragmentTracks","context menu selected");
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		
		if (info != null)
			selectedPosition = info.position;
		
		// Album header items go to the album handler together with this fragment, and the play all
		// row yields false. Every other row uses the track picked when the menu was built.
		if (hasAlbumHeader && albumHeaderPosition == selectedPosition) 
			return AlbumMenuHelper.handleAlbumMenuItem(getActivity(), item, album, this);
		else if (hasPlayAllHeader && playAllPosition == selectedPosition)
			return false;
		else 
			return TrackContextMenuHelper.handleTrackMenuItem(getActivity(), item, selectedTrack,playlistId) ;
	}



	/**
	 * Forwards the result to both menu helpers, then redraws the rows and the album art.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		AlbumMenuHelper.onActivityResult(getActivity(), requestCode, resultCode, data);
		TrackContextMenuHelper.onActivityResult(getActivity(), requestCode, resultCode, data);
		adapter.notifyDataSetChanged();
		updateAlbumArt(getActivity());
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onAlbumArtDownloaded(Bitmap bitmap, MusicAlbum album, int size) {
		AlbumMenuHelper.onAlbumArtDownloaded(getActivity(), adapter, bitmap, album, size);
		 // The refresh is posted to the main looper, so the view work in updateAlbumArt runs on
		 // the UI thread whatever thread delivers this callback.
		 new Handler(Looper.getMainLooper()).post(new AlbumArtRefreshTask(this));
	}

	/**
	 * Refreshes the album art and header texts. The text views are null-checked because there is
	 * no album header without an album.
	 */
	@Override
	public void onDatabaseChanged() {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			updateAlbumArt(activity);
			TextView aNameTV = (TextView) getListView().findViewById(R.id.album_name);
			TextView artistTV = (TextView) getListView().findViewById(R.id.artist_name);
			
			if ((aNameTV != null) && (artistTV != null)) {
				if ((album != null) && (album.albumName != null)) {
					aNameTV.setText(album.albumName);
				} else {
					aNameTV.setText("");
				}
				
				if ((album != null) && (album.artistName != null)) {
					artistTV.setText(album.artistName);
				} else {
					artistTV.setText("");
				}
			}
		}
	}

	/**
	 * The art ids and cache flag are not used; any tag change triggers the same refresh as a
	 * database change.
	 */
	@Override
	public void onAlbumArtTagChanged(long oldArt, long newArt, boolean fromCache) {
		onDatabaseChanged();
	}
	
}
