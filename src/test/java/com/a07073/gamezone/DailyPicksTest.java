/*
 * Exercises the main screen's tile pictures, the daily picks pager, the past picks list and the
 * single pick screen against StubServer. Tile pictures are cached in two preference steps: the
 * tile name maps to a URL, and the URL maps to a saved file. The pager hosts each pick as an
 * embedded activity found by position, and the past picks list returns a chosen pick as an
 * activity result, delivered by hand through returnTo.
 */
package com.a07073.gamezone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.a07073.android.net.HttpClientConn;
import com.a07073.android.util.PreferencesUtils;
import com.a07073.android.widget.XListView;
import com.a07073.gamezone.activity.EveryDayActivity;
import com.a07073.gamezone.activity.EveryDayNewActivity;
import com.a07073.gamezone.activity.EveryDayPagerActivity;
import com.a07073.gamezone.activity.EveryListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The main tile pictures, the daily picks pager, the past picks and the daily pick screen. */
public class DailyPicksTest extends AppTestBase {

	// ---- main tile pictures ----

	@Test
	public void tilesShowTheServersPicturesFromTheirCache() throws Exception {
		MainActivity main = startApp();
		waitForTiles(main);
		for (int i = 1; i <= 7; i++) {
			// Each tile i has its own picture file on the server under URL_DEF.
			String url = HttpClientConn.URL_DEF + "pic/main/main" + i + ".png";
			assertEquals(url, PreferencesUtils.getUserPreferences(main, "main" + i));
			// The URL's preference value is a local file path, and that file must exist.
			assertTrue(new File(PreferencesUtils.getUserPreferences(main, url)).exists());
		}
	}

	@Test
	public void aCachedPictureIsShownAtOnceAndOnlyAMissingOneIsFetchedAgain() throws Exception {
		MainActivity first = startApp();
		waitForTiles(first);
		String url1 = HttpClientConn.URL_DEF + "pic/main/main1.png", url3 = HttpClientConn.URL_DEF + "pic/main/main3.png";
		String path1 = PreferencesUtils.getUserPreferences(first, url1), path3 = PreferencesUtils.getUserPreferences(first, url3);
		// Removing only the third picture's file leaves its preference pointing at nothing, which
		// forces a fetch for that picture alone.
		assertTrue(new File(path3).delete());

		// A second main screen in the same app, so the preferences and files from the first one
		// remain.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		// There is no wait: a cached picture is set as soon as the screen is created.
		assertTrue(shows(again, "main1", path1));
		// The fetched third picture is saved under a new path, which the preference then records.
		assertTrue(waitFor(() -> !PreferencesUtils.getUserPreferences(again, url3).equals(path3)));
		assertTrue(waitFor(() -> shows(again, "main3", PreferencesUtils.getUserPreferences(again, url3))));
		// The first picture's path is unchanged, showing it was not fetched again.
		assertEquals(path1, PreferencesUtils.getUserPreferences(again, url1));
	}

	/** Waits until each tile shows the picture its preferences point to (name, then url, then file). */
	private static void waitForTiles(Activity main) throws Exception {
		for (int i = 1; i <= 7; i++) {
			String tile = "main" + i;
			// The tile name is the failure message, so a failure tells which tile never showed its
			// picture.
			assertTrue(tile, waitFor(() -> {
				String url = PreferencesUtils.getUserPreferences(main, tile);
				return !url.equals("") && shows(main, tile, PreferencesUtils.getUserPreferences(main, url));
			}));
		}
	}

	/** Whether the tile's background is the picture in the file (the layout's own is wider). */
	private static boolean shows(Activity main, String tile, String path) {
		int id = main.getResources().getIdentifier(tile + "_iv", "id", main.getPackageName());
		BitmapDrawable shown = (BitmapDrawable) main.findViewById(id).getBackground();
		// Width is the only property compared, and the file must also exist or decodeFile has
		// nothing to read.
		return shown != null && new File(path).exists() && BitmapFactory.decodeFile(path).getWidth() == shown.getBitmap().getWidth();
	}

	// ---- daily picks pager ----

	@Test
	public void tileOneOpensThePagerOnTheNewestPick() throws Exception {
		EveryDayPagerActivity pager = openPager();
		ViewPager vp = (ViewPager) pager.findViewById(R.id.def_vp);
		// The newest pick opens at position 500, and older picks sit at lower positions, as 499
		// below shows.
		assertEquals(500, vp.getCurrentItem());
		EveryDayNewActivity newest = page(pager, 500, "王者之剑");
		assertEquals("角色扮演", text(newest, R.id.type_tv));
		assertEquals("85.2", text(newest, R.id.capacity_tv));
		assertEquals("06月12日", text(newest, R.id.eddate_tv));
		assertEquals("动作 横版", text(newest, R.id.tag_tv));
		assertEquals("中文", text(newest, R.id.language_tv));
		// The page one position lower holds the next older pick.
		page(pager, 499, "消除大作战");
	}

