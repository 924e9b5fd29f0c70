/*
 * Skips to the next track through Main's service connection controller; the click does nothing
 * while either the connection or its controller is null.
 */
package unnamed;

import android.view.View;

import com.belmenix.nplayer_1.glscreen.Main;

public class MainNextClickListener implements View.OnClickListener {
    final Main main;

    public MainNextClickListener(Main main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        if (Main.getServiceConnection(main) != null && Main.getServiceConnection(main).controller != null)
            Main.getServiceConnection(main).controller.next();
    }
}
