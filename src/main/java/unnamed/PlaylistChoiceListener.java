/*
 * Handles a tap in the list dialog built by showPlaylistChooser, whose item positions line up with
 * owner.playlistIds.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

import com.belmenix.nplayer_1.R;

import java.util.List;

class PlaylistChoiceListener implements DialogInterface.OnClickListener
{

	final PlaylistDialogs owner;
	private final Context context;
	private final List tracks;

	PlaylistChoiceListener(PlaylistDialogs playlistdialogs, Context context, List tracks)
	{
		owner = playlistdialogs;
		this.context = context;
		this.tracks = tracks;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		// Index 0 is the create-new entry that loadPlaylistNames always puts first, so it opens
		// the name dialog; any other index picks a stored playlist, e.g. which = 2 adds the tracks
		// to the playlist with id playlistIds[2].
		if (which > 0)
		{
			owner.addTracksToPlaylist(context, tracks, owner.playlistIds[which]);
			CustomToast.makeToastWithGravity(context,
											 context.getString(R.string.playlistdialogs_music_tracks_added_to_playlist),
											 Toast.LENGTH_SHORT,
											 Gravity.BOTTOM).show();
		} else
		{
			owner.showNewPlaylistDialog(context, tracks);
		}
	}

}
