/*
 * Checks a remote update list for a newer build of the app and starts the update. checkForUpdate
 * throttles checks by a saved timestamp and runs UpdateCheckRunnable on a new thread. That
 * runnable calls isNewerVersionAvailable, which parses the list and stores its first entry in
 * currentInfo, and then isUpdateRequired, so the order of those calls matters. UpdateHandler and
 * UpdateDialogListener later read the same singleton through getUpdateType, isAutoUpdateDisabled
 * and startUpdate, which either opens the store or downloads an APK.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.belmenix.nplayer_1.update.DataDownloader;
import com.belmenix.nplayer_1.update.PhoneSettings;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

public class UpdateManager {
    /**
     * Lazily created by getInstance and shared by every caller; updateInfoList and currentInfo are
     * written on the checking thread and read later by the handler and dialog code.
     */
    private static UpdateManager instance = null;
    private ArrayList updateInfoList;
    private UpdateInfo currentInfo = null;

    public static UpdateManager getInstance() {
        if (UpdateManager.instance == null) {
            UpdateManager.instance = new UpdateManager();
        }

        return UpdateManager.instance;
    }

    private UpdateInfo fetchVersionInfo(Context context) {
        Logger.debug("UpdateManager", "getting new version info");
        String urlString = UpdateUrlBuilder.buildUpdateUrl(context);
        UpdateInfoParser parser = new UpdateInfoParser(urlString);

        if (updateInfoList != null) {
            updateInfoList.clear();
        }

        updateInfoList = parser.parseUpdates();
        // parseUpdates sorts the highest versionCode first, so index 0 is the newest entry; a null
        // result or an empty list throws here, and isNewerVersionAvailable turns that into false.
        return (UpdateInfo) updateInfoList.get(0);
    }

    private UpdateInfo getCurrentInfo() {
        if (updateInfoList != null) {
            // After a fetch this is the same entry as currentInfo; an empty list throws here,
            // which startUpdate catches.
            return (UpdateInfo) updateInfoList.get(0);
        } else {
            return null;
        }
    }

    public void downloadUpdate(String link, Context context, boolean silent) {
        try {
            File downloadFile = new File(context.getExternalFilesDir(null), "update.apk");
            DataDownloader downloader = new DataDownloader();
			
            // The two branches differ only in the last DownloadSettings flag, which takes the
            // value of silent.
            if (silent) {
                downloader.configure(
                        context,
                        new DataDownloader.DownloadSettings(
                                new URL(link),
                                "Update",
                                "Downloading new version",
                                downloadFile,
                                false,
                                true
                        )
                );
            } else {
                downloader.configure(
                        context,
                        new DataDownloader.DownloadSettings(
                                new URL(link),
                                "Update",
                                "Downloading new version",
                                downloadFile,
                                false,
                                false
                        )
                );
            }
			
            // The download starts only when checkConnection returns true; any exception, including
            // a null or malformed link rejected by new URL, is printed and nothing is downloaded.
            Boolean proceed = downloader.checkConnection(context, PhoneSettings.ConnType.TYPE_NVM);
			
            if (proceed == true) {
                Integer[] stuff = new Integer[3];
                stuff[0] = null;
                stuff[1] = null;
                stuff[2] = null;
                downloader.execute(stuff);
            }
			
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isNewerVersionAvailable(Context context) {
        boolean ret = false;
        try {
            // If the fetch throws, this assignment is skipped and currentInfo keeps the value from
            // an earlier check.
            currentInfo = fetchVersionInfo(context);
			
            PackageInfo pInfo =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Logger.debug("UpdateManager", "xml versionCode: " + currentInfo.versionCode);
            Logger.debug("UpdateManager", "xml pack: " + currentInfo.packageName);
            Logger.debug("UpdateManager", "xml info: " + currentInfo.info);
			
            // Newer means the installed versionCode is strictly lower: installed 12 against listed
            // 13 gives true, and 13 against 13 gives false.
            if (pInfo.versionCode < currentInfo.versionCode) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    public boolean isUpdateRequired(Context context) {
        boolean ret = false;
		
        if (currentInfo != null) {
            try {
                PackageInfo pInfo =
                        context.getPackageManager().getPackageInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                // The test is inclusive: with reqForVersionCode 12, an installed 12 or lower must
                // update while 13 need not. A list without that tag leaves it at 0.
                if (pInfo.versionCode <= currentInfo.reqVersionCode) {
                    ret = true;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                ret = false;
            }
        }
		
        return ret;
    }

    public int getUpdateType() {
        if (currentInfo != null) {
            return currentInfo.updateType;
        }
        return UpdateInfo.TYPE_UNKNOWN;
    }

    public boolean isAutoUpdateDisabled() {
        if (currentInfo != null) {
            return currentInfo.disableAutoUpdate;
        }
        return false;
    }

    public void startUpdate(Activity act, boolean silent) {

        try {
            UpdateInfo info = getCurrentInfo();
            if (info != null) {
                // Only TYPE_MARKET opens the store; TYPE_APK and TYPE_UNKNOWN both go to
                // downloadUpdate with apkLink, which stays null if the list had no apkLink tag.
                if (info.updateType == UpdateInfo.TYPE_MARKET) {
                    StoreLauncher.openStore(act);
                    // Blocks the calling thread for three seconds before finishing the activity
                    // that launched the store.
                    Thread.sleep(3000);
                    act.finish();
                } else {
                    this.downloadUpdate(info.apkLink, act, silent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public synchronized void checkForUpdate(Activity activity, boolean showToast) {
        long delay = 34560000L;

        // A check runs only when PreferenceTimestamps finds the stored update_check time older
        // than delay.
        if(!PreferenceTimestamps.getInstance().isOlderThan(activity, "update_check", delay)) {
            return;
        }
        Logger.debug("UpdateManager", "Checking update...");
        // The time is saved before the check runs, so even a failed check holds off further checks
        // until the delay passes; synchronized keeps two callers from both passing the test at
        // once.
        PreferenceTimestamps.getInstance().saveCurrentTime(activity, "update_check");
        // UpdateHandler uses Handler's no-argument constructor, so results arrive on the looper of
        // the thread calling checkForUpdate, and that thread needs a looper.
        UpdateHandler updateHandler = new UpdateHandler(this, activity, showToast);
        new ExceptionHandlingThread(new UpdateCheckRunnable(this, activity, updateHandler)).start();
    }
}