	@Test
	public void swipingLoadsTheOlderPicksPageByPage() throws Exception {
		EveryDayPagerActivity pager = openPager();
		ViewPager vp = (ViewPager) pager.findViewById(R.id.def_vp);
		vp.setCurrentItem(499);
		page(pager, 499, "消除大作战");
		settle(); // the second page arrives
		vp.setCurrentItem(495);
		// the third page is the last: the pager then holds one page per pick, oldest first
		assertTrue(waitFor(() -> vp.getAdapter().getCount() == 12));
		// Once the last page is in, position 0 is the oldest pick.
		vp.setCurrentItem(0);
		page(pager, 0, "像素农场");
	}

	@Test
	public void aLongDescriptionFoldsAndUnfoldsAShortOneDoesNot() throws Exception {
		EveryDayPagerActivity pager = openPager();
		assertFolding(page(pager, 500, "王者之剑"));
		EveryDayNewActivity shortOne = page(pager, 499, "消除大作战");
		// A short description gets no arrow and no click listener, so it cannot fold.
		assertTrue(waitFor(() -> shortOne.findViewById(R.id.unfold_ib).getVisibility() == View.GONE));
		assertFalse(shortOne.findViewById(R.id.content_tv).hasOnClickListeners());
	}

	/** Six lines and the unfold arrow; a tap shows all lines and the close arrow; a second tap folds again. */
	private static void assertFolding(Activity a) throws Exception {
		TextView description = (TextView) a.findViewById(R.id.content_tv);
		ImageButton arrow = (ImageButton) a.findViewById(R.id.unfold_ib);
		assertTrue(waitFor(() -> description.getMaxLines() == 6));
		assertEquals(View.VISIBLE, arrow.getVisibility());
		// getCreatedFromResId tells which drawable resource the arrow shows.
		assertEquals(R.drawable.unfold, shadowOf(arrow.getDrawable()).getCreatedFromResId());
		arrow.performClick();
		assertEquals(Integer.MAX_VALUE, description.getMaxLines());
		assertEquals(R.drawable.close, shadowOf(arrow.getDrawable()).getCreatedFromResId());
		// Tapping the text folds it again, just as the arrow would.
		description.performClick();
		assertEquals(6, description.getMaxLines());
		assertEquals(R.drawable.unfold, shadowOf(arrow.getDrawable()).getCreatedFromResId());
	}

	// ---- past picks ----

