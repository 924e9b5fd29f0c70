/*
 * Positive-button handler for the new-playlist dialog: reads the typed name, asks
 * PlaylistDialogs.createPlaylist to create that playlist holding the pending tracks, and shows a
 * short bottom toast for success or failure.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

import com.belmenix.nplayer_1.R;

import java.util.List;

class NewPlaylistListener implements DialogInterface.OnClickListener
{

	final PlaylistDialogs owner;
	private final EditText nameInput;
	private final Context context;
	private final List tracks;

	NewPlaylistListener(PlaylistDialogs playlistdialogs, EditText nameInput, Context context, List tracks)
	{
		owner = playlistdialogs;
		this.nameInput = nameInput;
		this.context = context;
		this.tracks = tracks;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		// The text is passed exactly as typed, with no trimming and no check for an empty name.
		String playlistName = nameInput.getText().toString();
		// createPlaylist returns false when a playlist of that name already exists, when the
		// insert yields no URI, or when the inserted row count differs from the track count; all
		// give the same failure toast.
		if (owner.createPlaylist(context, playlistName, tracks))
		{
			CustomToast.makeToastWithGravity(context,
											 context.getString(R.string.palylistdialogs_playlist_has_been_created),
											 Toast.LENGTH_SHORT,
											 Gravity.BOTTOM).show();
		} else
		{
			CustomToast.makeToastWithGravity(context,
											 context.getString(R.string.playlistdialogs_playlist_hasnt_been_created),
											 Toast.LENGTH_SHORT,
											 Gravity.BOTTOM).show();
		}
	}

}
