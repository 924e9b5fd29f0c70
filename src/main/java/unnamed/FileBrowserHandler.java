/*
 * Handler that turns each incoming message into a rebind of the row at message.arg1, but only
 * while the adapter is still active.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class FileBrowserHandler extends Handler {
	final FileBrowserAdapter adapter;

	FileBrowserHandler(FileBrowserAdapter adapter) {
		this.adapter = adapter;
	}

	// arg1 - pozycja
	public void handleMessage(Message message) {
		if (adapter.active) {
			adapter.refreshItem(message.arg1);
		}
	}
}
