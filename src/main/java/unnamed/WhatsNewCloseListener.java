/*
 * Close-button handler that cancels the WhatsNewDialog it was created for.
 */
package unnamed;

import android.view.View;

class WhatsNewCloseListener implements View.OnClickListener {
final WhatsNewDialog dialog;

WhatsNewCloseListener(WhatsNewDialog dialog) {
	this.dialog = dialog;
}

@Override
public void onClick(View v) {
	dialog.cancel();
}
}
