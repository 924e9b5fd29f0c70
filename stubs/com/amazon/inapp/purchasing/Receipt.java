// Stand-in for the Amazon in-app purchasing SDK (not served; a billing service): the receipt of an owned item.
package com.amazon.inapp.purchasing;

public class Receipt {
	private final String sku;
	private final Item.ItemType type;

	public Receipt(String sku, Item.ItemType type) {
		this.sku = sku;
		this.type = type;
	}

	public String getSku() {
		return sku;
	}

	public Item.ItemType getItemType() {
		return type;
	}

	/** Only subscriptions have a period; none are sold here. */
	public Object getSubscriptionPeriod() {
		return null;
	}
}
