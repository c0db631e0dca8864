/*
 * Feeds each response parser canned JSON and checks the failure results. It then checks page-count
 * rounding and how two detail screens react to ids the server does not know. parsers() maps a name
 * to a function that runs one parser and returns either its result or the list inside the page
 * object it returns, so empty() can judge every parser by one rule.
 */
package com.a07073.gamezone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.a07073.gamezone.activity.ClassDetailActivity;
import com.a07073.gamezone.activity.EveryDayActivity;
import com.a07073.gamezone.entity.KaiFuLogPage;
import com.a07073.gamezone.entity.ReolveEveryDay;
import com.a07073.gamezone.entity.ReolveOpenServer;
import com.a07073.gamezone.entity.User;
import com.a07073.gamezone.reolve.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** The parsers' error answers, bad answers and page counts, and an unknown id on a screen. */
public class RulesTest extends AppTestBase {

	/** Each parser with what it gives back: the result, or the list it holds. */
	private static Map<String, Function<String, Object>> parsers(Context c) {
		// LinkedHashMap keeps insertion order, so the parsers run and report failures in the order
		// listed.
		Map<String, Function<String, Object>> p = new LinkedHashMap<String, Function<String, Object>>();
		p.put("Classics", j -> ReolveClassics.reolve(c, j, 1));
		p.put("EveryDayList", j -> ReolveEveryDayList.reolve(c, j, 1).getListGame());
		p.put("EveryDayNew", j -> ReolveEveryDayNew.reolve(c, j, 1).getListGame());
		p.put("GameDetail", j -> ReolveGameDetail.reolve(c, j));
		p.put("GamePingCe", j -> ReolveGamePingCe.reolve(c, j, 1).getListGame());
		p.put("GameZuiXin", j -> ReolveGameZuiXin.reolve(c, j, 1).getListGame());
		p.put("MonthTop", j -> ReolveMonthTop.reolve(c, j, 1).getList());
		p.put("NewGameHistory", j -> ReolveNewGameHistory.reolve(c, j, 1).getList());
		p.put("PingceDetail", j -> ReolvePingceDetail.reolve(c, j));
		p.put("Subject", j -> ReolveSubject.reolve(c, j));
		p.put("UserLogin", j -> new ReolveUserLogin().reolve(c, j));
		p.put("Core", j -> ReolveCore.reolve(c, j, 1).getList());
		p.put("CoreLog", j -> ReolveCoreLog.reolve(c, j, 1).getList());
		p.put("MobBeginGift", j -> new ReolveMobBeginGift().reolve(c, j));
		p.put("GameOpenServer", j -> new ReolveGameOpenServer().reolve(c, j, 1).getmList());
		p.put("KaiFuGetLog", j -> new ReolveKaiFuGetLog().reolve(c, j, 1).getList());
		p.put("DownloadCore", j -> new ReolveDownloadCore().reolve(c, j));
		p.put("EveryDay", j -> ReolveEveryDay.reolve(c, j));
		p.put("MainImage", j -> new ReolveMainImage().reolve(c, j)); // shows no toast
		return p;
	}

	/** The documented failure results: null, an empty list, "" or -2. */
	private static boolean empty(Object r) {
		// Integer.valueOf(-2).equals and "".equals are false for any other type, so each parser's
		// kind of result is tested only against its own failure value.
		return r == null || "".equals(r) || Integer.valueOf(-2).equals(r) || (r instanceof List && ((List<?>) r).isEmpty());
	}

	@Test
	public void errorAnswersToastTheServersErrorAndGiveNothing() {
		for (Map.Entry<String, Function<String, Object>> p : parsers(app()).entrySet()) {
			// The toast is reset per parser and the error text includes the parser's name, so a
			// toast left by an earlier parser cannot match.
			ShadowToast.reset();
			String error = "错误:" + p.getKey();
			assertTrue(p.getKey(), empty(p.getValue().apply("{\"status\":\"error\",\"error\":\"" + error + "\"}")));
			assertEquals(p.getKey(), p.getKey().equals("MainImage") ? null : error, ShadowToast.getTextOfLatestToast());
		}
		User user = new User();
		user.setEmail("old@a.cn");
		app().setUser(user);
		// ReolveUserUpdate changes the user's field only on a success answer. An error answer and
		// unparsable text leave the old email, while a success without an error key stores the
		// passed value.
		new ReolveUserUpdate().reolve(app(), "{\"status\":\"error\",\"error\":\"参数错误\"}", "email", "new@a.cn");
		new ReolveUserUpdate().reolve(app(), "{bad", "email", "new@a.cn");
		assertEquals("old@a.cn", user.getEmail());
		new ReolveUserUpdate().reolve(app(), "{\"status\":\"success\"}", "email", "new@a.cn"); // no error key
		assertEquals("new@a.cn", user.getEmail());
	}

