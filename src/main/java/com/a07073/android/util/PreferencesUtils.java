/*
 * Reads and writes string and int values in one private preferences file shared by the whole app,
 * such as the uid that HttpClientConn sends as a cookie.
 */
package com.a07073.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All values live in one SharedPreferences file. Unset strings read "", unset ints 0.
 */
public class PreferencesUtils {

	private static final String NAME = "gamezone";

	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getUserPreferences(Context context, String key) {
		return get(context).getString(key, "");
	}

	/**
	 * commit writes synchronously and blocks until the file is saved; its success flag is dropped.
	 */
	public static void setUserPreferences(Context context, String key, String value) {
		get(context).edit().putString(key, value).commit();
	}

	/**
	 * Reading a key that was stored as a string throws ClassCastException.
	 */
	public static int getIntPreferences(Context context, String key) {
		return get(context).getInt(key, 0);
	}

	public static void setIntPreferences(Context context, String key, int value) {
		get(context).edit().putInt(key, value).commit();
	}
}
