/*
 * Processes an Amazon purchase response off the UI thread and records the unlock flag in the
 * per-user preferences file opened by AmazonPurchaseObserver.getPreferences. When the response
 * belongs to a different user than the stored one, it first saves the new id and starts a
 * purchase-updates request from that user's saved offset, so the flag lands in the new user's
 * file. Only SUCCESSFUL and ALREADY_ENTITLED return true.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;
import com.belmenix.nplayer_1.R;

class PurchaseTask extends AsyncTask<PurchaseResponse, Void, Boolean> {

	final AmazonPurchaseObserver observer;

	PurchaseTask(AmazonPurchaseObserver observer) {
		this.observer = observer;
	}

	@Override
	protected Boolean doInBackground(final PurchaseResponse... params) {
		final PurchaseResponse purchaseResponse = params[0];
		final String userId = AmazonUserIdStore.loadUserId(observer.activity
				.getApplicationContext());
		boolean purchaseOK = false;
		if (!purchaseResponse.getUserId().equals(userId)) {
			Logger.info(
					"Amazon-IAP",
					"PurchaseAsyncTask: different user userid: " + userId + " reposonseUserId: "
							+ purchaseResponse.getUserId());
			AmazonUserIdStore.saveUserId(purchaseResponse.getUserId(),
					observer.activity.getApplicationContext());
			PurchasingManager
					.initiatePurchaseUpdatesRequest(Offset.fromString(observer.activity
							.getApplicationContext()
							.getSharedPreferences(
									AmazonUserIdStore.loadUserId(observer.activity
											.getApplicationContext()), Context.MODE_PRIVATE)
							.getString("offset", Offset.BEGINNING.toString())));
		}
		// getPreferences reloads the stored id, so after a user switch above this opens the new
		// user's file; the editor comes from a second call on the same file.
		final SharedPreferences pref = observer.getPreferences();
		final SharedPreferences.Editor pe = observer.getPreferencesEditor();
		// One unlocker key serves every SKU, so any entitled receipt sets the same single flag.
		final String key = observer.activity.getResources().getString(R.string.amazon_unlocker_key);
		switch (purchaseResponse.getPurchaseRequestStatus()) {
		case SUCCESSFUL:

			Logger.info("Amazon-IAP", "PurchaseAsyncTask: SUCCESSFUL ");
			final Receipt receipt = purchaseResponse.getReceipt();
			// Only ENTITLED receipts set the flag; other item types still commit, count as success
			// and have their receipt logged.
			switch (receipt.getItemType()) {
			case ENTITLED:
				Logger.info("Amazon-IAP", "PurchaseAsyncTask: SUCCESSFUL: ENTITLED ");
				pe.putBoolean(key, true);
				Logger.info("Amazon-IAP", "Save Amazon entitled status to true key: " + key);
				break;
			}
			pe.commit();
			purchaseOK = true;
			observer.logReceipt(purchaseResponse.getReceipt());
			break;
		case FAILED:
			Logger.info("Amazon-IAP", "Failed purchase for request");
			break;
		case INVALID_SKU:
			Logger.info("Amazon-IAP", "Invalid Sku for request ");
			break;
		// The flag is written here even though no receipt is read.
		case ALREADY_ENTITLED:
			Logger.info("Amazon-IAP", "PurchaseAsyncTask: ALREADY_ENTITLED ");
			final String requestId = purchaseResponse.getRequestId();
			pe.putBoolean(key, true);
			pe.commit();
			Logger.info("Amazon-IAP", "Save Amazon entitled status to true key: " + key);
			purchaseOK = true;
			break;
		}
		return purchaseOK;
	}

	@Override
	protected void onPostExecute(final Boolean result) {
		super.onPostExecute(result);
		result.booleanValue();
	}
}
