/*
 * Applies one equalizer band's level from its seek bar. Changes made while the activity reports it
 * is updating are only logged. Any other change is mapped to a level, range-checked and written to
 * the shared equalizer. It is then shown in the band label, marks the preset as custom, enables
 * the equalizer if needed and ends with saveSettings.
 */
package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

import com.belmenix.nplayer_1.glscreen.ActivityEQ;

public class EqBandSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ActivityEQ activity;
    /**
     * Band index this bar controls; it is checked against the activity's band count before use.
     */
    private final short band;
    private final TextView bandLabel;

    public EqBandSeekListener(ActivityEQ activity, short band, TextView bandLabel) {
        this.activity = activity;
        this.band = band;
        this.bandLabel = bandLabel;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(AudioEffectManager.getInstance().hasEqualizerControl()) {
            if(ActivityEQ.isUpdating(this.activity)) {
                Logger.debug("seekbar", "onProgressChanged - from preset change");
            } else {
                Logger.debug("seekbar", "onProgressChanged - from user");
                short bandIndex = this.band;
                // the seek bar starts at zero, so shift it down by the upper limit of the level range
                short level = (short) (progress - ActivityEQ.getBandLevelRange(this.activity)[1]);
                // For example, with a level range of -1500 to 1500, progress 0 maps to -1500 and
                // progress 3000 maps to 1500; out-of-range bands or levels are only logged.
                if(bandIndex >= 0 && bandIndex < ActivityEQ.getNumberOfBands(this.activity)) {
                    if(level >= ActivityEQ.getBandLevelRange(this.activity)[0] && level <= ActivityEQ.getBandLevelRange(this.activity)[1]) {
                        AudioEffectManager.getInstance().equalizer.setBandLevel(bandIndex, level);
                        // The label is the band level read back through the activity, divided by
                        // 100 with integer division, so 750 shows as 7db.
                        int levelDb = ActivityEQ.getBandLevelFor(this.activity, this.band) / 100;
                        this.bandLabel.setText(levelDb + "db");
                        AudioEffectManager.getInstance().customPreset = true;
                        // Selects the spinner entry just past the presets. EqPresetSelectListener
                        // acts only on positions up to the preset count, so this selection changes
                        // what the spinner shows and applies no preset.
                        ActivityEQ.getPresetSpinner(this.activity).setSelection(ActivityEQ.getNumberOfPresets(this.activity) + 1);
                        if(!AudioEffectManager.getInstance().equalizer.getEnabled()) {
                            AudioEffectManager.getInstance().setEqualizerEnabled(true);
                        }

                        AudioEffectManager.getInstance().saveSettings(this.activity);
                    } else {
                        Logger.warn("@ ActivityEQ", "EQ out of range! Ingoring.");
                    }
                } else {
                    Logger.warn("@ ActivityEQ", "Invalid EQ band number! Ignoring.");
                }
            }
        }

    }
}
