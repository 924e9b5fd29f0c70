// Stand-in for the Amazon in-app purchasing SDK (not served; a billing service): a product's store data.
package com.amazon.inapp.purchasing;

public class Item {
	public enum ItemType { CONSUMABLE, ENTITLED, SUBSCRIPTION }

	private final String sku, title, price, description;
	private final ItemType type;

	public Item(String sku, ItemType type, String price, String title, String description) {
		this.sku = sku;
		this.type = type;
		this.price = price;
		this.title = title;
		this.description = description;
	}

	public String getSku() {
		return sku;
	}

	public ItemType getItemType() {
		return type;
	}

	public String getPrice() {
		return price;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}
}
