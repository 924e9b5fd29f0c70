/*
 * Toggles Main's panel through the static Main.togglePanel helper, the same action as the header
 * and footer listeners.
 */
package unnamed;

import android.view.View;

import com.belmenix.nplayer_1.glscreen.Main;

public class MainToggleClickListener implements View.OnClickListener {
    final Main main;

    public MainToggleClickListener(Main main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        Main.togglePanel(main);
    }
}
