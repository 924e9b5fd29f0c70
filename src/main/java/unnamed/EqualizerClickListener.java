/*
 * Click handler that opens the equalizer screen, checking entitlement first only when the store
 * type is 3.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.belmenix.nplayer_1.glscreen.ActivityEQ;
import com.belmenix.nplayer_1.glscreen.Main;

public class EqualizerClickListener implements View.OnClickListener {
	final Main main;
	public EqualizerClickListener(Main main) {
		this.main = main;
	}

	@Override
	public void onClick(View v) {
		if (StoreLauncher.storeType == 3) {
			// Store type 3 starts ActivityEQ only if the user id store reports entitlement.
			if (AmazonUserIdStore.isEntitled(main)) {
				Intent i = new Intent(main, ActivityEQ.class);
				main.startActivity(i);
			} else {
				// offer the full version when the trial check does not pass
				if (!TrialManager.getInstance().verifyTrial(main, false)) {
					Main.showFullVersionDialog(main, false);
				}
			}
		} else {
			// Any other store type opens the equalizer without checks.
			Intent i = new Intent(main, ActivityEQ.class);
			main.startActivity(i);
		}
	}
}
