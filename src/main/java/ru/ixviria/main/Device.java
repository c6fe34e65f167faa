package ru.ixviria.main;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.provider.Settings;

/** Who this device is. */
public class Device {

	/** Name of the first account on the device, or null when there is none. */
	public static String getUsername() {
		try {
			Account[] accounts = AccountManager.get(ReaderApplication.Self()).getAccounts();
			return accounts.length > 0 ? accounts[0].name : null;
		} catch (Exception e) {
			return null;
		}
	}

	/** The device's ANDROID_ID. */
	public static String ID() {
		return Settings.Secure.getString(ReaderApplication.Self().getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
