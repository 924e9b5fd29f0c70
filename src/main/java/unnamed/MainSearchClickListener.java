/*
 * Starts Main's search request; any NullPointerException thrown during it is swallowed, so the
 * click then does nothing.
 */
package unnamed;

import android.view.View;

import com.belmenix.nplayer_1.glscreen.Main;

public class MainSearchClickListener implements View.OnClickListener {
    final Main main;

    public MainSearchClickListener(Main main) {
        this.main = main;
    }

    @Override
    public void onClick(View view) {
        try {
            main.onSearchRequested();
        } catch (NullPointerException e) {
        }
    }
}
