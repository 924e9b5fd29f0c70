/*
 * Applies the reverb spinner's position as a PresetReverb preset on the shared AudioEffectManager,
 * then enables reverb and calls saveSettings. When the activity has a service connection with a
 * controller, it also attaches reverb to that controller's player.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belmenix.nplayer_1.glscreen.ActivityEQ;

public class ReverbPresetSelectListener implements AdapterView.OnItemSelectedListener {
    final ActivityEQ activity;

    public ReverbPresetSelectListener(ActivityEQ activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        if(AudioEffectManager.getInstance().hasReverbControl()) {
            Logger.debug("PR", "SET reverb : " + position);
            short preset = (short) position;
            // The spinner position is used directly as the preset number; positions outside 0 to 6
            // are logged and ignored.
            if(preset >= 0 && preset <= 6) {
                // Any exception from setting the preset, enabling, saving or attaching is logged
                // and not rethrown, and the steps after the failing one are skipped.
                try {
                    AudioEffectManager.getInstance().presetReverb.setPreset(preset);
                    AudioEffectManager.getInstance().setReverbEnabled(true);
                    AudioEffectManager.getInstance().saveSettings(this.activity);
                    if(ActivityEQ.getServiceConnection(this.activity) != null && ActivityEQ.getServiceConnection(this.activity).controller != null) {
                        AudioEffectManager.getInstance().attachReverb(ActivityEQ.getServiceConnection(this.activity).controller.getPlayer());
                    }
                } catch (Exception e) {
                    Logger.warn("EQ", "PresetReverb: SetPreset() has failed! Ignoring.");
                }
            } else {
                Logger.warn("EQ", "PresetReverb preset out of bounds! Ignoring.");
            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