	@Test
	public void badOrIncompleteAnswersGiveNothing() {
		// Empty text, truncated JSON, a JSON array, and a success whose result is empty must all
		// give a failure result; toasts are not checked here.
		String[] bad = { "", "{bad", "[1,2]", "{\"status\":\"success\",\"result\":{}}" };
		for (Map.Entry<String, Function<String, Object>> p : parsers(app()).entrySet()) {
			for (String json : bad) {
				assertTrue(p.getKey() + " " + json, empty(p.getValue().apply(json)));
			}
		}
	}

	@Test
	public void pageCountsRoundUp() {
		String servers = "{\"status\":\"success\",\"result\":{\"list\":[{\"id\":1,\"title\":\"t\",\"opentime\":0,\"status\":\"s\"}],"
				+ "\"total\":%d,\"pagesize\":10,\"pagecount\":0}}";
		// Pages are total divided by pagesize, rounded up: 45 items at 10 per page give 5 pages
		// and 40 give 4. The answer's pagecount of 0 is not what getPage_total returns.
		ReolveOpenServer open = new ReolveGameOpenServer().reolve(app(), String.format(servers, 45), 1);
		assertEquals(5, open.getPage_total());
		assertEquals(1, open.getmList().size());
		assertEquals(4, new ReolveGameOpenServer().reolve(app(), String.format(servers, 40), 1).getPage_total());

		String takes = "{\"status\":\"success\",\"result\":{\"list\":[{\"title\":\"t\",\"lingqu_type\":\"0\",\"code\":\"JH\"},"
				+ "{\"title\":\"t\",\"lingqu_type\":\"1\",\"code\":\"LB\"}],\"total\":%d,\"pagesize\":15}}";
		// 16 takes at 15 per page give 2 pages and 15 give 1. A lingqu_type of "0" maps to the key
		// label and "1" to the gift label.
		KaiFuLogPage log = new ReolveKaiFuGetLog().reolve(app(), String.format(takes, 16), 1);
		assertEquals(2, log.getPage_total());
		assertEquals("激活码", log.getList().get(0).getType());
		assertEquals("礼    包", log.getList().get(1).getType());
		assertEquals(1, new ReolveKaiFuGetLog().reolve(app(), String.format(takes, 15), 1).getPage_total());
	}

	@Test
	public void anUnknownGameOrPickShowsTheServersErrorAndLeavesNothingToDownload() throws Exception {
		Intent intent = new Intent(app(), ClassDetailActivity.class).putExtra("id", 999);
		ClassDetailActivity detail = Robolectric.buildActivity(ClassDetailActivity.class, intent).setup().get();
		// For id 999 the detail shows the server's error toast and leaves the name empty, and the
		// download tap starts nothing.
		assertTrue(waitFor(() -> "游戏不存在".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("", ((TextView) detail.findViewById(R.id.name_tv)).getText().toString());
		detail.findViewById(R.id.down_iv).performClick();
		assertNull(shadowOf(detail).getNextStartedActivity());

		// EveryDayActivity needs both "id" and "d_id"; with both unknown it shows its error toast
		// and its download button starts nothing.
		intent = new Intent(app(), EveryDayActivity.class).putExtra("id", 999).putExtra("d_id", 999);
		EveryDayActivity pick = Robolectric.buildActivity(EveryDayActivity.class, intent).setup().get();
		assertTrue(waitFor(() -> "推荐不存在".equals(ShadowToast.getTextOfLatestToast())));
		pick.findViewById(R.id.eddl_ib).performClick();
		assertNull(shadowOf(pick).getNextStartedActivity());
	}
}
