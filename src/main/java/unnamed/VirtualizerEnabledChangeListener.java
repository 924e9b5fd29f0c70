/*
 * Turns the virtualizer on or off from a checkbox on the equalizer screen and enables or disables
 * the virtualizer seek bar to match.
 */
package unnamed;

import android.widget.CompoundButton;

import com.belmenix.nplayer_1.glscreen.ActivityEQ;

public class VirtualizerEnabledChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ActivityEQ activity;

    public VirtualizerEnabledChangeListener(ActivityEQ activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Without virtualizer control both the effect and the seek bar are left as they are.
        if(AudioEffectManager.getInstance().hasVirtualizerControl()) {
            if(isChecked) {
                AudioEffectManager.getInstance().setVirtualizerEnabled(true);
                ActivityEQ.getVirtualizerSeekBar(this.activity).setEnabled(true);
            } else {
                AudioEffectManager.getInstance().setVirtualizerEnabled(false);
                ActivityEQ.getVirtualizerSeekBar(this.activity).setEnabled(false);
            }
        }

    }
}
