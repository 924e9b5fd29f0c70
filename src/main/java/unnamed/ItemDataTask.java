/*
 * Logs, on an AsyncTask background thread, the item data Amazon returns for a data request; it
 * stores nothing and returns null.
 */
package unnamed;

import android.os.AsyncTask;

import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;

import java.util.Map;

class ItemDataTask extends AsyncTask<ItemDataResponse, Void, Void> {

	final AmazonPurchaseObserver observer;

	ItemDataTask(AmazonPurchaseObserver observer) {
		this.observer = observer;
	}

	@Override
	protected Void doInBackground(final ItemDataResponse... params) {
		final ItemDataResponse itemDataResponse = params[0];
		// Only the two successful statuses reach the item loop; any other status ends the task
		// without logging items.
		switch (itemDataResponse.getItemDataRequestStatus()) {
		case SUCCESSFUL:
			break;
		case SUCCESSFUL_WITH_UNAVAILABLE_SKUS:
			// Unavailable SKUs are logged first, and the available items are still listed after
			// the switch.
			for (final String s : itemDataResponse.getUnavailableSkus()) {
				Logger.info("Amazon-IAP", "Unavailable SKU:" + s);
			}
			break;
		default:
			return null;
		}
		final Map<String, Item> itemData = itemDataResponse.getItemData();
		for (final String key : itemData.keySet()) {
			final Item item = itemData.get(key);
			Logger.info(
					"Amazon-IAP",
					String.format("Item: %s\n Type: %s\n SKU: %s\n Price: %s\n Description: %s\n",
							item.getTitle(), item.getItemType(), item.getSku(), item.getPrice(),
							item.getDescription()));
		}
		return null;
	}
}
