/*
 * Same open, use and close wrapper as EveryDayImpl, but for rows keyed by what alone.
 * setJsonFromDb checks with queryWhat, which ignores age, so an expired row is overwritten with a
 * new time instead of duplicated; a stored empty json counts as no row.
 */
package com.a07073.gamezone.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class JsonImpl {

	public static String getJsonFromDb(int what,
			Context mContext) {
		DbAdapter myDbAdapter = new DbAdapter(mContext);
		SQLiteDatabase db = myDbAdapter.open();
		String json = myDbAdapter.queryJosn(db, what);
		myDbAdapter.close(db);
		return json;
	}

	public static boolean setJsonFromDb(int what, 
			String json, Context mContext) {
		boolean isNetWork = false;
		long newDate = System.currentTimeMillis();
		DbAdapter myDbAdapter = new DbAdapter(mContext);
		SQLiteDatabase db = myDbAdapter.open();
		String oldJson = myDbAdapter.queryWhat(db, what);
		if (!oldJson.equals("")) {
			myDbAdapter.updateJson(db, json, newDate, what);
		} else {
			myDbAdapter.addWhat(db, what, newDate, json);
		}
		myDbAdapter.close(db);
		return isNetWork;
	}
}
