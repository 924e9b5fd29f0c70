/*
 * Dialog click handler that opens the system wireless settings from the downloader's context, then
 * reads the secure install-non-market-apps setting and logs its value.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.belmenix.nplayer_1.update.DataDownloader;

public class OpenWirelessSettingsListener implements DialogInterface.OnClickListener {
    final DataDownloader downloader;

    public OpenWirelessSettingsListener(DataDownloader _downloader) {
        downloader = _downloader;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent i;

            i = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);

        // The context comes from the DataDownloader held by this listener.
        DataDownloader.contextOf(downloader).startActivity(i);

        try {
            // A missing setting throws SettingNotFoundException, which is printed and otherwise
            // ignored; the settings screen has already been started by then.
            int nonMarketApps = Settings.Secure.getInt(DataDownloader.contextOf(downloader).getContentResolver(),
                    Settings.Secure.INSTALL_NON_MARKET_APPS);
            Logger.info("tedst", " " + nonMarketApps);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }
}
