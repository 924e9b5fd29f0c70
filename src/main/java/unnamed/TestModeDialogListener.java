/*
 * Closes the sandbox test-mode dialog shown by AmazonPurchaseObserver by cancelling it when Ok is
 * pressed.
 */
package unnamed;

import android.content.DialogInterface;

class TestModeDialogListener implements DialogInterface.OnClickListener {

	final AmazonPurchaseObserver owner;

	TestModeDialogListener(AmazonPurchaseObserver owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
