/*
 * Wraps DbAdapter for cache rows keyed by what, gi_id and gt_id, opening and closing the database
 * around each call. getJsonFromDb returns the cached JSON, or an empty string when it is missing
 * or over a day old. setJsonFromDb stamps the JSON with the current time and updates the matching
 * row, or inserts one if none exists.
 */
package com.a07073.gamezone.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class EveryDayImpl {

	public static String getJsonFromDb(int what, int id, int d_id,
			Context mContext) {
		DbAdapter myDbAdapter = new DbAdapter(mContext);
		SQLiteDatabase db = myDbAdapter.open();
		String json = myDbAdapter.queryJosnByID(db, what, id, d_id);
		myDbAdapter.close(db);
		return json;
	}

	public static boolean setJsonFromDb(int what, int id, int d_id,
			String json, Context mContext) {
		boolean isNetWork = false;
		long newDate = System.currentTimeMillis();
		DbAdapter myDbAdapter = new DbAdapter(mContext);
		SQLiteDatabase db = myDbAdapter.open();
		if (myDbAdapter.hasCacheByID(db, what, id, d_id)) {
			myDbAdapter.updateJsonByID(db, json, newDate, what, id, d_id);
		} else {
			myDbAdapter.addWhatById(db, what, newDate, json, id, d_id);
		}
		myDbAdapter.close(db);
		return isNetWork;
	}
}
