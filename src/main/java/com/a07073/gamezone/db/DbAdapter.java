/*
 * Keeps a one-table SQLite cache of JSON strings with the time each was stored. Rows are keyed by
 * an integer what and, for some rows, also by gi_id and gt_id. A caller creates the adapter with a
 * Context and calls open() to build the helper and get a writable database. It passes that
 * database to each query, insert or update method and ends with close(). The inner helper creates
 * the table on first use and drops and recreates it when the version changes. The two age-checked
 * JSON lookups treat a row older than one day as absent by returning an empty string.
 */
package com.a07073.gamezone.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbAdapter {
	//数据库名称
	public static final String DB_GAME = "game.db";
	//表名
	public static final String CACHE_TBL = "cacheTbl";
	//版本
	public static final int VERSTION = 1;

	/**
	 * Integer primary key, so SQLite assigns it on insert; only hasCacheByID reads it.
	 */
	public static final String ID = "_id";
	//标识
	public static final String WHAT = "what";
	//缓存时间
	public static final String DATE = "date";
	//游戏类型id
	public static final String GT_ID = "gt_id";
	//游戏id
	public static final String GI_ID = "gi_id";
	//缓存的json
	public static final String JSON = "json";

	/**
	 * Set by open() and returned to the caller; the other methods work on the database handed to
	 * them, not on this field.
	 */
	private SQLiteDatabase db;
	private Context context;
	/**
	 * Null until open() runs; close() checks it to decide whether there is anything to close.
	 */
	private MyHelper myHelper;

	public DbAdapter(Context context) {
		super();
		this.context = context;
	}
	
	//打开、关闭数据库
	public SQLiteDatabase open() {
		// Each call builds a new helper; getWritableDatabase creates the file and runs onCreate
		// the first time the database does not exist.
		myHelper = new MyHelper();
		db = myHelper.getWritableDatabase();
		return db;
	}

	public void close(SQLiteDatabase db) {
		// If open() was never called, nothing is closed, not even the database passed in.
		if (myHelper != null) {
			myHelper.close();
			db.close();
		}
	}

	/**
	 * Inserts a full row without checking whether one with the same what, gi_id and gt_id already
	 * exists.
	 */
	public void addCache(SQLiteDatabase db,int what,long date, int gi_id, int gt_id, String json) {
		ContentValues values = new ContentValues();
		values.put(WHAT, what);
		values.put(DATE, date);
		values.put(GI_ID, gi_id);
		values.put(GT_ID, gt_id);
		values.put(JSON, json);
		db.insert(CACHE_TBL, null, values);
	}
	//根据what查询缓存时间
	public long queryDate(SQLiteDatabase db, int what) {
		// Zero is returned when no row has this what.
		long date = 0;
		String[] colum = { DATE };
		Cursor cursor = db.query(CACHE_TBL, colum, WHAT +"=?",
				new String[] { String.valueOf(what) }, null, null, null);
		// If several rows share the what, only the first one the cursor returns is read.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			// DATE is declared text, so SQLite stores the long as text and getLong converts it
			// back.
			date = cursor.getLong(0);
		}
		if (cursor != null) {
			cursor.close();
		}
		return date;
	}
	//根据what查询json数据
	public String queryJosn(SQLiteDatabase db, int what) {
		// The empty string stands for both no row and an expired row, so callers cannot tell the
		// two apart.
		String json = "";
		String[] colum = { JSON, DATE };
		Cursor cursor = db.query(CACHE_TBL, colum, WHAT + "=?",
				new String[] { String.valueOf(what) }, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			json = cursor.getString(0);
			long date = cursor.getLong(1);
			// 24 * 60 * 60 * 1000 is 86,400,000 ms, one day, and fits in an int. A row saved at
			// 1,000,000 and read at 90,000,000 is 89,000,000 ms old, so its json is dropped and
			// the empty string is returned.
			if (System.currentTimeMillis() - date > 24 * 60 * 60 * 1000) {
				json = "";
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return json;
	}
	//根据what更新时间
	public void updateDate(SQLiteDatabase db, long date, int what) {
		ContentValues values = new ContentValues();
		values.put(DATE, date);
		// Updates every row with this what; if none match, nothing changes.
		db.update(CACHE_TBL, values, WHAT + "=?",
				new String[] { String.valueOf(what) });
	}
	//根据what更新json
	public void updateJson(SQLiteDatabase db, String json, long date, int what) {
		ContentValues values = new ContentValues();
		values.put(JSON, json);
		values.put(DATE, date);
		db.update(CACHE_TBL, values, WHAT + "=?",
				new String[] { String.valueOf(what) });
	}
	
	/**
	 * Like queryJosn but with no age check, so JsonImpl can tell whether any row exists, even an
	 * expired one; a row holding an empty json looks the same as no row.
	 */
	public String queryWhat(SQLiteDatabase db, int what) {
		String json = "";
		String[] colum = { JSON };
		Cursor cursor = db.query(CACHE_TBL, colum, WHAT + "=?",
				new String[] { String.valueOf(what) }, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			json = cursor.getString(0);
		}
		if (cursor != null) {
			cursor.close();
		}
		return json;
	}
	
	/**
	 * Leaves gi_id and gt_id null, so these rows never match the three-key lookups.
	 */
	public void addWhat(SQLiteDatabase db, int what,long date,String json) {
		ContentValues values = new ContentValues();
		values.put(WHAT, what);
		values.put(DATE,date);
		values.put(JSON,json);
		db.insert(CACHE_TBL, null, values);
	}
	
	//根据给出的标示（游戏类型，游戏id，what）查询json数据
	public String queryJosnByID(SQLiteDatabase db, int what, int id, int d_id) {
		// id is matched against gi_id and d_id against gt_id, in that order; the result follows
		// the same one-day rule as queryJosn.
		String json = "";
		String[] colum = { JSON, DATE };
		Cursor cursor = db.query(CACHE_TBL, colum, WHAT + "=? and " + GI_ID
				+ "=? and " + GT_ID + "=?",
				new String[] { String.valueOf(what), String.valueOf(id),
						String.valueOf(d_id) }, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			json = cursor.getString(0);
			long date = cursor.getLong(1);
			if (System.currentTimeMillis() - date > 24 * 60 * 60 * 1000) {
				json = "";
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return json;
	}
	//根据给出的标示（游戏类型，游戏id，what）判断是否已有缓存记录，不判断是否过期
	public boolean hasCacheByID(SQLiteDatabase db, int what, int gi_id, int gt_id) {
		Cursor cursor = db.query(CACHE_TBL, new String[] { ID }, WHAT + "=? and " + GI_ID
				+ "=? and " + GT_ID + "=?", new String[] { String.valueOf(what),
				String.valueOf(gi_id), String.valueOf(gt_id) }, null, null, null);
		// Only presence counts here and age is not checked, so an expired row still makes
		// EveryDayImpl update rather than insert.
		boolean has = cursor != null && cursor.getCount() > 0;
		if (cursor != null) {
			cursor.close();
		}
		return has;
	}
	//根据给出的标示（游戏类型，游戏id，what）更新json数据
	public void updateJsonByID(SQLiteDatabase db, String json, long date,
			int what, int gi_id, int gt_id) {
		ContentValues values = new ContentValues();
		values.put(JSON, json);
		values.put(DATE, date);
		// gi_id and gt_id are rewritten with the same values the where clause matched, so the row
		// keeps its keys.
		values.put(GI_ID, gi_id);
		values.put(GT_ID, gt_id);
		db.update(CACHE_TBL, values, WHAT + "=? and " + GI_ID + "=? and "
				+ GT_ID + "=?", new String[] { String.valueOf(what),
				String.valueOf(gi_id), String.valueOf(gt_id) });
	}
	//添加json数据，同时添加游戏id和游戏类型标示
	public void addWhatById(SQLiteDatabase db, int what, long date, String json, int gi_id, int gt_id) {
		// Inserts the three-key row that queryJosnByID and hasCacheByID look up later.
		ContentValues values = new ContentValues();
		values.put(WHAT, what);
		values.put(DATE, date);
		values.put(JSON, json);
		values.put(GI_ID,gi_id);
		values.put(GT_ID,gt_id);
		db.insert(CACHE_TBL, null, values);
	}
	
//创建数据库，同时执行表的创建 
	class MyHelper extends SQLiteOpenHelper {

		/**
		 * MyHelper is an inner class, so it can pass the outer adapter's context to
		 * SQLiteOpenHelper.
		 */
		public MyHelper() {
			super(context, DB_GAME, null, VERSTION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Every data column is declared text, so numbers inserted into them are stored as
			// text, and where clauses compare them against String.valueOf arguments.
			String sql = "create table " + CACHE_TBL + "(" +ID+" integer  primary key, "+ WHAT
					+ " text," + DATE + " text," + GI_ID + " text," + GT_ID
					+ " text," + JSON + " text)";
			db.execSQL(sql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Upgrading discards all cached rows rather than migrating them; the cache fills again
			// as data is saved.
			db.execSQL("drop table if exists " + CACHE_TBL);
			onCreate(db);
		}

	}

}
