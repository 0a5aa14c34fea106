/*
 * Reads a boolean from the app's default shared preferences, looked up afresh on each call;
 * defValue applies when the key is absent.
 */
package com.BraraFen.MediaPlus.utils;

import android.preference.PreferenceManager;

import com.BraraFen.MediaPlus.AeeApplication;

public class MySharedPreferences {
	public static boolean getBoolean(String key, boolean defValue) {
		return PreferenceManager.getDefaultSharedPreferences(AeeApplication.getAppContext()).getBoolean(key, defValue);
	}
}
