package unnamed;

import android.content.Intent;
import android.database.sqlite.SQLiteDiskIOException;
import android.net.Uri;
import android.os.Environment;

import com.belmenix.nplayer_1.info.tags.ActivityEditTrackTags;

import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.TagException;

/**
 * Writes the edited tag to the file, then brings the art cache, track records and MediaStore in
 * line with it.
 */
public class TrackTagsSaver implements Runnable
{

	final ActivityEditTrackTags activity;

	public TrackTagsSaver(ActivityEditTrackTags activityEditTrackTags)
	{
		super();
		this.activity = activityEditTrackTags;
	}

	@Override
	public void run()
	{
		try
		{
			AppUtils.startTimer();
			AudioFileEditor audioFileEditor = new AudioFileEditor(activity.getFile().getAbsolutePath(),
																  true);
			// The file is written first, so the steps below work from the saved tag.
			audioFileEditor.saveTag(activity, activity.getAdapter().getTag());

			// These are the values just saved. getTrackInfo still holds the artist and album from
			// before the edit.
			String lOldArtist = activity.getAdapter().getTag().getFirst(FieldKey.ARTIST);
			String lOldAlbum = activity.getAdapter().getTag().getFirst(FieldKey.ALBUM);
			String lArtPath = AlbumArtCache.getInstance().getAlbumArtPath(activity.getApplicationContext(),
																	  activity.getTrackInfo().artist,
																	  activity.getTrackInfo().album);
			// Cached art moves to the new artist/album key only when one of the two changed.
			if (lArtPath != null &&
					(!activity.getTrackInfo().artist.equals(lOldArtist) ||
							!activity.getTrackInfo().album.equals(lOldAlbum)))
			{
				AlbumArtCache.getInstance().setAlbumArtPath(activity.getApplicationContext(), lOldArtist, lOldAlbum, lArtPath);
			}
			activity.updateTrackRecords();
			// The track gets a new MediaStore id, so its art is refreshed under that id.
			long newTrackId = activity.addToMediaStore(activity.getFile().getAbsolutePath());
			AlbumArtCache.getInstance().notifyAlbumArtTagChanged(newTrackId, -1L, false);
			// A MEDIA_MOUNTED broadcast for the external storage root asks the media scanner to
			// rescan it.
			activity.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED",
											  Uri.parse((new StringBuilder()).append("file://").append(Environment.getExternalStorageDirectory()).toString())));
			FileItem.invalidate(activity.getApplicationContext(), activity.getFile().getAbsolutePath());
		}
		catch (TagException e)
		{
			Logger.error("ActivityEditTrackTags",
						 "The tag for item cannot be updated. Path = " + activity.getFile().getAbsolutePath(),
						 e);
			activity.runOnUiThread(new TrackIoErrorRunnable(this));
		}
		catch (SQLiteDiskIOException e)
		{
			Logger.error("ActivityEditTrackTags",
					"The tag for item cannot be updated. Path = " + activity.getFile().getAbsolutePath(), e);
			activity.runOnUiThread(new TrackDiskIoErrorRunnable(this));
		}
		// Reached after success or a caught error. Any other exception skips the timing log and
		// finish.
		AppUtils.logElapsedTime(activity.getTimerLabel());
		activity.finish();
	}

}
