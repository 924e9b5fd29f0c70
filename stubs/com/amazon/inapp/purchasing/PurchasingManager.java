// Stand-in for the Amazon in-app purchasing SDK (not served; a billing service): requests are answered on the main
// looper to the registered observer. Nothing is bought or owned: the user id is known, and a SKU owned, only after a
// test's own call to setTestUserId / setTestEntitled; otherwise user id requests and purchases FAIL and the purchase
// history lists no receipts.
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class PurchasingManager {
	private static BasePurchasingObserver observer;
	private static String userId;
	private static final Set<String> entitledSkus = new HashSet<String>();
	private static int requests;

	private PurchasingManager() {
	}

	/** Test hook: the store's signed-in user (null: none). */
	public static void setTestUserId(String id) {
		userId = id;
	}

	/** Test hook: marks a SKU as owned by the user. */
	public static void setTestEntitled(String sku) {
		entitledSkus.add(sku);
	}

	public static void registerObserver(BasePurchasingObserver o) {
		observer = o;
		post(new Runnable() {
			public void run() {
				observer.onSdkAvailable(false);
			}
		});
	}

	public static String initiateGetUserIdRequest() {
		final String id = nextId();
		final GetUserIdResponse r = new GetUserIdResponse(id, userId != null
				? GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL : GetUserIdResponse.GetUserIdRequestStatus.FAILED, userId);
		post(new Runnable() {
			public void run() {
				observer.onGetUserIdResponse(r);
			}
		});
		return id;
	}

	public static String initiatePurchaseRequest(String sku) {
		final String id = nextId();
		boolean owned = userId != null && entitledSkus.contains(sku);
		final PurchaseResponse r = new PurchaseResponse(id, user(), owned ? PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL
				: PurchaseResponse.PurchaseRequestStatus.FAILED, owned ? new Receipt(sku, Item.ItemType.ENTITLED) : null);
		post(new Runnable() {
			public void run() {
				observer.onPurchaseResponse(r);
			}
		});
		return id;
	}

	public static String initiatePurchaseUpdatesRequest(Offset offset) {
		final String id = nextId();
		Set<Receipt> receipts = new HashSet<Receipt>();
		if (userId != null)
			for (String sku : entitledSkus)
				receipts.add(new Receipt(sku, Item.ItemType.ENTITLED));
		final PurchaseUpdatesResponse r = new PurchaseUpdatesResponse(id, user(),
				PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL, receipts,
				Collections.<String>emptySet(), offset, false);
		post(new Runnable() {
			public void run() {
				observer.onPurchaseUpdatesResponse(r);
			}
		});
		return id;
	}

	private static String user() {
		return userId != null ? userId : "";
	}

	private static String nextId() {
		return Integer.toString(++requests);
	}

	private static void post(Runnable r) {
		if (observer != null)
			new Handler(Looper.getMainLooper()).post(r);
	}
}
