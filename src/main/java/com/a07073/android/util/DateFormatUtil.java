/*
 * Formats the current moment in the device's default time zone as a timestamp string with second
 * precision.
 */
package com.a07073.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {

	/** 当前时间, e.g. 2014-05-20 14:30:05 */
	public static String nowDataString() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
