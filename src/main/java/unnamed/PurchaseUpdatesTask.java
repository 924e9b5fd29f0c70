/*
 * Applies one page of the user's past purchases to the per-user preferences: revoked SKUs clear
 * the unlock flag, entitled receipts set it, and the returned offset is saved under "offset".
 * AmazonPurchaseObserver and PurchaseTask read that offset to start later updates requests. While
 * the response reports more, another request is issued from the new offset, so further pages
 * arrive as new callbacks, each handled by a new task.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;
import com.belmenix.nplayer_1.R;

import java.util.LinkedList;

class PurchaseUpdatesTask extends AsyncTask<PurchaseUpdatesResponse, Void, Boolean> {

	final AmazonPurchaseObserver observer;

	PurchaseUpdatesTask(AmazonPurchaseObserver observer) {
		this.observer = observer;
	}

	@Override
	protected Boolean doInBackground(final PurchaseUpdatesResponse... params) {
		PurchaseUpdatesResponse purchaseUpdateResponse = params[0];
		// Receipt item data are stored in a shared preferences for use throughout the application.
		final SharedPreferences.Editor pe = observer.getPreferencesEditor();
		final String userId = AmazonUserIdStore.loadUserId(observer.activity.getApplicationContext());
		// A response for a user other than the stored one is ignored and returns false, leaving
		// the flag and offset untouched.
		if (purchaseUpdateResponse.getUserId().equals(userId)) {
			// Revocations run before the status check, so they clear the flag even on a FAILED
			// response; when a page holds both a revoke and an entitled receipt, the flag ends
			// true because receipts are written afterwards.
			for (String sku : purchaseUpdateResponse.getRevokedSkus()) {
				Logger.info("Amazon-IAP", "Revoked Sku:" + sku);
				String key = observer.activity.getResources().getString(R.string.amazon_unlocker_key);
				pe.putBoolean(key, false);
				pe.commit();
				Logger.info("Amazon-IAP", "Save Amazon entitled status to false key:" + key);
			}
			switch (purchaseUpdateResponse.getPurchaseUpdatesRequestStatus()) {
			case SUCCESSFUL:
				LinkedList<String> revokedSkuList = new LinkedList<String>();
				for (Receipt receipt : purchaseUpdateResponse.getReceipts()) {
					String key = receipt.getSku();
					// The SKU is replaced by the one unlocker key, so every entitled receipt maps
					// to the same flag.
					key = observer.activity.getResources().getString(R.string.amazon_unlocker_key);
					switch (receipt.getItemType()) {
					case ENTITLED:
						pe.putBoolean(key, true);
						pe.commit();
						Logger.info("Amazon-IAP", "Save Amazon entitled status to true");
						break;
					}
					observer.logReceipt(receipt);
				}
				Offset newOffset = purchaseUpdateResponse.getOffset();
				pe.putString("offset", newOffset.toString());
				pe.commit();
				if (purchaseUpdateResponse.isMore()) {
					Logger.info("Amazon-IAP",
							"Initiating Another Purchase Updates with offset: " + newOffset.toString());
					PurchasingManager.initiatePurchaseUpdatesRequest(newOffset);
				}
				return true;
			case FAILED:
				return false;
			default:
				return false;
			}
		} else {
			return false;
		}

	}

	@Override
	protected void onPostExecute(final Boolean result) {
		super.onPostExecute(result);
		result.booleanValue();
	}
}
