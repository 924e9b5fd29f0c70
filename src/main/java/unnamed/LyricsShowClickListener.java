/*
 * Click handler on the lyrics screen that asks the lyrics plugin to open the song being shown; the
 * song and the plugin connection are read back from the activity through its static accessors.
 */
package unnamed;

import android.os.RemoteException;
import android.view.View;

import com.belmenix.nplayer_1.lyrics.ActivityLyricsShow;

public class LyricsShowClickListener implements View.OnClickListener {


    final ActivityLyricsShow activity;


    public LyricsShowClickListener(ActivityLyricsShow activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Checks run in order: network, plugin installed, plugin connected. After the network
        // check, each failure ends in the follow-up download prompt.
        if (!NetworkUtil.isConnectedNotify(activity, true)) {
            return;
        }

        // When the plugin is missing, any open connection is closed before the prompt.
        if (!ActivityLyricsShow.getLyricsPlugin(activity).isPluginInstalled()) {
            if (ActivityLyricsShow.getLyricsPlugin(activity).isConnected()) {
                ActivityLyricsShow.getLyricsPlugin(activity).disconnect();
            }

            LyricsDownloader.showDownloadPrompt(activity, true);
            return;
        }

        if (ActivityLyricsShow.getLyricsPlugin(activity).isConnected()) {
            try {
                // Artist, title and album come from the activity in that order.
                ActivityLyricsShow.getLyricsPlugin(activity).openLyrics(ActivityLyricsShow.getArtist(activity),
                        ActivityLyricsShow.getSongTitle(activity), ActivityLyricsShow.getAlbum(activity));
            } catch (RemoteException ex) {
                LyricsDownloader.showDownloadPrompt(activity, true);
            }
        } else {
            LyricsDownloader.showDownloadPrompt(activity, true);
        }
    }
}
