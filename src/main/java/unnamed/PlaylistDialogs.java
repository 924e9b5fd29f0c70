/*
 * Adds tracks to MediaStore audio playlists through dialogs. Each entry point (album, single
 * track, checked tracks, cursor, existing playlist) gathers a list of MusicTrack objects and
 * passes it to showPlaylistChooser, which reloads playlist names and ids into two parallel arrays
 * and shows the names in a list dialog. PlaylistChoiceListener then either appends the tracks to
 * the chosen playlist or opens the new-playlist dialog, whose listener calls createPlaylist. The
 * arrays are instance state read by that listener, and each load replaces them.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.common.MusicTrack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PlaylistDialogs
{

	/**
	 * Chooser labels; once loaded, index 0 is the create-new entry and each index i > 0 names the
	 * playlist whose id is playlistIds[i].
	 */
	private CharSequence[] playlistNames = null;
	long[] playlistIds = null;

	/**
	 * The cursor matches both artist and album; addTracksFromCursor reads it and also closes it.
	 */
	public void addAlbumToPlaylists(Context context, String artistName, String albumName)
	{
		addTracksFromCursor(context, queryTracksByAlbum(context, albumName, artistName));
	}

	public void addTrackToPlaylist(Context context, MusicTrack track)
	{
		List tracks = new ArrayList(1);
		tracks.add(track);
		showPlaylistChooser(context, tracks);
	}

	/**
	 * checked needs at least as many entries as trackList, and checked[i] keeps the i-th track,
	 * e.g. {true, false, true} keeps the first and third; with none checked, the chooser shows its
	 * no-tracks toast instead.
	 */
	public void addSelectedTracksToPlaylist(Context context,
											List trackList,
											boolean[] checked)
	{
		MusicTrack track;
		List selectedTracks = new LinkedList();
		int i = 0;

		for (Iterator j = trackList.iterator(); j.hasNext(); )
		{
			track = (MusicTrack) j.next();
			if (checked[i++])
				selectedTracks.add(track);
		}
		showPlaylistChooser(context, selectedTracks);
	}

	/**
	 * Reads tracks from given cursor and shows chooser dialog allowing to save them to a playlist
	 *
	 * @param context  application or activity context
	 * @param trackIds cursor with source of tracks
	 */
	public void addTracksFromCursor(Context context, Cursor trackIds)
	{
		List tracks;
		// A null cursor returns silently, without the no-tracks toast an empty list gets.
		if (trackIds == null)
			return;
		tracks = PlaybackQueue.getInstance().readTracksFromCursor(trackIds);
		// Closed here once read, so callers must not use the cursor afterwards.
		trackIds.close();
		showPlaylistChooser(context, tracks);
	}

	/**
	 * Displays dialog that allows choosing a playlist, which fetch options from playlist store and shows as options to choose. Choosing one of
	 * playlist options results in adding tracks provided in tracks parameter to selected playlist
	 *
	 * @param context application or activity context
	 * @param tracks  list of tracks to add
	 */
	public void showPlaylistChooser(Context context, List tracks)
	{
		AlertDialog.Builder builder;
		// Null or empty lists stop here with a toast, so the chooser is never opened with no
		// tracks.
		if (tracks == null || tracks.size() == 0)
		{
			CustomToast.makeToastWithGravity(context,
											 context.getString(R.string.playlistdialogs_no_music_tracks_to_add),
											 Toast.LENGTH_SHORT,
											 Gravity.BOTTOM).show();
			return;
		}
		// Reloaded on every call so the item positions given to PlaylistChoiceListener match this
		// dialog's current playlists.
		loadPlaylistNames(context);
		builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.playlistdialogs_choose_playlist));
		builder.setItems(playlistNames, new PlaylistChoiceListener(this, context, tracks));
		builder.create().show();
	}

	/**
	 * Deletes the member row addressed by appending trackId to the playlist's members URI; the
	 * toast is shown whatever number of rows delete removes.
	 */
	public void removeTrackFromPlaylist(Context context, long playlistId, long trackId)
	{
		ContentResolver resolver = context.getContentResolver();
		Uri contentUri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
		Uri deleteUri = ContentUris.withAppendedId(contentUri, trackId);
		resolver.delete(deleteUri, null, null);

		CustomToast.makeToastWithGravity(context,
										 context.getString(R.string.playlistdialogs_music_track_deleted_from_playlist),
										 Toast.LENGTH_SHORT,
										 Gravity.BOTTOM).show();
	}

	/**
	 * Appends after the existing members: play order starts at the current member count and rises
	 * by one per track, e.g. a playlist with 3 members gives three new tracks orders 3, 4 and 5; a
	 * null query result starts numbering at 0.
	 */
	public void addTracksToPlaylist(Context context, List trackList, long playlistId)
	{
		MusicTrack track;

		ContentResolver resolver = context.getContentResolver();
		Uri contentUri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
		int playOrder = 0;
		Cursor cursor = resolver.query(contentUri, new String[]{MediaStore.Audio.Playlists.Members._ID,
				MediaStore.Audio.Playlists.Members.ALBUM,
				MediaStore.Audio.Playlists.Members.ARTIST,
				MediaStore.Audio.Playlists.Members.TITLE}, null, null, null);
		if (cursor != null)
		{
			cursor.moveToFirst();
			playOrder = cursor.getCount();
			cursor.close();
		}
		ContentValues[] values = new ContentValues[trackList.size()];
		int i = 0;
		// Bounded by trackList.size(), so each slot of values is filled once before bulkInsert.
		for (Iterator j = trackList.iterator(); i < trackList.size() && j.hasNext(); i++, playOrder++)
		{
			track = (MusicTrack) j.next();
			values[i] = new ContentValues();
			values[i].put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, playOrder);
			values[i].put(MediaStore.Audio.Playlists.Members.AUDIO_ID, track.id);
		}
		resolver.bulkInsert(contentUri, values);
	}

	/**
	 * Reads MediaStore playlists sorted by name into the parallel arrays with one extra slot at
	 * index 0 for the create-new entry, e.g. two stored playlists give arrays of length 3.
	 */
	private void loadPlaylistNames(Context context)
	{
		Uri contentUri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
		Cursor cursor = context.getContentResolver().query(contentUri, new String[]{MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME}, null, null, MediaStore.Audio.PlaylistsColumns.NAME);
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				playlistNames = new CharSequence[cursor.getCount() + 1];
				playlistIds = new long[cursor.getCount() + 1];

				playlistNames[0] = context.getString(R.string.playlistdialogs_create_new_playlist);
				playlistIds[0] = 0L;
				// The cursor already sits on its first row, so that row goes into slot 1 before
				// the first moveToNext.
				for (int i = 1; !cursor.isAfterLast(); i++, cursor.moveToNext())
				{
					playlistNames[i] = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.NAME));
					playlistIds[i] = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Playlists._ID));
				}
			}
			else
				playlistNames = null;
			cursor.close();
		}
		// With no stored playlists, or no cursor and no earlier result, the arrays hold only the create-new entry.
		if (playlistNames == null || playlistIds == null)
		{
			playlistNames = new CharSequence[1];
			playlistIds = new long[1];

			playlistNames[0] = context.getString(R.string.playlistdialogs_create_new_playlist);
			playlistIds[0] = 0L;
		}
	}

	/**
	 * The OK listener holds this same EditText and reads its text only when clicked.
	 */
	public void showNewPlaylistDialog(Context context, List tracks)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.playlistdialogs_create_new_playlist));
		builder.setMessage(context.getString(R.string.playlistdialogs_input_playlist_name));
		EditText nameInput = new EditText(context);
		builder.setView(nameInput);
		builder.setPositiveButton(context.getString(R.string.ok),
								  new NewPlaylistListener(this, nameInput, context, tracks));
		builder.setNegativeButton(context.getString(R.string.cancel),
								  new CancelDialogListener(this));

		builder.show();
	}

	/**
	 * Returns false without inserting when a playlist with exactly this name exists; otherwise
	 * inserts the playlist, numbers the tracks 0, 1, 2 and so on, and returns true only when
	 * bulkInsert reports one row per track.
	 */
	boolean createPlaylist(Context context, String playlistName, List tracks)
	{
		ContentValues values;
		Uri newPlaylistUri;
		int playOrder = 0;

		Uri playlistUri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
		Cursor cursor = context.getContentResolver().query(
				playlistUri,
				new String[]{MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME},
				MediaStore.Audio.Playlists.NAME + "=?",
				new String[]{playlistName},
				null);
		if (cursor != null)
		{
			// playOrder first holds the count of same-named playlists, so it is 0 whenever the
			// insert below is reached and member numbering starts at 0.
			playOrder = cursor.getCount();
			cursor.close();
			if (playOrder > 0)
				return false;
		}
		values = new ContentValues();
		values.put(MediaStore.Audio.Playlists.NAME, playlistName);

		newPlaylistUri = context.getContentResolver().insert(playlistUri, values);
		if (newPlaylistUri != null)
		{
			int i = 0;
			ContentValues[] contentValues = new ContentValues[tracks.size()];
			for (Iterator j = tracks.iterator(); i < tracks.size() && j.hasNext(); i++, playOrder++)
			{
				MusicTrack track = (MusicTrack) j.next();
				contentValues[i] = new ContentValues();
				contentValues[i].put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, playOrder);
				contentValues[i].put(MediaStore.Audio.Playlists.Members.AUDIO_ID, track.id);
			}
			// After the loop playOrder equals tracks.size(), e.g. 4 tracks leave it at 4, so the
			// result is true only if bulkInsert reports 4 rows.
			return context.getContentResolver().bulkInsert(newPlaylistUri, contentValues) == playOrder;
		}
		return false;
	}

	/**
	 * Matches artist and album by exact equality and returns the raw cursor, which
	 * ContentResolver.query may return as null; the caller closes it.
	 */
	private Cursor queryTracksByAlbum(Context context, String albumName, String artistName)
	{
		return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
												  new String[]{MediaStore.Audio.Media._ID,
													  MediaStore.Audio.Media.ARTIST,
													  MediaStore.Audio.Media.TITLE,
													  MediaStore.Audio.Media.DATA,
													  MediaStore.Audio.Media.DISPLAY_NAME,
													  MediaStore.Audio.Media.DURATION,
													  MediaStore.Audio.Media.ALBUM,
													  MediaStore.Audio.Media.ALBUM_ID},
												  MediaStore.Audio.AlbumColumns.ARTIST
														  + "=? AND "
														  + MediaStore.Audio.Media.ALBUM + "=?",
												  new String[]{artistName, albumName},
												  null);
	}

	/**
	 * The deleted toast is shown regardless of how many rows the delete removed.
	 */
	public void deletePlaylist(Context context, final long playlistId)
	{
		Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, playlistId);
		context.getContentResolver().delete(uri, null, null);
		CustomToast.makeToastWithGravity(context,
										 context.getString(R.string.playlistdialogs_playlist_has_been_deleted),
										 Toast.LENGTH_SHORT,
										 Gravity.BOTTOM).show();
	}

	/**
	 * Copies a playlist's members into MusicTrack objects holding only the audio id and file path,
	 * then offers them to the chooser; an empty or null cursor ends in the no-tracks toast.
	 */
	public void addPlaylistTracks(Context context, long playlistId)
	{
		Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
														   new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID,
																   MediaStore.Audio.Playlists.Members.ALBUM,
																   MediaStore.Audio.Playlists.Members.ARTIST,
																   MediaStore.Audio.Playlists.Members.TITLE,
																   MediaStore.Audio.Playlists.Members.DATA}, null, null, null);
		MusicTrack track;
		List tracks = new ArrayList();
		if (cursor != null && cursor.moveToFirst())
			do
			{
				track = new MusicTrack();
				track.id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID));
				track.fullPatch = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.DATA));
				tracks.add(track);
			} while (cursor.moveToNext());
		if (cursor != null)
			cursor.close();
		showPlaylistChooser(context, tracks);
	}

}
