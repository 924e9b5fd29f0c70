/*
 * Activity that edits the tags of a single audio file. onCreate checks that the path extra is
 * given and the file exists, looks up its MusicTrack, wires the save button, shows a reading
 * dialog and starts a TrackTagsLoader thread. saveTags shows a writing dialog and starts a
 * TrackTagsSaver thread; finishTrackUpdate then copies artist, title and album from the loaded tag
 * into the matching MediaStore row. findTrackId gives the MediaStore id for a path, or -1, and
 * static accessors expose the private fields to the helper classes.
 */
package com.belmenix.nplayer_1.info.tags;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.actionbar.ActionBarActivity;
import com.belmenix.nplayer_1.common.MusicTrack;
import com.belmenix.nplayer_1.glscreen.ActivityEQ;
import com.belmenix.nplayer_1.glscreen.Main;
import com.belmenix.nplayer_1.glscreen.prefs.ActivityPreferencesMain;
import com.belmenix.nplayer_1.help.ActivityHelp;

import java.io.File;

import org.jaudiotagger.tag.FieldKey;

import unnamed.AlbumArtUtils;
import unnamed.TrackTagsSaveClickListener;
import unnamed.TrackTagsLoader;
import unnamed.TrackTagsSaver;
import unnamed.TagEditorAdapter;
import unnamed.Logger;
import unnamed.AlbumArtManager;
import unnamed.ExceptionHandlingThread;

public class ActivityEditTrackTags extends ActionBarActivity {
    private Button saveButton;
    /**
     * Replaced by saveTags; getProgressDialog returns whichever dialog is current.
     */
    private ProgressDialog progressDialog = null;

    private MusicTrack track;

    /**
     * Set through setTagLoader; updateTrackInMediaStore reads it, so it must be set before a save
     * finishes.
     */
    private TagEditorAdapter tagLoader;
    /**
     * Used for the existence check and for the MediaStore selection.
     */
    private File trackFile;

    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tag_editor);

        String trackPath = getIntent().getStringExtra("trackPath");

        // finish() does not end onCreate, so the return is needed.
        if (trackPath == null) {
            finish();
            Logger.warn(ActivityEditTrackTags.class.getSimpleName(), "No track. Aborting...");
            return;
        }

        trackFile = new File(trackPath);

        // A path whose file is missing also closes the activity before any dialog or thread is
        // started.
        if (!trackFile.exists()) {
            finish();
            Logger.warn(ActivityEditTrackTags.class.getSimpleName(), "Track Path == null. Aborting...");
            return;
        }

        track = AlbumArtManager.getInstance().getTrackByPath(this, trackPath);

        //setup ui
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(new TrackTagsSaveClickListener(this));

        //loading dialog
        progressDialog = ProgressDialog.show(this,
                getString(R.string.wait),
                getString(R.string.activityedittracktags_reading_tags));

        // Tags are read off the UI thread while the dialog is shown.
        new ExceptionHandlingThread(new TrackTagsLoader(this, trackPath)).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Null if onCreate returned early or loading never set it.
        if (tagLoader != null) {
            tagLoader.release();
        }
    }

    //----

    public void saveTags () {
        // The new dialog replaces the field, so getProgressDialog returns the writing dialog from
        // here on.
        progressDialog = ProgressDialog.show(this, getString(R.string.wait),
                getString(R.string.activityedittracktags_writing_tags));
        new ExceptionHandlingThread(new TrackTagsSaver(this)).start();
    }

    public static void finishTrackUpdate(ActivityEditTrackTags act) {
        act.updateTrackInMediaStore();
    }

    private void updateTrackInMediaStore() {
        //update media library

        String sel = MediaStore.Audio.Media.DATA + "=?";
        // Selects rows whose DATA column equals the file's absolute path.
        String[] selArg = {trackFile.getAbsolutePath()};

        ContentValues cv = new ContentValues();
        // Only non-empty fields are written, and the title goes into both TITLE and DISPLAY_NAME.
        // Example: artist "", title "X", album "" gives two values, TITLE and DISPLAY_NAME.
        if (tagLoader.getTag().getFirst(FieldKey.ARTIST).length() > 0) cv.put(MediaStore.Audio.Media.ARTIST, tagLoader.getTag().getFirst(FieldKey.ARTIST));
        if (tagLoader.getTag().getFirst(FieldKey.TITLE).length() > 0) cv.put(MediaStore.Audio.Media.TITLE, tagLoader.getTag().getFirst(FieldKey.TITLE));
        if (tagLoader.getTag().getFirst(FieldKey.TITLE).length() > 0) cv.put(MediaStore.Audio.Media.DISPLAY_NAME, tagLoader.getTag().getFirst(FieldKey.TITLE));
        if (tagLoader.getTag().getFirst(FieldKey.ALBUM).length() > 0) cv.put(MediaStore.Audio.Media.ALBUM, tagLoader.getTag().getFirst(FieldKey.ALBUM));

        // All three fields empty: no update is issued.
        if (cv.size() == 0) {
            Logger.info(ActivityEditTrackTags.class.getSimpleName(), "Nothing to update");
        } else {
            // Exceptions from update are not caught here and reach the calling thread.
            Logger.info(ActivityEditTrackTags.class.getSimpleName(),"Updated "
                    + getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cv, sel, selArg) + " rows");
        }
    }

    //----

    public static long findTrackId(ActivityEditTrackTags act, String path) {
        return act.queryTrackId(path);
    }

    /**
     * Returns the _ID of the first row whose DATA equals the path, or -1 if the cursor is null or
     * has no rows.
     */
    private long queryTrackId(String trackPath) {
        long trackId = -1;

        String[] projection = { MediaStore.Audio.Media._ID };

        Cursor cursor = getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    MediaStore.Audio.Media.DATA + "=?",
                    new String[] {trackPath},
                    null);

        if(cursor != null) {
            if (cursor.moveToFirst()) {
                // The column is in the projection, so the index is found.
                int col = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                trackId = cursor.getLong(col);
            }

            // Closed whether or not a row was found.
            cursor.close();
        }

        return trackId;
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
            // Home goes back to Main with CLEAR_TOP, as in the album editor.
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
                Logger.info("ActivityEditTrackTags", "OnMenuOptions download albumarts") ;
                new AlbumArtUtils().showPrompt(this, false);
                break;

            case R.id.main_menu_EQ:
                startActivity(new Intent(this, ActivityEQ.class));
                break;

            case R.id.main_menu_help:
                startActivity(new Intent(this, ActivityHelp.class));
                break;
        }

        // The super result is returned for every item, handled or not.
        return super.onOptionsItemSelected(item);
    }

    //---- setters and getters

    public static ProgressDialog getProgressDialog(ActivityEditTrackTags o) { return o.progressDialog; }
    public static MusicTrack getTrack(ActivityEditTrackTags o) { return o.track; }
    public static void setTagLoader(ActivityEditTrackTags o, TagEditorAdapter l) { o.tagLoader = l; }
    public static TagEditorAdapter getTagLoader(ActivityEditTrackTags o) { return o.tagLoader; }
    public static File getTrackFile(ActivityEditTrackTags o) { return o.trackFile; }
}
