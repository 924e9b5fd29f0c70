/*
 * Marks Main's stop button selected and shows child 1 of its ViewSwitcher; MainPlayClickListener
 * selects child 0.
 */
package unnamed;

import android.view.View;

import com.belmenix.nplayer_1.glscreen.Main;

public class MainStopClickListener implements View.OnClickListener {
    final Main main;

    public MainStopClickListener(Main main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        Main.getStopButton(main).setSelected(true);
        Main.getViewSwitcher(main).setDisplayedChild(1);
    }
}
