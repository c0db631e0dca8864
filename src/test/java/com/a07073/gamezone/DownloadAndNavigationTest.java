/*
 * Drives the running app through taps and checks three things: what the download button does, how
 * the tab bar and back buttons start and finish screens, and how lists load when the network is
 * marked disconnected. The download button opens a view intent and, in the background, reports to
 * the server, which credits points only on the first report. openClassics and joinDownloads are
 * shared steps. They wait for the classic list to fill and for every live DownloadThread to end,
 * so later assertions read settled server and user state.
 */
package com.a07073.gamezone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.a07073.gamezone.activity.ClassicGameActivity;
import com.a07073.gamezone.activity.MonthTopActivity;
import com.a07073.gamezone.activity.ZuiXinActivity;
import com.a07073.gamezone.uiutil.DownloadThread;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Downloads and their reward; tab bar, back button, no network and the cache. */
public class DownloadAndNavigationTest extends AppTestBase {

	/** Opens the classic games (tile 2) from main and waits for its list. */
	private static ClassicGameActivity openClassics(MainActivity main) throws Exception {
		// The tap is followed by a pause before the started screen is fetched. The assertTrue
		// turns a list that is still empty after the wait into a test failure.
		main.findViewById(R.id.main2_iv).performClick();
		idleFor(600);
		ClassicGameActivity classic = next(main, ClassicGameActivity.class);
		ListView lv = classic.findViewById(R.id.def_lv);
		assertTrue(waitFor(() -> items(lv).getCount() > 0));
		return classic;
	}

	/** Waits for the download reports under way. */
	private static void joinDownloads() throws InterruptedException {
		// Scans every live thread, because the download report runs on a DownloadThread the test
		// holds no reference to. Each join is capped at ten seconds, so a stuck report shows up as
		// failed totals rather than a hung test.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof DownloadThread) t.join(10000);
		}
	}

	@Test
	public void downloadOpensTheFileAndOnlyTheFirstReportEarnsPoints() throws Exception {
		ClassicGameActivity classic = openClassics(startApp());
		// Baselines are taken before the tap so the checks compare deltas: a baseline of 100
		// server points must become 110.
		int uid = app().getLoginUser().getId(), points = server.points(uid), coin = app().getLoginUser().getCoin();
		View down = row(classic.findViewById(R.id.def_lv), 0).findViewById(R.id.mti_ib1);
		down.performClick();
		// The tap starts ACTION_VIEW on the URL kept as the button's tag without waiting for the
		// report.
		Intent view = shadowOf(classic).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(down.getTag(), view.getDataString());
		joinDownloads();
		// The server points and the cached login user's coin both rise by 10, and the reward also
		// appears as the first notification, whose ticker text names the 10 points.
		assertEquals(points + 10, server.points(uid));
		assertEquals(coin + 10, app().getLoginUser().getCoin());
		NotificationManager nm = classic.getSystemService(NotificationManager.class);
		Notification reward = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("恭喜你获得10积分奖励", reward.tickerText.toString());

		// A second tap still opens the file, but the totals stay at baseline plus 10, so a
		// repeated report for the same game earns nothing.
		down.performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(classic).getNextStartedActivity().getAction());
		joinDownloads();
		assertEquals(points + 10, server.points(uid));
		assertEquals(coin + 10, app().getLoginUser().getCoin());
	}

	@Test
	public void tabOpensItsScreenAndFinishesTheCurrentOneAndBackFinishes() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.monthtop_iv).performClick();
		MonthTopActivity top = next(main, MonthTopActivity.class);
		// Opening a tab from main leaves main alive. Tapping the tab already shown starts nothing,
		// while switching to another tab finishes the screen left behind.
		assertFalse(main.isFinishing());
		top.findViewById(R.id.monthtop_iv).performClick(); // its own tab
		assertNull(shadowOf(top).getNextStartedActivity());
		assertFalse(top.isFinishing());
		top.findViewById(R.id.timefree_iv).performClick();
		ZuiXinActivity latest = next(top, ZuiXinActivity.class);
		assertTrue(top.isFinishing());
		latest.findViewById(R.id.back).performClick();
		assertTrue(latest.isFinishing());
	}

	@Test
	public void withoutNetworkListsFailButFirstPagesComeFromTheCache() throws Exception {
		MainActivity main = startApp();
		ClassicGameActivity classic = openClassics(main);
		int count = items(classic.findViewById(R.id.def_lv)).getCount();
		classic.findViewById(R.id.back).performClick();

		ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
		// The network is marked disconnected only after the classic list has loaded once, so that
		// list's first page is already cached.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		ShadowToast.reset();
		main.findViewById(R.id.monthtop_iv).performClick();
		MonthTopActivity top = next(main, MonthTopActivity.class);
		// The ranking screen was never loaded before, so it has no cache: it shows the failure
		// toast and an empty list.
		assertTrue(waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(0, items(top.findViewById(R.id.def_lv)).getCount());

		ShadowToast.reset();
		Thread.sleep(500); // main ignores a tile tap within 500 ms (real time) of the last one
		ClassicGameActivity again = openClassics(main);
		// The same row count with no toast shows the classic first page came from the cache
		// without a network error.
		assertEquals(count, items(again.findViewById(R.id.def_lv)).getCount());
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
