/*
 * Opens Main's activity options menu when the bound view is clicked.
 */
package unnamed;

import android.view.View;

import com.belmenix.nplayer_1.glscreen.Main;

public class MainOptionsMenuClickListener implements View.OnClickListener {
    final Main main;

    public MainOptionsMenuClickListener(Main main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        main.openOptionsMenu();
    }
}
