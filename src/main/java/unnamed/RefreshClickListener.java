/*
 * Click handler whose only action is to toggle the panel on the held Main.
 */
package unnamed;

import android.view.View;

import com.belmenix.nplayer_1.glscreen.Main;

public class RefreshClickListener implements View.OnClickListener {
	final Main main;

	public RefreshClickListener(Main main) {
		this.main = main;
	}

	@Override
	public void onClick(View v) {
		Main.togglePanel(main);
	}
}
