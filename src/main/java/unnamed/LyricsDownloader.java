/*
 * Finds lyrics for a track by reading the lyrics tag of its audio file, and falls back to a lyrics
 * plugin or a store download prompt when none is found. fetchLyrics shows a cancellable progress
 * dialog, connects the plugin and starts a worker thread running LyricsFetchTask, which calls
 * readLyrics and posts LyricsResultRunnable to the main looper. That runnable either opens the
 * lyrics screen or calls handleFetchResult, which offers the plugin if it is installed and
 * showDownloadPrompt if not. The fields are the state these steps share; cleanup releases the
 * plugin and the dialog, and the active flag tells the result step whether the user cancelled.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.common.MusicTrack;

import java.io.File;
import java.io.IOException;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagException;

public class LyricsDownloader {


	/**
	 * Progress dialog shown during the tag read; the result runnable dismisses it and cleanup
	 * drops the reference.
	 */
	ProgressDialog progressDialog;
	/**
	 * Written on the worker thread and read by the result runnable only after that runnable is
	 * posted to the main looper; null means no lyrics were found.
	 */
	String lyrics;
	/**
	 * Track being looked up: its path feeds readLyrics, and its artist, name and album go to the
	 * lyrics screen or the plugin.
	 */
	MusicTrack track;
	/**
	 * True from fetchLyrics until the progress dialog is cancelled; false makes the result
	 * runnable call cleanup and show nothing.
	 */
	boolean active = false;
	/**
	 * Connection opened for each fetch and set back to null by cleanup.
	 */
	LyricsPluginConnection lyricsPlugin = null;

	/**
	 * The context must be an Activity, because it is cast for the plugin connection and later used
	 * to start the lyrics screen. The progress dialog is indeterminate and cancellable.
	 */
	public void fetchLyrics(Context context,  MusicTrack _track) {
        progressDialog = ProgressDialog.show(context, context.getString(R.string.wait), context.getString(R.string.lyrics_reading_lyrics),
				true, true, new LyricsDialogCancelListener(LyricsDownloader.this));
        track = _track;
        active = true;

        // Created before the worker starts, so the connection object exists when the result is
        // handled.
        lyricsPlugin = new LyricsPluginConnection((Activity)context);
        lyricsPlugin.connect(true);

        new ExceptionHandlingThread(new LyricsFetchTask(this, context)).start();
    }

    /**
     * Runs on the main thread once no lyrics were found. If the plugin is installed, it asks
     * whether to open the track there, and Yes, No and cancel each have their own listener.
     * Otherwise it closes any open connection and shows the first download prompt.
     */
    void handleFetchResult(Context context) {

        if (lyricsPlugin.isPluginInstalled()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder
                    .setMessage(R.string.lyrics_not_found_do_you_want_open_musixmatch)
                    .setCancelable(true)
                    .setPositiveButton(R.string.btn_yes, new LyricsOpenPositiveListener(this, context))
                    .setNegativeButton(R.string.btn_no, new LyricsNegativeClickListener(this))
                    .setOnCancelListener(new LyricsDialogCancelCleanupListener(this));
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            if (lyricsPlugin.isConnected()) {
                lyricsPlugin.disconnect();
            }
            showDownloadPrompt(context, false);
        }
    }

    /**
     * Static so the plugin handlers and the lyrics screen can reuse it; second picks the follow-up
     * wording. StoreLauncher.storeType 1 gives Yes, which opens the store, and No; 2 or 3 gives a
     * single OK; any other value shows a dialog with no message or buttons.
     */
    public static void showDownloadPrompt(Context context, boolean second) {


        Logger.debug("@ LyricsUtils", "downloadPlugin");

        AlertDialog.Builder download_prompt = new AlertDialog.Builder(context);
        download_prompt.setCancelable(true);
        if (StoreLauncher.storeType == 1) {

            if (!second) {
                download_prompt.setMessage(R.string.lyrics_question_download_musixmatch);
            } else {
                download_prompt.setMessage(R.string.lyrics_question_download_musixmatch_second);
            }
            download_prompt.setPositiveButton(R.string.btn_yes, new PluginDownloadClickListener(context));
            download_prompt.setNegativeButton(R.string.btn_no, new DownloadDialogDismissListener());
        } else if (StoreLauncher.storeType == 2 || StoreLauncher.storeType == 3) {
            if (!second) {
                download_prompt.setMessage(R.string.lyrics_question_download_musixmatch_samsung);
            } else {
                download_prompt.setMessage(R.string.lyrics_question_download_musixmatch_second_samsung);
            }
            download_prompt.setNeutralButton("OK", new SamsungDownloadDialogDismissListener());
        }
        AlertDialog download_prompt_dialog = download_prompt.create();
        download_prompt_dialog.show();
    }


    /**
     * Can be called more than once: the null check skips the disconnect after the first call. The
     * progress dialog is only dropped here, not dismissed.
     */
    final void cleanup() {
        Logger.debug("@ LyricsUtils", "cleanup");
        if (lyricsPlugin != null && lyricsPlugin.isConnected()) lyricsPlugin.disconnect();
        lyricsPlugin = null;
        progressDialog = null;
    }

    /**
     * Reads the first lyrics field of the file's tag with jaudiotagger. Each listed read failure
     * is logged and gives null, and so does a missing file or tag. Blank text also becomes null,
     * so callers only test for null; a tag holding three spaces returns null.
     */
    String readLyrics(final String path) {
        String lText = null;
        try {
            // lets the InvalidAudioFrameException handler below compile
            if (false) {
                throw (InvalidAudioFrameException) null;
            }

            Tag tag = null;
            AudioFile file = AudioFileIO.read(new File(path));
            if (file != null) {
                tag = file.getTag();
                if (tag != null) {
                    lText = tag.getFirst(FieldKey.LYRICS);
                }
            }

        } catch (CannotReadException e) {
            Logger.warn("@ LyricsUtils", "CannotReadException: ", e);
            lText = null;
        } catch (IOException e) {
            Logger.warn("@ LyricsUtils", "IOException: ", e);
            lText = null;
        } catch (TagException e) {
            Logger.warn("@ LyricsUtils", "TagException: ", e);
            lText = null;
        } catch (ReadOnlyFileException e) {
            Logger.warn("@ LyricsUtils", "ReadOnlyFileException: ", e);
            lText = null;
        } catch (InvalidAudioFrameException e) {
            Logger.warn("@ LyricsUtils", "InvalidAudioFrameException: ", e);
            lText = null;
        }
        if (lText != null && lText.trim().length() == 0) lText = null;

        return lText;
    }

}
