/*
 * Activity that edits the tags of every track in one album. onCreate resolves the album from an
 * intent extra or the cache, loads its tracks, shows a reading dialog and starts an
 * AlbumTagsWriter on a background thread. saveAllTags walks the tracks one at a time:
 * updateTrackTags starts an AlbumTrackTagUpdater thread per path, and advanceTrack moves to the
 * next path until the iterator is exhausted. updateAlbumInMediaStore then renames the album in the
 * cache, moves its art path to the new key and requests a media rescan. Static accessors give
 * helper classes access to the private state (saving flag, iterator, dialog, tag loader).
 */
package com.belmenix.nplayer_1.info.tags;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.SQLException;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.actionbar.ActionBarActivity;
import com.belmenix.nplayer_1.common.MusicAlbum;
import com.belmenix.nplayer_1.common.MusicTrack;
import com.belmenix.nplayer_1.glscreen.ActivityEQ;
import com.belmenix.nplayer_1.glscreen.Main;
import com.belmenix.nplayer_1.glscreen.prefs.ActivityPreferencesMain;
import com.belmenix.nplayer_1.help.ActivityHelp;

import java.util.Iterator;
import java.util.LinkedList;

import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import unnamed.AlbumArtCache;
import unnamed.AlbumArtUtils;
import unnamed.AlbumIoErrorRunnable;
import unnamed.AlbumNoTracksRunnable;
import unnamed.AlbumTagsCancelListener;
import unnamed.AlbumTagsSaveClickListener;
import unnamed.AlbumTagsWriter;
import unnamed.AlbumTrackTagUpdater;
import unnamed.AlbumArtManager;
import unnamed.ExceptionHandlingThread;
import unnamed.Logger;
import unnamed.AppUtils;
import unnamed.TagEditorAdapter;

