/*
 * Clears the album editor's saving flag when its dialog is cancelled; AlbumTrackTagUpdater checks
 * that flag after each write and ends the album update instead of moving on.
 */
package unnamed;

import android.content.DialogInterface;

import com.belmenix.nplayer_1.info.tags.ActivityEditAlbumTags;

public class AlbumTagsCancelListener implements DialogInterface.OnCancelListener
{

	final ActivityEditAlbumTags activity;

	public AlbumTagsCancelListener(ActivityEditAlbumTags activityEditAlbumTags)
	{
		super();
		this.activity = activityEditAlbumTags;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		ActivityEditAlbumTags.setSaving(activity, false);
	}

}
