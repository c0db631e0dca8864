/*
 * Opens each list screen from the tab bar with openTab and checks row content, paging through
 * loadMore until the last-page toast, switching type tabs, and the game-id extra of the detail a
 * tapped row opens. On the latest-games screen, positions count date-header rows and game rows
 * together, so a page of n games on d dates fills n + d rows. The servers screen also covers
 * taking gifts and keys, the answer to a repeated take, and the history screen that lists the
 * takes.
 */
package com.a07073.gamezone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.a07073.gamezone.activity.ClassDetailActivity;
import com.a07073.gamezone.activity.MobileBeginActivity;
import com.a07073.gamezone.activity.MobileBeginLogActivity;
import com.a07073.gamezone.activity.MonthTopActivity;
import com.a07073.gamezone.activity.ZuiXinActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Latest games, monthly ranking and game servers, all opened from the tab bar. */
public class ListsTest extends AppTestBase {

	@Test
	public void latestGamesShowDateGroupsPageToTheEndAndOpenTheDetail() throws Exception {
		ZuiXinActivity latest = openTab(R.id.timefree_iv, ZuiXinActivity.class);
		assertEquals("最新游戏", text(latest.getWindow().getDecorView(), R.id.title_tv));
		ListView lv = (ListView) latest.findViewById(R.id.def_lv);
		// type 1, page 1: 06-10 [2], 06-09 [3], 06-08 [5, 6], 06-07 [8]
		assertTrue(waitFor(() -> items(lv).getCount() == 9));
		assertEquals("2024-06-10", text(row(lv, 0), R.id.tag_tv1));
		View game = row(lv, 1);
		assertEquals("天天跑酷", text(game, R.id.name_tv));
		assertEquals("32.5MB", text(game, R.id.mti_tv33));
		assertEquals("跑酷 休闲", text(game, R.id.tag_tv));
		assertFalse(lv.getAdapter().isEnabled(1));

		loadMore(lv); // page 2 of 2: 06-06 [9], 06-05 [12]
		// Page 2 adds two headers and two games, giving 13, with the last-page toast; the hidden
		// footer content means no further load is offered.
		assertTrue(waitFor(() -> items(lv).getCount() == 13));
		assertEquals(LAST_PAGE, ShadowToast.getTextOfLatestToast());
		assertEquals("2024-06-06", text(row(lv, 9), R.id.tag_tv1));
		assertEquals("僵尸围城", text(row(lv, 10), R.id.name_tv));
		assertEquals(View.GONE, footer(lv).findViewById(R.id.xlistview_footer_content).getVisibility());

		// tap positions count the list's header row, so they run one ahead of row() indexes: tap 4
		// reaches item 3, the game after the second header.
		tap(lv, 4); // 星际战舰
		assertEquals(3, detailId(latest));
	}

	@Test
	public void latestGamesTabsEachListTheirOwnType() throws Exception {
		ZuiXinActivity latest = openTab(R.id.timefree_iv, ZuiXinActivity.class);
		ListView lv = (ListView) latest.findViewById(R.id.def_lv);
		assertTrue(waitFor(() -> items(lv).getCount() == 9));
		latest.findViewById(R.id.tv2).performClick(); // type 2: five games on five days, one page
		// Five dates and five games give 10 rows, all on one page, so the last-page toast appears
		// at once.
		assertTrue(waitFor(() -> items(lv).getCount() == 10));
		assertEquals("王者之剑", text(row(lv, 1), R.id.name_tv));
		assertEquals("足球经理", text(row(lv, 5), R.id.name_tv));
		assertEquals(LAST_PAGE, ShadowToast.getTextOfLatestToast());
		latest.findViewById(R.id.tv3).performClick(); // type 3: 06-09 [3, 4], 06-04 [13]
		// Two headers and three games give 5 rows. Row 4 is the last game, which tap position 5
		// opens as id 13.
		assertTrue(waitFor(() -> items(lv).getCount() == 5));
		assertEquals("2024-06-04", text(row(lv, 3), R.id.tag_tv1));
		assertEquals("海岛奇兵", text(row(lv, 4), R.id.name_tv));
		tap(lv, 5);
		assertEquals(13, detailId(latest));
	}

