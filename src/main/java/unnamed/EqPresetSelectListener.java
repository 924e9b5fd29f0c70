/*
 * Maps equalizer spinner selections onto the shared equalizer. Entry 0 disables it, and entries 1
 * to n apply preset position minus 1, where n is the activity's preset count. Later entries are
 * ignored. After a preset is applied, its properties are copied into equalizerSettings, the custom
 * flag is cleared and the activity refreshes its band bars.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belmenix.nplayer_1.glscreen.ActivityEQ;

public class EqPresetSelectListener implements AdapterView.OnItemSelectedListener {
    final ActivityEQ activity;

    public EqPresetSelectListener(ActivityEQ activity) {
        this.activity = activity;
    }

    /**
     * Synchronized on this listener, so overlapping calls on the same listener run one at a time.
     */
    @Override
    public synchronized void onItemSelected(AdapterView parent, View view, int position, long id) {
        if(AudioEffectManager.getInstance().hasEqualizerControl()) {
            short preset;
            // With 5 presets, position 0 disables, position 3 applies preset 2, and position 6
            // (the entry EqBandSeekListener selects) fails both branches and does nothing.
            if(position <= 0) {
                AudioEffectManager.getInstance().setEqualizerEnabled(false);
                this.activity.updateBandsLevels();
                Logger.debug("EQ SET", "Preset: disabled");
            } else if(position < ActivityEQ.getNumberOfPresets(this.activity) + 1) {
                // the first spinner entry disables the equalizer, so presets start at index 1
                preset = (short) (position - 1);
                if(preset >= 0 && preset < ActivityEQ.getNumberOfPresets(this.activity)) {
                    AudioEffectManager.getInstance().equalizer.usePreset(preset);
                    if(!AudioEffectManager.getInstance().equalizer.getEnabled()) {
                        AudioEffectManager.getInstance().setEqualizerEnabled(true);
                    }

                    Logger.debug("EQ GET", "Preset: " + AudioEffectManager.getInstance().equalizer.getCurrentPreset() + " " + AudioEffectManager.getInstance().equalizer.getPresetName(AudioEffectManager.getInstance().equalizer.getCurrentPreset()));
                    Logger.debug("EQ GET", "Preset enabled: " + AudioEffectManager.getInstance().equalizer.getEnabled());
                    // Copies the equalizer's properties, as they are after the preset is applied,
                    // into equalizerSettings.
                    AudioEffectManager.getInstance().equalizerSettings = AudioEffectManager.getInstance().equalizer.getProperties();
                    AudioEffectManager.getInstance().customPreset = false;
                    this.activity.updateBandsLevels();
                } else {
                    Logger.warn("@ ActivityEQ", "Invalid EQ selected preset!");
                }
            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView parent) {
        Logger.debug("EQ", "Disabled");
    }
}