public class ActivityEditAlbumTags extends ActionBarActivity {
    private Button saveButton;
    /**
     * Raw list of MusicTrack; elements are cast when read.
     */
    private LinkedList tracks;
    private ProgressDialog progressDialog = null;
    /**
     * Position in the sequential save, shared by saveAllTags and advanceToNextTrack; only valid
     * after saveAllTags has run.
     */
    private Iterator trackIterator;
    private MusicAlbum album;
    /**
     * When false, updateTrackTags stops the chain instead of starting another track thread.
     */
    private boolean saving = false;
    /**
     * Set through setTagLoader; updateAlbumInMediaStore reads artist and album from it, so it must
     * be set before a save completes.
     */
    private TagEditorAdapter tagLoader;

    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tag_editor);

        String albumName = getIntent().getStringExtra("albumname");
        String artistName = getIntent().getStringExtra("artistname");

        // The serialized album extra takes priority; the name extras are used only for a cache
        // lookup when it is absent.
        album = (MusicAlbum) getIntent().getSerializableExtra("album");

        //if not passed from previous activity query it
        if (album == null) {
            album = AlbumArtCache.getInstance().getAlbum(artistName, albumName);
        }

        // finish() does not end onCreate, so the return is needed to skip the setup below.
        if (album == null) {
            finish();
            Logger.warn(ActivityEditAlbumTags.class.getSimpleName(), "album == null for " + artistName + " - " + albumName + ". Aborting...");
            return;
        }

        tracks = AlbumArtManager.getInstance().getTracksForAlbum(this, album);

        // Returns before the save button is wired and before the dialog and loading thread start.
        if (tracks == null || tracks.size() == 0) {
            Logger.info(ActivityEditAlbumTags.class.getSimpleName(), "No tracks album: " + album.albumName + " Aborting..");
            runOnUiThread(new AlbumNoTracksRunnable(this));
            return;
        }

        //setup ui
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(new AlbumTagsSaveClickListener(this));

        //loading dialog
        progressDialog = ProgressDialog.show(this,
                getString(R.string.wait),
                getString(R.string.activityeditalbumtags_reading_tags));

        // Runs off the UI thread while the reading dialog is shown.
        new ExceptionHandlingThread(new AlbumTagsWriter(this)).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // tagLoader is still null if onCreate returned early or loading never set it.
        if (tagLoader != null) {
            tagLoader.release();
        }
    }

    //----

    public void saveAllTags() {
        //sequential processing of all tracks
        progressDialog = new ProgressDialog(this);
        // The maximum is the track count and progress starts at 1 because the first track starts
        // right away. With 3 tracks: 1 here, then 2 and 3 on the next two advances, and the fourth
        // advance finishes.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(getString(R.string.activityeditalbumtags_saving_tags));
        progressDialog.setTitle(getString(R.string.wait));
        progressDialog.setMax(tracks.size());
        progressDialog.setProgress(1);
        progressDialog.show();
        // Registered after show(), so cancelling hands control to AlbumTagsCancelListener.
        progressDialog.setOnCancelListener(new AlbumTagsCancelListener(this));

        Logger.trace();
        saving = true;
        trackIterator = tracks.iterator();
        // An empty list finishes at once, without the cache update and rescan that the normal end
        // performs.
        if (trackIterator.hasNext()) {
            updateTrackTags(((MusicTrack)trackIterator.next()).fullPatch);
        } else {
            saving = false;
            Logger.info(ActivityEditAlbumTags.class.getSimpleName(), "Updating tags finished");
            AppUtils.dismissDialog(progressDialog);
            finish();
        }
    }

    public static void advanceTrack(ActivityEditAlbumTags act, String path) {
        act.advanceToNextTrack(path);
    }

    /**
     * Each call starts the next track and bumps the progress; once the list is exhausted it clears
     * saving, refreshes the cache and the media store, dismisses the dialog and closes the
     * activity.
     */
    private void advanceToNextTrack(String path) {
        if (trackIterator.hasNext()) {
            updateTrackTags(((MusicTrack)trackIterator.next()).fullPatch);
            // Incremented after the next thread is started, so the bar counts tracks started
            // rather than tracks finished.
            progressDialog.setProgress(progressDialog.getProgress() + 1);
        } else {
            saving = false;
            Logger.info(ActivityEditAlbumTags.class.getSimpleName(), "Updating tags finished");
            updateAlbumInMediaStore();
            AppUtils.dismissDialog(progressDialog);
            finish();
        }
    }

    protected void updateTrackTags(String path) {
        Logger.info(ActivityEditAlbumTags.class.getSimpleName(), "Updating tags for: " + path);

        //abort hook
        if (!saving) {
            updateAlbumInMediaStore();
            return;
        }

        //async saving
        new ExceptionHandlingThread(new AlbumTrackTagUpdater(this, path)).start();
    }

    public static void finishAlbumUpdate(ActivityEditAlbumTags act) {
        act.updateAlbumInMediaStore();
    }

    /**
     * Looks the album up under its old names, moves the art path to the names now in the tag,
     * notifies the cache and rescans every track path.
     */
    private void updateAlbumInMediaStore() {
        //update cache
        MusicAlbum newAlbum = AlbumArtCache.getInstance().getAlbum(album.artistName, album.albumName);
        if (newAlbum != null) {
            // The art path is read before the old key is cleared, otherwise it would be lost.
            String oldArtPath = AlbumArtCache.getInstance().getAlbumArtPath(this, newAlbum.artistName, newAlbum.albumName);

            AlbumArtCache.getInstance().setAlbumArtPath(this, newAlbum.artistName, newAlbum.albumName, null);

            // The new names come from the edited tag, so tagLoader must be non-null here.
            newAlbum.artistName = tagLoader.getTag().getFirst(FieldKey.ARTIST);
            newAlbum.albumName = tagLoader.getTag().getFirst(FieldKey.ALBUM);

            AlbumArtCache.getInstance().setAlbumArtPath(this, newAlbum.artistName, newAlbum.albumName, oldArtPath);
            AlbumArtCache.getInstance().notifyAlbumArtTagChanged(-1, newAlbum.albumId, true);
        } else {
            // The album was not found in the cache under its old names, so only a general
            // notification is sent.
            AlbumArtCache.getInstance().notifyAlbumArtTagChanged(-1, -1, true);
        }

        //trigger media rescan
        String[] paths = new String[tracks.size()];
        for (int i = 0; i < paths.length; i++) paths[i] = ((MusicTrack) tracks.get(i)).fullPatch;
        // Null MIME types and no callback; the scanner re-reads every track file of the album.
        MediaScannerConnection.scanFile(this, paths, null, null);
    }

    //----

    public static void writeTagsForTrack(ActivityEditAlbumTags act, String path, Tag tag) {
        act.writeTagsToMediaStore(path, tag);
    }

    /**
     * Copies a track's artist and album into the MediaStore row whose DATA column equals the path.
     */
    private void writeTagsToMediaStore(String path, Tag tag) {
        String sel = MediaStore.Audio.Media.DATA + "=?";
        String[] selArg = {path};

        ContentValues cv = new ContentValues();
        // Empty tag values are skipped so existing MediaStore values are not blanked; if both are
        // empty, nothing is written.
        if (tag.getFirst(FieldKey.ARTIST).length() > 0) cv.put(MediaStore.Audio.Media.ARTIST, tag.getFirst(FieldKey.ARTIST));
        if (tag.getFirst(FieldKey.ALBUM).length() > 0) cv.put(MediaStore.Audio.Media.ALBUM, tag.getFirst(FieldKey.ALBUM));

        if (cv.size() == 0) {
            Logger.info(ActivityEditAlbumTags.class.getSimpleName(), "Nothing to update");
        } else {
            // Only SQLException is handled, by posting an error runnable to the UI thread; the
            // logged count is the number of rows updated.
            try {
                Logger.info(ActivityEditAlbumTags.class.getSimpleName(), "Updated "
                        + getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cv, sel, selArg) + " rows");
            } catch (SQLException e) {
                runOnUiThread(new AlbumIoErrorRunnable(this));
            }
        }
    }

    //==== options

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.catalog_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;

        switch (item.getItemId()) {
            // Home goes back to Main with CLEAR_TOP so the activities above it are removed.
            case android.R.id.home:
                intent = new Intent(this, Main.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            case R.id.main_menu_search:
                onSearchRequested();
                break;

            case R.id.main_menu_options:
                startActivity(new Intent(this, ActivityPreferencesMain.class));
                break;

            case R.id.main_menu_download_albumarts:
                Logger.info("ActivityEditAlbumTags", "OnMenuOptions download albumarts") ;
                new AlbumArtUtils().showPrompt(this, false);
                break;

            case R.id.main_menu_EQ:
                startActivity(new Intent(this, ActivityEQ.class));
                break;

            case R.id.main_menu_help:
                startActivity(new Intent(this, ActivityHelp.class));
                break;
        }

        // The super result is returned for every item, whether or not it was handled above.
        return super.onOptionsItemSelected(item);
    }

    //setters and getters

    public static ProgressDialog getProgressDialog(ActivityEditAlbumTags o) { return o.progressDialog; }
    public static LinkedList getTracks(ActivityEditAlbumTags o) { return o.tracks; }

    public static void setSaving(ActivityEditAlbumTags o, boolean saving) { o.saving = saving; }
    public static boolean isSaving(ActivityEditAlbumTags o) { return o.saving; }
    public static void setTagLoader(ActivityEditAlbumTags o, TagEditorAdapter l) { o.tagLoader = l; }
    public static TagEditorAdapter getTagLoader(ActivityEditAlbumTags o) { return o.tagLoader; }
}
