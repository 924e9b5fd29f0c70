/*
 * Applies virtualizer strength from a seek bar on the equalizer screen. On each progress change,
 * when the shared AudioEffectManager has virtualizer control and its vrEnabled flag is set, it
 * sets the strength, re-enables the virtualizer and calls saveSettings with the activity.
 */
package unnamed;

import android.widget.SeekBar;

import com.belmenix.nplayer_1.glscreen.ActivityEQ;

public class VirtualizerSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ActivityEQ activity;

    public VirtualizerSeekListener(ActivityEQ activity) {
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
        if(AudioEffectManager.getInstance().hasVirtualizerControl() && AudioEffectManager.getInstance().vrEnabled) {
            // Progress is cast straight to short, so the bar's range must fit in a short.
            AudioEffectManager.getInstance().virtualizer.setStrength((short) progress);
            Logger.debug("VR", "SET progress");
            AudioEffectManager.getInstance().setVirtualizerEnabled(true);
            AudioEffectManager.getInstance().saveSettings(this.activity);
        }

    }
}
