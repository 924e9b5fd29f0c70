/*
 * Click handler that moves the service controller to the next repeat mode and shows a toast with
 * the text returned by Main.applyRepeatMode.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.belmenix.nplayer_1.glscreen.Main;

public class RepeatButtonListener implements View.OnClickListener {
	final Main main;

	public RepeatButtonListener(Main main) {
		this.main = main;
	}

	// cycles to the next repeat mode
	@Override
	public void onClick(View v) {
		String message;
		if ((Main.getServiceConnection(main) != null) && (Main.getServiceConnection(main).controller != null)) {
			int mode = Main.getServiceConnection(main).controller.getRepeatMode();
			// Modes cycle 0 to 1 to 2 and back to 0. For example, mode 2 becomes 3, which is above
			// 2 and wraps to 0.
			mode++;
			if (mode > 2) {
				mode = 0;
			}

			// The returned string is the text shown in the toast.
			message = Main.applyRepeatMode(main, mode);
			CustomToast.makeToastWithGravity(main, message, Toast.LENGTH_SHORT, Gravity.BOTTOM)
					.show();
		} else {
			Logger.error("ErrorState", "state or service is null at repeat button OnClick()!");
		}
	}
};
