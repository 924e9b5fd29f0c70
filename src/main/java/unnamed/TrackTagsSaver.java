/*
 * Writes the edited tag back to the track's file and then updates the data that depends on it: it
 * copies the cached album art path to the tag's artist and album if they differ from the track's,
 * calls finishTrackUpdate, looks up the track id to notify the art cache, asks the media scanner
 * to rescan the file and invalidates its cached item. TagException and SQLiteDiskIOException are
 * logged and posted to the UI thread as error toasts; after success or either caught error it logs
 * elapsed time and finishes the activity.
 */
package unnamed;

import android.content.Intent;
import android.database.sqlite.SQLiteDiskIOException;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.belmenix.nplayer_1.info.tags.ActivityEditTrackTags;

import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.TagException;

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
			AudioFileEditor audioFileEditor = new AudioFileEditor(ActivityEditTrackTags.getTrackFile(activity).getAbsolutePath(),
																  true);
			audioFileEditor.saveTag(activity, ActivityEditTrackTags.getTagLoader(activity).getTag());

			// lOldArtist and lOldAlbum come from the tag just written, while the art lookup below
			// uses the artist and album held on the track object.
			String lOldArtist = ActivityEditTrackTags.getTagLoader(activity).getTag().getFirst(FieldKey.ARTIST);
			String lOldAlbum = ActivityEditTrackTags.getTagLoader(activity).getTag().getFirst(FieldKey.ALBUM);
			String lArtPath = AlbumArtCache.getInstance().getAlbumArtPath(activity.getApplicationContext(),
																	  ActivityEditTrackTags.getTrack(activity).artist,
																	  ActivityEditTrackTags.getTrack(activity).album);
			// Art is registered again only when a path exists and either field differs, e.g.
			// changing only the artist stores the same art path under the tag's artist with the
			// unchanged album.
			if (lArtPath != null &&
					(!ActivityEditTrackTags.getTrack(activity).artist.equals(lOldArtist) ||
							!ActivityEditTrackTags.getTrack(activity).album.equals(lOldAlbum)))
			{
				AlbumArtCache.getInstance().setAlbumArtPath(activity.getApplicationContext(), lOldArtist, lOldAlbum, lArtPath);
			}
			ActivityEditTrackTags.finishTrackUpdate(activity);
			// The id is looked up by the file's absolute path after finishTrackUpdate has run.
			long newTrackId = ActivityEditTrackTags.findTrackId(activity, ActivityEditTrackTags.getTrackFile(activity).getAbsolutePath());
			AlbumArtCache.getInstance().notifyAlbumArtTagChanged(newTrackId, -1L, false);
			// Asks the media scanner to rescan the saved file.
			MediaScannerConnection.scanFile(activity, new String[] {ActivityEditTrackTags.getTrackFile(activity).getAbsolutePath()}, null, null);
			FileItem.invalidate(activity.getApplicationContext(), ActivityEditTrackTags.getTrackFile(activity).getAbsolutePath());
		}
		catch (TagException e)
		{
			Logger.error("ActivityEditTrackTags",
						 "The tag for item cannot be updated. Path = " + ActivityEditTrackTags.getTrackFile(activity).getAbsolutePath(),
						 e);
			activity.runOnUiThread(new TrackIoErrorRunnable(this));
		}
		catch (SQLiteDiskIOException e)
		{
			Logger.error("ActivityEditTrackTags",
					"The tag for item cannot be updated. Path = " + ActivityEditTrackTags.getTrackFile(activity).getAbsolutePath(), e);
			activity.runOnUiThread(new TrackDiskIoErrorRunnable(this));
		}
		AppUtils.logElapsedTime("ActivityEditTrackTags");
		// Reached after success and after either caught error; any other exception skips it.
		activity.finish();
	}

}
