/*
 * Yes button of the store type 1 download prompt; it passes the stored context to StoreLauncher's
 * open call for the plugin.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

class PluginDownloadClickListener implements DialogInterface.OnClickListener {
    private final Context context;

    PluginDownloadClickListener(Context _context) {
        context = _context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StoreLauncher.openMusixmatch(context);
    }
}
