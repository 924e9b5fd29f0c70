/*
 * Turns bass boost on or off from a checkbox on the equalizer screen and enables or disables the
 * bass boost seek bar to match.
 */
package unnamed;

import android.widget.CompoundButton;

import com.belmenix.nplayer_1.glscreen.ActivityEQ;

public class EqEnabledChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ActivityEQ activity;

    public EqEnabledChangeListener(ActivityEQ activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Without bass boost control both the effect and the seek bar are left as they are.
        if(AudioEffectManager.getInstance().hasBassBoostControl()) {
            if(isChecked) {
                AudioEffectManager.getInstance().setBassBoostEnabled(true);
                ActivityEQ.getBassBoostSeekBar(this.activity).setEnabled(true);
            } else {
                AudioEffectManager.getInstance().setBassBoostEnabled(false);
                ActivityEQ.getBassBoostSeekBar(this.activity).setEnabled(false);
            }
        }

    }
}