	@Test
	public void aLateAnswerForATabLeftBehindIsDropped() throws Exception {
		ZuiXinActivity latest = openTab(R.id.timefree_iv, ZuiXinActivity.class);
		ListView lv = (ListView) latest.findViewById(R.id.def_lv);
		assertTrue(waitFor(() -> items(lv).getCount() == 9));
		latest.findViewById(R.id.tv2).performClick();
		assertTrue(waitFor(() -> items(lv).getCount() == 10)); // now cached
		latest.findViewById(R.id.tv1).performClick();
		assertTrue(waitFor(() -> items(lv).getCount() == 9));
		// Holding the server's lock keeps type 1's page-2 answer back while tab 2 is shown from
		// its cache. After release, settle lets that answer arrive. The count staying at 10 shows
		// it was not appended to tab 2's list.
		synchronized (server) { // the server answers type 1's page 2 only after tab 2 shows
			loadMore(lv);
			latest.findViewById(R.id.tv2).performClick();
			assertTrue(waitFor(() -> items(lv).getCount() == 10));
		}
		settle();
		assertEquals(10, items(lv).getCount());
	}

	@Test
	public void monthlyRankingListsPagesAndOpensTheDetail() throws Exception {
		MonthTopActivity top = openTab(R.id.monthtop_iv, MonthTopActivity.class);
		ListView lv = (ListView) top.findViewById(R.id.def_lv);
		// Pages of 5, 5 and 4 give totals of 5, 10 and 14, and the last-page toast follows the
		// third page.
		assertTrue(waitFor(() -> items(lv).getCount() == 5)); // newest first
		// The title text is compared exactly, trailing space included.
		assertEquals("网游排行 ", text(top.getWindow().getDecorView(), R.id.tv1));
		assertEquals("王者之剑", text(row(lv, 0), R.id.name_tv));
		assertEquals("85.2MB", text(row(lv, 0), R.id.mti_tv33));
		assertEquals("消除大作战", text(row(lv, 4), R.id.name_tv));
		loadMore(lv);
		assertTrue(waitFor(() -> items(lv).getCount() == 10));
		loadMore(lv);
		assertTrue(waitFor(() -> items(lv).getCount() == 14));
		assertEquals(LAST_PAGE, ShadowToast.getTextOfLatestToast());
		tap(lv, 3);
		assertEquals(3, detailId(top));
	}

	@Test
	public void monthlyRankingTabsRankByDownloadsAndByStars() throws Exception {
		MonthTopActivity top = openTab(R.id.monthtop_iv, MonthTopActivity.class);
		ListView lv = (ListView) top.findViewById(R.id.def_lv);
		assertTrue(waitFor(() -> items(lv).getCount() == 5));
		top.findViewById(R.id.tv2).performClick();
		// The wait checks the first name as well as the count, because the count is 5 both before
		// and after the switch and alone would pass on the old list.
		assertTrue(waitFor(() -> items(lv).getCount() == 5 && "消除大作战".equals(text(row(lv, 0), R.id.name_tv))));
		assertEquals("水果忍者HD", text(row(lv, 1), R.id.name_tv));
		top.findViewById(R.id.tv3).performClick();
		assertTrue(waitFor(() -> items(lv).getCount() == 5 && "王者之剑".equals(text(row(lv, 0), R.id.name_tv))));
		assertEquals("海岛奇兵", text(row(lv, 3), R.id.name_tv));
		tap(lv, 2); // 三国志战记
		assertEquals(4, detailId(top));
	}

