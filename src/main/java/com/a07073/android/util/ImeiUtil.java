/*
 * Reads the telephony device id and turns both a null id and any exception, such as a missing
 * permission, into an empty string.
 */
package com.a07073.android.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class ImeiUtil {

	/**
	 * The phone's device id, "" when there is none.
	 */
	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
