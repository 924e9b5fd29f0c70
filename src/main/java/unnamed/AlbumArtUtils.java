/*
 * Runs the bulk album-art download from a chain of dialogs. showPrompt asks which albums to fetch,
 * and its all button, through DownloadAllClickListener, saves the auto-download preference and
 * opens showUpdateDbPrompt with skipExisting false. autoDownload records whether the first prompt
 * was the all-album-arts kind, and saveAutoDownloadPref writes the preference only then.
 * runDownload starts the actual work: it shows a horizontal progress dialog and starts an
 * AlbumArtsAsyncDownloader that reports through AlbumArtProgressDialogCallback.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belmenix.nplayer_1.R;

public class AlbumArtUtils {

    /**
     * Set by each showPrompt call; while false, saveAutoDownloadPref writes nothing.
     */
    private boolean autoDownload = false;
    /**
     * Dialog of the latest runDownload; package-visible and replaced on each run.
     */
    ProgressDialog progressDialog;

    public void showDownloadPrompt(Context context) {
        // Same prompt with autoDownload false, so no button choice is written to the preferences.
        showPrompt(context, false);
    }

    public void showPrompt(Context context, boolean isAllAlbumArtsPrompt) {
        autoDownload = isAllAlbumArtsPrompt;

        // Ask to download albumart
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Three buttons: all, missing and continue, each handled by its own listener class.
        // setCancelable is called twice, and the last call, true, wins, so the dialog can be
        // cancelled.
        builder.setMessage(context.getString(R.string.albumartutils_do_you_want_download_albumart))
                .setCancelable(false).setPositiveButton(context.getString(R.string.btn_all),
                new DownloadAllClickListener(this, context))
                .setNeutralButton(context.getString(R.string.albumartutils_missing),
                        new AlbumArtConfirmPositiveListener(this, context)).setNegativeButton(
                context.getString(R.string.albumartutils_continue),
                new AlbumArtConfirmNegativeListener(this, context)).setCancelable(true);

        AlertDialog alert = builder.create();
        alert.show();
    }

    public void showUpdateDbPrompt(Context context, boolean skipExisting) {
        // Ask whether to update album arts in the phone database
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // skipExisting is passed unchanged to both listeners; here too the last
        // setCancelable(true) decides.
        builder.setMessage(context.getString(R.string.albumartutils_do_you_want_to_update_album_arts_in_phone_db))
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.btn_yes),
                        new AlbumArtPromptPositiveListener(this, context, skipExisting))
                .setNegativeButton(
                        context.getString(R.string.btn_no),
                        new AlbumArtPromptNegativeListener(this, context, skipExisting))
                .setCancelable(true);

        AlertDialog alert = builder.create();
        alert.show();
    }

    protected void runDownload(Context context, boolean skipExisting) {
        // Offline, no dialog is shown and no task is started.
        if (NetworkUtil.isConnectedNotify(context, true)) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle(context.getString(R.string.downloading));
            progressDialog.setMessage("");
            // A maximum of 0 starts the bar with no known total.
            progressDialog.setMax(0);
            progressDialog.show();

            AlbumArtsAsyncDownloader task = new AlbumArtsAsyncDownloader();
            AlbumArtProgressDialogCallback callback = new AlbumArtProgressDialogCallback(this, context);
            // The cancel listener is given the task, so cancelling the dialog can reach the
            // running download.
            progressDialog.setOnCancelListener(new AlbumArtCancelListener(this, task));
            // Starts with a delay of 0.
            task.startWithDelay(context, callback, 0L, skipExisting);
        }
    }

    protected void saveAutoDownloadPref(Context context, boolean value) {
        // commit() writes the preference synchronously before returning.
        if (autoDownload) {
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
            edit.putBoolean(context.getString(R.string.pref_autodownload_missing_albumarts), value);
            edit.commit();
        }
    }

    final void saveSaveToPhonePref(Context context, boolean value) {
        // Unlike saveAutoDownloadPref, this write does not depend on autoDownload.
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putBoolean(context.getString(R.string.pref_save_albumarts_to_phone), value);
        edit.commit();
    }
}
