package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Google Play's in-app billing service (a billing service, not rebuilt here). It
 * answers unpaid: setup succeeds, nothing is owned and a purchase comes back not paid (response 1,
 * user canceled). Only a test's own call may give it an owned purchase ({@link StandIn#own}) or
 * make the next purchase paid ({@link StandIn#payNext}).
 */
public interface IInAppBillingService {
	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	abstract class Stub {
		private static final StandIn STAND_IN = new StandIn();

		/** On a device this wraps the bound service; here every binder leads to the stand-in. */
		public static IInAppBillingService asInterface(IBinder binder) {
			// Ignores the binder, even null, and always gives the one shared instance; the Play
			// library's asInterface gives null for a null binder and otherwise wraps it in a
			// proxy.
			return STAND_IN;
		}

		public static StandIn standIn() {
			return STAND_IN;
		}
	}

	final class StandIn implements IInAppBillingService {
		private final List<JSONObject> owned = new ArrayList<JSONObject>();
		private boolean payNext;
		private Intent paidResult;

		/** A test's call: the shop holds an unconsumed purchase of sku. */
		public synchronized void own(String packageName, String sku, String developerPayload) {
			owned.add(purchase(packageName, sku, developerPayload));
		}

		/** A test's call: the next purchase is paid. */
		public synchronized void payNext() {
			payNext = true;
		}

		/** What the Play purchase screen hands back to onActivityResult after a paid purchase, else null. */
		public synchronized Intent paidResult() {
			return paidResult;
		}

		public synchronized List<JSONObject> owned() {
			return new ArrayList<JSONObject>(owned);
		}

		public synchronized void reset() {
			owned.clear();
			payNext = false;
			paidResult = null;
		}

		public int isBillingSupported(int apiVersion, String packageName, String type) {
			// Always reports billing as supported, whatever the version or type.
			return 0;
		}

		public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
			Bundle bundle = new Bundle();
			if (!payNext) {
				bundle.putInt("RESPONSE_CODE", 1);
				return bundle;
			}
			payNext = false;
			JSONObject purchase = purchase(packageName, sku, developerPayload);
			owned.add(purchase);
			paidResult = new Intent().putExtra("RESPONSE_CODE", 0)
					.putExtra("INAPP_PURCHASE_DATA", purchase.toString())
					.putExtra("INAPP_DATA_SIGNATURE", "standin-signature");
			Context context = android.app.ActivityThread.currentApplication();
			bundle.putInt("RESPONSE_CODE", 0);
			// The buy intent starts an empty Intent rather than the Play purchase screen, so the
			// purchase result is available only through paidResult.
			bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
			return bundle;
		}

		public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			ArrayList<String> skus = new ArrayList<String>();
			ArrayList<String> data = new ArrayList<String>();
			ArrayList<String> signatures = new ArrayList<String>();
			for (JSONObject purchase : owned) {
				skus.add(purchase.optString("productId"));
				data.add(purchase.toString());
				signatures.add("standin-signature");
			}
			Bundle bundle = new Bundle();
			bundle.putInt("RESPONSE_CODE", 0);
			bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
			bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
			bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
			return bundle;
		}

		public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			for (JSONObject purchase : owned) {
				if (purchase.optString("purchaseToken").equals(purchaseToken)) {
					owned.remove(purchase);
					return 0;
				}
			}
			return 8;
		}

		private static JSONObject purchase(String packageName, String sku, String developerPayload) {
			JSONObject purchase = new JSONObject();
			try {
				purchase.put("orderId", "GPA." + UUID.randomUUID());
				purchase.put("packageName", packageName);
				purchase.put("productId", sku);
				purchase.put("purchaseTime", System.currentTimeMillis());
				purchase.put("purchaseState", 0);
				purchase.put("developerPayload", developerPayload);
				purchase.put("purchaseToken", UUID.randomUUID().toString());
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			return purchase;
		}
	}
}
