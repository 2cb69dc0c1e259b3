/*
 * Immutable item record whose fields are all set once by the constructor. InGameTest expects an
 * order for item 2002 to log price 4400.0 and priceType 1.
 */
package com.welrazo.api.dto;

public final class ItemInfo {

	private final long sUid;
	private final int type;
	private final String name;
	private final float price;
	private final int priceType;
	private final String placeXmlPath;

	public ItemInfo(long sUid, int type, String name, float price,
			int priceType, String placeXmlPath) {
		this.sUid = sUid;
		this.type = type;
		this.name = name;
		this.price = price;
		this.priceType = priceType;
		this.placeXmlPath = placeXmlPath;
	}

	public float getPrice() {
		return price;
	}

	public int getPriceType() {
		return priceType;
	}

}
