/*
 * Opens store pages for the unlocker, this app and two companion apps, choosing the route from the
 * static storeType: 1 uses the Android Market scheme, 2 the Samsung Apps scheme and 3 the Amazon
 * appstore. For the companion apps, types 2 and 3 show a toast instead of opening a page. Any
 * other storeType value makes every public method do nothing, since none of the switches has a
 * default branch.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.belmenix.nplayer_1.R;

public class StoreLauncher {
	
	/**
	 * The default of 1 selects the Android Market route; the field is public and mutable, so
	 * whatever sets it before these calls decides the store.
	 */
	public static int storeType = 1;
	
	public static void buyUnlocker(Context context) {
		switch(storeType) {
		case 1:
			openMarket(context, "com.belmenix.nplayerunlocker");
			break;
		case 2:
			// If no activity handles the Samsung Apps scheme, this falls back to the Android
			// Market page for the same package.
			try {
				openSamsungStore(context, "com.belmenix.nplayerunlocker");
			} catch (ActivityNotFoundException e) {
				Logger.warn("TAG", "Cannot find Samsung Apps. Fallbacking to AM");
				openMarket(context, "com.belmenix.nplayerunlocker");
			}
			break;
		case 3:
			// Amazon purchases go through the in-app purchasing API with a SKU taken from string
			// resources instead of a store page.
			PurchasingManager.initiatePurchaseRequest(context.getString(R.string.sku_amazon_key));
			break;
		}
	}

	
	
	public static void openMusixmatch(Context context) {
		switch(storeType) {
		case 1:
			openMarket(context, "com.musixmatch.android.lyrify");
			break;
		case 2:
			CustomToast.makeToast(context, context.getString(R.string.musicxmatch_download), Toast.LENGTH_LONG).show();
			break;
		case 3:
			CustomToast.makeToast(context, context.getString(R.string.musicxmatch_download), Toast.LENGTH_LONG).show();
			break;
		}
	}
	
	public static void openLastfm(Context context) {
		switch(storeType) {
		case 1:
			openMarket(context, "fm.last.android");
			break;
		case 2:
			CustomToast.makeToast(context, context.getString(R.string.lastfm_download), Toast.LENGTH_LONG).show();
			break;
		case 3:
			CustomToast.makeToast(context, context.getString(R.string.lastfm_download), Toast.LENGTH_LONG).show();
			break;
		}
	}
	
	public static void openOwnPage(Context context) {
		// Uses the running app's own package name, so the page that opens matches whichever build
		// is installed.
		final String packageName = context.getApplicationContext().getPackageName();

		switch(storeType) {
		case 1:
			openMarket(context, packageName);
			break;
		case 2:
			try {
				openSamsungStore(context, packageName);
			} catch (ActivityNotFoundException e) {
				Logger.warn("TAG", "Cannot find Samsung Apps. Fallbacking to AM");
				openMarket(context, packageName);
			}
			break;
		case 3:
			// Unlike openMarket, there is no fallback here: if nothing handles the amzn scheme,
			// startActivity throws ActivityNotFoundException to the caller.
			openAmazonStore(context, packageName);
			break;
		}
	}
	
	private static void openAmazonStore(Context context, String packageName) {
		Uri uri = Uri.parse("amzn://apps/android?p=" + packageName);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intent);
	}

	public static void openStore(Context context) {
		openOwnPage(context);
	}
	
	private static void openSamsungStore(Context context, String packageName) {
		Intent intentSamsungApps = new Intent();
		intentSamsungApps.setData(Uri.parse("samsungapps://ProductDetail/" + packageName));
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work when the given Context is not an
		// Activity.
		intentSamsungApps.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		context.startActivity(intentSamsungApps);
	}

	private static void openMarket(Context context, String packageName) {
		try {
			Uri uri = Uri.parse("market://details?id=" + packageName);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Uri uri = Uri.parse("https://market.android.com/details?id=" + packageName);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		}
	}

}
