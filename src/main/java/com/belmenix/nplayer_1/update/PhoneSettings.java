/*
 * Lazily created singleton that reports the device's current data connection and external storage
 * state, for the downloader's pre-checks.
 */
package com.belmenix.nplayer_1.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import unnamed.Logger;

public class PhoneSettings {

	private static PhoneSettings	instance	= null;

	private PhoneSettings() {

	}

	public static PhoneSettings getInstance() {
		if (instance == null) {
			instance = new PhoneSettings();
		}
		return instance;
	}

	public ConnType getConnectionType(Context ctx) {
		ConnType currentConnType = null;
		ConnectivityManager conMan = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifiInfo = conMan
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = conMan
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		// Wi-Fi wins when both networks are connected, and a missing NetworkInfo counts as not
		// connected.
		if (wifiInfo != null && wifiInfo.isConnected()) {
			Logger.info("Muzodajnia", "Wifi avaliable");
			currentConnType = ConnType.TYPE_WIFI;
		} else if (mobileInfo != null && mobileInfo.isConnected()) {
			Logger.info("Muzodajnia", "Mobile connection detected");
			currentConnType = ConnType.TYPE_MOBILE;
		} else {
			Logger.info("Muzodajnia", "No relevant data connection");
			currentConnType = ConnType.TYPE_NONE;
		}
		return currentConnType;
	}

	public boolean isExternalStorageMounted() {
		String status = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts, so storage mounted read-only returns false.
		return status.equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * getConnectionType never returns TYPE_NVM; callers pass it as the desired type to accept any
	 * connection.
	 */
	public enum ConnType {
		TYPE_WIFI, TYPE_MOBILE, TYPE_NONE, TYPE_NVM;
	}
}
