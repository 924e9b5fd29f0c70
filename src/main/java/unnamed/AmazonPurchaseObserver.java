package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;

public class AmazonPurchaseObserver extends BasePurchasingObserver {

	Activity activity = null;

	public AmazonPurchaseObserver(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	/**
	 * Sent after the SDK sends a request to the Amazon App Store to determine whether the IAP API is available
	 * on the device.
	 */
	@Override
	public void onSdkAvailable(final boolean isSandboxMode) {
		super.onSdkAvailable(isSandboxMode);
		Logger.debug("Amazon-IAP", "Application in test mode: " + isSandboxMode);
		if (isSandboxMode) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage("Application in Amazon Test mode").setCancelable(false)
					.setPositiveButton("Ok", new TestModeDialogListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		}
		PurchasingManager.initiateGetUserIdRequest();
	}

	@Override
	public void onGetUserIdResponse(final GetUserIdResponse getUserIdResponse) {
		Logger.debug("Amazon-IAP", "onGetUserIdResponse recieved: Response -" + getUserIdResponse);
		Logger.debug("Amazon-IAP", "RequestId:" + getUserIdResponse.getRequestId());
		Logger.debug("Amazon-IAP", "IdRequestStatus:" + getUserIdResponse.getUserIdRequestStatus());

		if (getUserIdResponse.getUserIdRequestStatus() == GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL) {
			AmazonUserIdStore.saveUserId(getUserIdResponse.getUserId(), activity.getApplicationContext());
			PurchasingManager.initiatePurchaseUpdatesRequest(Offset.fromString(activity
					.getApplicationContext()
					.getSharedPreferences(
							AmazonUserIdStore.loadUserId(activity.getApplicationContext()), Context.MODE_PRIVATE)
					.getString("offset", Offset.BEGINNING.toString())));
		} else {
			Logger.info("Amazon-IAP", "onGetUserIdResponse: Unable to get user ID. Do nothing?");
		}
	}

	/**
	 * Sent after the SDK sends a request to the Amazon App Store for more details on the Item Display Names
	 * and SKUs so they can be displayed to the user.
	 */
	@Override
	public void onItemDataResponse(final ItemDataResponse itemDataResponse) {
		Logger.debug("Amazon-IAP", "onItemDataResponse recieved");
		Logger.debug("Amazon-IAP", "ItemDataRequestStatus" + itemDataResponse.getItemDataRequestStatus());
		Logger.debug("Amazon-IAP", "ItemDataRequestId" + itemDataResponse.getRequestId());
		new ItemDataTask(this).execute(itemDataResponse);
	}

	/**
	 * Sent after the SDK sends a request to the Amazon App Store to purchase an item. The request may
	 * succeed or fail.
	 */
	@Override
	public void onPurchaseResponse(final PurchaseResponse purchaseResponse) {
		Logger.info("Amazon-IAP", "onPurchaseResponse recieved");
		Logger.info("Amazon-IAP", "PurchaseRequestStatus:" + purchaseResponse.getPurchaseRequestStatus());
		new PurchaseTask(this).execute(purchaseResponse);
	}

	/**
	 * Sent after the SDK sends a request to the Amazon App Store to get a user's past purchase records.
	 */
	@Override
	public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse purchaseUpdateResponse) {
		Logger.info("Amazon-IAP", "onPurchaseUpdatesRecived recieved: Response -" + purchaseUpdateResponse);
		Logger.info("Amazon-IAP", "PurchaseUpdatesRequestStatus:" + purchaseUpdateResponse.getPurchaseUpdatesRequestStatus());
		Logger.info("Amazon-IAP", "RequestID:" + purchaseUpdateResponse.getRequestId());
		new PurchaseUpdatesTask(this).execute(purchaseUpdateResponse);
	}

	/**
	 * Used to log the Receipt details.
	 * 
	 * @param receipt
	 */
	final void logReceipt(final Receipt receipt) {
		Logger.debug(
				"Amazon-IAP",
				String.format("Receipt: ItemType: %s Sku: %s SubscriptionPeriod: %s",
						receipt.getItemType(), receipt.getSku(),
						receipt.getSubscriptionPeriod()));
	}

	final SharedPreferences getPreferences() {
		final SharedPreferences prefs = activity.getSharedPreferences(
				AmazonUserIdStore.loadUserId(activity), Context.MODE_PRIVATE);
		Logger.debug("Amazon-IAP", "Amazon save shared pref user id:" + AmazonUserIdStore.loadUserId(activity));
		return prefs;
	}

	final SharedPreferences.Editor getPreferencesEditor() {
		return getPreferences().edit();
	}
}
