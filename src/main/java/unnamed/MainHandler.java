/*
 * Handler that runs on the given Looper and shows or hides Main's controls. A message whose what
 * is 1 makes them VISIBLE, and any other value sets them to GONE.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.belmenix.nplayer_1.glscreen.Main;

public class MainHandler extends Handler {
    final Main main;

    public MainHandler(Main main, Looper mainLooper) {
        super(mainLooper);

        this.main = main;
    }

    @Override
    public void handleMessage(android.os.Message msg) {

        if (msg.what == 1)
            Main.getControls(main).setVisibility(android.view.View.VISIBLE);
        else
            Main.getControls(main).setVisibility(android.view.View.GONE);
    }
}
