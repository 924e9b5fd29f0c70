/*
 * Applies bass boost strength from a seek bar on the equalizer screen. On each progress change,
 * when the shared AudioEffectManager has bass boost control and its bbEnabled flag is set, it sets
 * the strength, re-enables bass boost and calls saveSettings with the activity.
 */
package unnamed;

import android.widget.SeekBar;

import com.belmenix.nplayer_1.glscreen.ActivityEQ;

public class BassBoostSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ActivityEQ activity;

    public BassBoostSeekListener(ActivityEQ activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(AudioEffectManager.getInstance().hasBassBoostControl() && AudioEffectManager.getInstance().bbEnabled) {
            // Progress is cast straight to short, so the bar's range must fit in a short.
            AudioEffectManager.getInstance().bassBoost.setStrength((short) progress);
            Logger.debug("BB", "SET progress");
            AudioEffectManager.getInstance().setBassBoostEnabled(true);
            AudioEffectManager.getInstance().saveSettings(this.activity);
        }

    }
}
