/*
 * Click handler that toggles the service controller's shuffle mode and shows a toast with the text
 * returned by Main.applyShuffleMode.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.belmenix.nplayer_1.glscreen.Main;

public class ShuffleButtonListener implements View.OnClickListener {
	final Main main;

	public ShuffleButtonListener(Main main) {
		this.main = main;
	}

	// cycles to the next shuffle mode
	@Override
	public void onClick(View v) {
		String message;
		if ((Main.getServiceConnection(main) != null) && (Main.getServiceConnection(main).controller != null)) {
			int mode = Main.getServiceConnection(main).controller.getShuffleMode();
			// Only modes 0 and 1 exist, so 0 becomes 1 and 1 goes to 2, which wraps back to 0.
			mode++;
			if (mode > 1) {
				mode = 0;
			}

			message = Main.applyShuffleMode(main, mode);
			CustomToast.makeToastWithGravity(main, message, Toast.LENGTH_SHORT, Gravity.BOTTOM)
					.show();
		} else {
			Logger.error("ErrorState", "state or service is null at shuffle button OnClick()!");
		}
	}
};