	@Test
	public void aPastPickTappedInTheHistoryOpensInThePager() throws Exception {
		EveryDayPagerActivity pager = openPager();
		pager.findViewById(R.id.history_btn).performClick();
		EveryListActivity list = next(pager, EveryListActivity.class);
		XListView lv = (XListView) list.findViewById(R.id.def_lv);
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 4)); // header, two months, footer
		// Row 1 follows the list header; the rows are month labels, newest first.
		assertEquals("2024年06月", lv.getAdapter().getItem(1));
		assertEquals("2024年05月", lv.getAdapter().getItem(2));

		dayButton(lv, "22").performClick(); // 2024-05-22, the fourth pick
		// Hands the chosen pick back to the pager, which then shows it.
		returnTo(pager, list);
		ViewPager vp = (ViewPager) pager.findViewById(R.id.def_vp);
		// After the result, the current item is the page of that pick, wherever it sits.
		page(pager, vp.getCurrentItem(), "天天跑酷");
	}

	@Test
	public void pastPicksLoadMoreToTheLastPageRefreshAndReturnAnOlderPick() throws Exception {
		EveryDayPagerActivity pager = openPager();
		pager.findViewById(R.id.history_btn).performClick();
		EveryListActivity list = next(pager, EveryListActivity.class);
		XListView lv = (XListView) list.findViewById(R.id.def_lv);
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 4));
		loadMore(lv);
		// Each load adds two month rows, so the count goes 4, then 6, then 8, header and footer
		// included.
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 6));
		loadMore(lv);
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 8));
		// The third page is the last, signalled by the toast and the hidden footer content.
		assertEquals("已是最后一页了", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, list.findViewById(R.id.xlistview_footer_content).getVisibility());
		pull(lv); // a refresh after the last page pages on again
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 4));
		// The refresh shows the footer content again, so loading can resume.
		assertEquals(View.VISIBLE, list.findViewById(R.id.xlistview_footer_content).getVisibility());
		loadMore(lv);
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 6));
		loadMore(lv);
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 8));

		dayButton(lv, "27").performClick(); // 2024-03-27, the oldest pick
		returnTo(pager, list);
		ViewPager vp = (ViewPager) pager.findViewById(R.id.def_vp);
		// Choosing the oldest pick leaves the pager holding all twelve picks.
		assertEquals(12, vp.getAdapter().getCount());
		page(pager, vp.getCurrentItem(), "像素农场");
	}

	private static View dayButton(XListView lv, String day) {
		ListAdapter rows = lv.getAdapter();
		// Rows without a def_gv grid, such as the header and footer, give null and are skipped.
		for (int i = 0; i < rows.getCount(); i++) {
			GridView grid = (GridView) rows.getView(i, null, lv).findViewById(R.id.def_gv);
			for (int j = 0; grid != null && j < grid.getAdapter().getCount(); j++) {
				TextView button = (TextView) grid.getAdapter().getView(j, null, grid).findViewById(R.id.def_btn);
				if (button.getText().toString().equals(day)) {
					return button;
				}
			}
		}
		// Fails the test when no day label matches in any row.
		throw new AssertionError("no picture of day " + day);
	}

	/** A finger drags the list down from its top and lets go. */
	private static void pull(XListView lv) {
		// All events share one down time, and each move's event time is t plus its y, so the drag
		// lasts 400 ms before the up at t + 500.
		long t = SystemClock.uptimeMillis();
		lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// Thirty-nine moves from y 20 to 400 in 10-pixel steps drag the list well past its top.
		for (int y = 20; y <= 400; y += 10) {
			lv.onTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		lv.onTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	private static void returnTo(Activity caller, Activity finished) {
		// The chosen screen must have finished itself before its result is handed over.
		assertTrue(finished.isFinishing());
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
	}

	// ---- daily pick screen ----

	@Test
	public void aPickScreenShowsThePickAndDownloadsIt() throws Exception {
		startApp();
		int uid = app().getLoginUser().getId();
		// Built directly with the id and d_id extras that a tap would pass.
		EveryDayActivity ed = pickScreen(5, 11, "消除大作战");
		assertEquals("每日一荐", text(ed, R.id.edtitle_tv));
		assertEquals("休闲益智", text(ed, R.id.type_tv));
		assertEquals("06月05日", text(ed, R.id.eddate_tv));
		// Its description is short, so the unfold arrow stays hidden.
		assertTrue(waitFor(() -> ed.findViewById(R.id.unfold_ib).getVisibility() == View.GONE));

		ed.findViewById(R.id.eddl_ib).performClick();
		Intent view = shadowOf(ed).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://i.07073.com/down/game5.apk", view.getDataString());
		// The reported download raises the account's points on the server to 110.
		assertTrue(waitFor(() -> server.points(uid) == 110));
	}

	@Test
	public void aPickScreenFoldsItsDescriptionAndItsHistoryOpensTheTappedPick() throws Exception {
		startApp();
		EveryDayActivity ed = pickScreen(1, 12, "王者之剑");
		// This pick's description is long, so it folds just like the pager page.
		assertFolding(ed);

		ed.findViewById(R.id.edhistory_btn).performClick();
		EveryListActivity list = next(ed, EveryListActivity.class);
		XListView lv = (XListView) list.findViewById(R.id.def_lv);
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 4));
		dayButton(lv, "5").performClick(); // 2024-06-05, the second pick
		returnTo(ed, list);
		// The pick screen reloads in place with the returned pick instead of opening another
		// screen.
		assertTrue(waitFor(() -> text(ed, R.id.name_tv).equals("消除大作战")));
	}

	private static EveryDayActivity pickScreen(int id, int dId, String name) throws Exception {
		Intent intent = new Intent(app(), EveryDayActivity.class).putExtra("id", id).putExtra("d_id", dId);
		EveryDayActivity ed = Robolectric.buildActivity(EveryDayActivity.class, intent).setup().get();
		assertTrue(waitFor(() -> text(ed, R.id.name_tv).equals(name)));
		return ed;
	}

	// ---- helpers ----

	private static EveryDayPagerActivity openPager() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.main1_iv).performClick();
		// As in openTile, the tile's start needs the clock moved on before next sees it.
		idleFor(600);
		EveryDayPagerActivity pager = next(main, EveryDayPagerActivity.class);
		ViewPager vp = (ViewPager) pager.findViewById(R.id.def_vp);
		// The adapter is set some time after setup, so the test polls for it.
		assertTrue(waitFor(() -> vp.getAdapter() != null));
		return pager;
	}

	/** The pager's page at position, once it shows the pick of the game named name. */
	private static EveryDayNewActivity page(EveryDayPagerActivity pager, int position, String name) throws Exception {
		assertTrue("page " + position + " shows " + name, waitFor(() -> {
			// Each page is an embedded activity registered under activity plus its position, and a
			// position not yet built gives null.
			Activity page = pager.getLocalActivityManager().getActivity("activity" + position);
			return page != null && text(page, R.id.name_tv).equals(name);
		}));
		return (EveryDayNewActivity) pager.getLocalActivityManager().getActivity("activity" + position);
	}

}
