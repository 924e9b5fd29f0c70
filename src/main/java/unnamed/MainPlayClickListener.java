/*
 * Marks Main's play button selected and shows child 0 of its ViewSwitcher; MainStopClickListener
 * selects child 1.
 */
package unnamed;

import android.view.View;

import com.belmenix.nplayer_1.glscreen.Main;

public class MainPlayClickListener implements View.OnClickListener {
    final Main main;

    public MainPlayClickListener(Main main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        Main.getPlayButton(main).setSelected(true);
        Main.getViewSwitcher(main).setDisplayedChild(0);
    }
}