	@Test
	public void serversListPagesToTheEnd() throws Exception {
		MobileBeginActivity servers = openTab(R.id.mobilebegin_iv, MobileBeginActivity.class);
		assertEquals("手游开服", text(servers.getWindow().getDecorView(), R.id.title_tv));
		ListView lv = (ListView) servers.findViewById(R.id.def_lv);
		assertTrue(waitFor(() -> items(lv).getCount() == 5));
		View first = row(lv, 0);
		assertEquals("王者之剑 双线1服", text(first, R.id.name_tv));
		assertEquals("即将开服", text(first, R.id.state_tv));
		// The expected date is formatted with MM-dd in the default time zone, so the check holds
		// wherever the test runs.
		assertEquals(new SimpleDateFormat("MM-dd").format(new Date(1718330400000L)), text(first, R.id.date_tv));
		loadMore(lv);
		// The second page adds two servers, giving 7, and ends the paging.
		assertTrue(waitFor(() -> items(lv).getCount() == 7));
		assertEquals(LAST_PAGE, ShadowToast.getTextOfLatestToast());
		assertEquals("足球经理 双线2服", text(row(lv, 6), R.id.name_tv));
	}

	@Test
	public void takingGiftAndKeyShowsTheServersMessageAndHistoryListsTheTakes() throws Exception {
		MobileBeginActivity servers = openTab(R.id.mobilebegin_iv, MobileBeginActivity.class);
		int uid = app().getLoginUser().getId();
		ListView lv = (ListView) servers.findViewById(R.id.def_lv);
		assertTrue(waitFor(() -> items(lv).getCount() == 5));

		row(lv, 0).findViewById(R.id.gift_ll).performClick();
		// A dialog shows while the take is under way and closes once the answer arrives. The toast
		// carries the code the server recorded for the user.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(waitFor(() -> takes(uid) == 1 && ShadowToast.getTextOfLatestToast() != null));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("领取成功，礼包码：" + server.takes(uid).get(0), ShadowToast.getTextOfLatestToast());
		assertTrue(server.takes(uid).get(0).startsWith("LB-1-"));

		row(lv, 1).findViewById(R.id.cdkey_ll).performClick();
		assertTrue(waitFor(() -> takes(uid) == 2 && ShadowToast.getTextOfLatestToast().startsWith("领取成功，激活码：")));
		assertEquals("领取成功，激活码：" + server.takes(uid).get(1), ShadowToast.getTextOfLatestToast());
		assertTrue(server.takes(uid).get(1).startsWith("JH-2-"));

		// A repeated take records nothing new and the toast repeats the code taken before.
		row(lv, 0).findViewById(R.id.gift_ll).performClick(); // a second take of the same gift
		assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("您已领取过")));
		assertEquals("您已领取过，礼包码：" + server.takes(uid).get(0), ShadowToast.getTextOfLatestToast());
		assertEquals(2, takes(uid));

		servers.findViewById(R.id.history_btn).performClick();
		MobileBeginLogActivity log = next(servers, MobileBeginLogActivity.class);
		ListView logList = (ListView) log.findViewById(R.id.def_lv);
		// The history lists the key first and the gift second, each with its server title, type
		// label and code.
		assertTrue(waitFor(() -> items(logList).getCount() == 2)); // newest first
		View key = row(logList, 0), gift = row(logList, 1);
		assertEquals("梦幻西游记 电信3服", text(key, R.id.name_tv));
		assertEquals("激活码", text(key, R.id.type_tv));
		assertEquals(server.takes(uid).get(1), text(key, R.id.copy_tv));
		assertEquals("王者之剑 双线1服", text(gift, R.id.name_tv));
		assertEquals("礼    包", text(gift, R.id.type_tv));
		assertEquals(server.takes(uid).get(0), text(gift, R.id.copy_tv));
	}

	// ---- helpers ----

	static int takes(int uid) {
		// The number of takes the server has recorded for the user.
		return server.takes(uid).size();
	}

	/** The game id of the detail screen that from opened last. */
	static int detailId(Activity from) {
		// Consumes the last started intent and fails unless it targets ClassDetailActivity; a
		// missing "id" extra reads as 0.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(ClassDetailActivity.class.getName(), intent.getComponent().getClassName());
		return intent.getIntExtra("id", 0);
	}
}
