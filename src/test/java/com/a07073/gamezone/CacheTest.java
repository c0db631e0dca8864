/*
 * Checks the database cache that keeps one JSON string per request key together with its save
 * time. Entries older than a day read back as empty, saving again replaces the row of that key,
 * and without a network GetData answers from the cache only when a fresh entry of that key exists.
 */
package com.a07073.gamezone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.a07073.gamezone.db.DbAdapter;
import com.a07073.gamezone.db.EveryDayImpl;
import com.a07073.gamezone.db.JsonImpl;
import com.a07073.gamezone.webdata.GetData;

import org.junit.Test;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The day-long first-page cache (db/) and GetData's use of it. */
public class CacheTest extends AppTestBase {

	/**
	 * DAY and MINUTE are in milliseconds; a minute on either side of one day tests the staleness
	 * edge.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L, MINUTE = 60 * 1000L;

	@Test
	public void anEntryOverADayOldIsStale() {
		DbAdapter cache = new DbAdapter(app());
		SQLiteDatabase db = cache.open();
		long now = System.currentTimeMillis();
		cache.addWhat(db, 2001, now - DAY - MINUTE, "old");
		cache.addWhat(db, 3001, now - DAY + MINUTE, "fresh");
		cache.addWhatById(db, 1001, now - DAY - MINUTE, "old pick", 3, 4);
		cache.addWhatById(db, 1001, now - DAY + MINUTE, "fresh pick", 3, 5);
		// A stale row reads back as the empty string, not null.
		assertEquals("", cache.queryJosn(db, 2001));
		assertEquals("fresh", cache.queryJosn(db, 3001));
		// The keyed form matches on both extra ints, so (3,4) and (3,5) are separate entries with
		// separate ages.
		assertEquals("", cache.queryJosnByID(db, 1001, 3, 4));
		assertEquals("fresh pick", cache.queryJosnByID(db, 1001, 3, 5));
		cache.close(db);
	}

	@Test
	public void savingAgainRenewsTheOneRowOfItsKeyAndLeavesNoCursorOpen() {
		// Clears earlier CloseGuard reports so that only leaks from this test are checked at the
		// end.
		ShadowCloseGuard.reset();
		DbAdapter cache = new DbAdapter(app());
		SQLiteDatabase db = cache.open();
		// Stale rows are seeded first, so each save below has an existing row to replace.
		cache.addWhat(db, 2001, System.currentTimeMillis() - 2 * DAY, "old");
		cache.addWhatById(db, 1001, System.currentTimeMillis() - 2 * DAY, "old pick", 3, 4);
		cache.close(db);
		JsonImpl.setJsonFromDb(2001, "a", app());
		JsonImpl.setJsonFromDb(2001, "b", app());
		EveryDayImpl.setJsonFromDb(1001, 3, 4, "pick a", app());
		EveryDayImpl.setJsonFromDb(1001, 3, 4, "pick b", app());
		EveryDayImpl.setJsonFromDb(1001, 3, 5, "other pick", app());
		assertEquals("b", JsonImpl.getJsonFromDb(2001, app()));
		assertEquals("pick b", EveryDayImpl.getJsonFromDb(1001, 3, 4, app()));
		assertEquals("other pick", EveryDayImpl.getJsonFromDb(1001, 3, 5, app()));
		db = cache.open();
		assertEquals(1, rows(db, "2001"));
		// Key 1001 keeps one row per int pair, here (3,4) and (3,5).
		assertEquals(2, rows(db, "1001"));
		cache.close(db);
		for (Throwable open : ShadowCloseGuard.getErrors()) {
			// A cursor left unclosed would be reported here with Cursor in its message.
			assertFalse(open.getMessage(), open.getMessage().contains("Cursor"));
		}
	}

	private static long rows(SQLiteDatabase db, String what) {
		return android.database.DatabaseUtils.queryNumEntries(db, DbAdapter.CACHE_TBL, DbAdapter.WHAT + "=?", new String[] { what });
	}

	@Test
	public void withoutNetworkGetDataServesOnlyAFreshCacheOfTheSameKey() {
		// With no active network, GetData cannot ask the server and may answer only from the
		// cache.
		shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		DbAdapter cache = new DbAdapter(app());
		SQLiteDatabase db = cache.open();
		cache.addWhat(db, 2001, System.currentTimeMillis() - 2 * DAY, "old");
		cache.close(db);
		EveryDayImpl.setJsonFromDb(1001, 3, 4, "pick", app());
		List<String> got = new ArrayList<String>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(msg.what + "/" + msg.arg1 + "/" + msg.obj);
			}
		};
		// Page 0 with only a stale row gives arg1 1 and an empty obj; the same request with a
		// fresh (3,4) row gives arg1 0 and the cached text.
		GetData.getDataByPage(app(), handler, 2001, 0, 0, 0);
		GetData.getDataByPage(app(), handler, 1001, 0, 3, 4);
		GetData.getDataByPage(app(), handler, 1001, 0, 3, 5);
		GetData.getDataByPage(app(), handler, 2001, 2, 0, 0);
		// The handler runs on the main looper, so nothing is recorded until the looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		// arg1 is the page: 0 for the cache, else the page asked of the server; "" for no answer
		assertEquals(Arrays.asList("2001/1/", "1001/0/pick", "1001/1/", "2001/2/"), got);
	}
}
