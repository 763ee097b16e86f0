package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for Google Play services' advertising id (ad service, not rebuilt here): one random id
 * for the life of the process.
 */
public class AdvertisingIdClient {
	private static final String ID = UUID.randomUUID().toString();

	public static final class Info {
		private final String id;

		Info(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}

	/**
	 * Gives a random id for each process, not the device's advertising id.
	 */
	public static Info getAdvertisingIdInfo(Context context) {
		return new Info(ID);
	}
}
