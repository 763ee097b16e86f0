/*
 * Collects purchases keyed by product id; IabHelper fills it during an inventory query.
 */
package tw.com.elbetro.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 查詢到的已購買 (尚未消耗) 商品 */
public class Inventory {
	/**
	 * Insertion order is kept. A second purchase with the same sku replaces the first but keeps
	 * its place.
	 */
	private final Map<String, Purchase> mPurchaseMap = new LinkedHashMap<String, Purchase>();

	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	public List<Purchase> getAllPurchases() {
		// Returns a new list, so changing it does not affect the map.
		return new ArrayList<Purchase>(mPurchaseMap.values());
	}

	void addPurchase(Purchase p) {
		mPurchaseMap.put(p.getSku(), p);
	}
}
