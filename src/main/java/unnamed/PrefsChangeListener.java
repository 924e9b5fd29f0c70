/*
 * Keeps the controller in step with the audio stream server preference and ignores every other
 * key. Turning it on creates and starts a new AudioProxyServer. Turning it off while a server runs
 * stops playback first and then the server, since the player may be reading the track through it.
 */
package unnamed;

import android.content.SharedPreferences;

import com.belmenix.nplayer_1.R;

class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final AudioController controller;

    PrefsChangeListener(AudioController controller) {
        this.controller = controller;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        if (key.equals(controller.service.getString(R.string.pref_filter_audiostreamserver_key))) {
            this.controller.streamingEnabled = sp.getBoolean(key, false);
            if (this.controller.streamingEnabled) {
                this.controller.streamServer = new AudioProxyServer();
                this.controller.streamServer.start();
            } else {
                if ((this.controller.streamServer != null) && (this.controller.streamServer.isRunning())) {
                    this.controller.stop();
                    this.controller.streamServer.stop();
                }
            }
        }
    }
}
