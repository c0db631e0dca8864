/*
 * Shared base for Robolectric tests of the whole app: one StubServer per test class, a fresh phone
 * setup before each test, and helpers that launch screens, follow started activities, drive the
 * main looper and read list rows. Android never starts screens here; each helper takes the intent
 * an activity recorded and builds the next activity from it.
 */
package com.a07073.gamezone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.a07073.gamezone.uiutil.DownloadImageUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

/** Runs each test class in the host against a fresh server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUpPhone() {
		Host.setUpPhone();
		// The main pictures' saver keeps the first context it is given, and each test runs a new app.
		DownloadImageUtil.mContext = null;
	}

	protected static App app() {
		return (App) RuntimeEnvironment.getApplication();
	}

	/** Starts the app from its launcher intent and waits for the login. */
	protected static MainActivity startApp() throws Exception {
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		// MainActivity comes back resumed at once but the login finishes later, so tests that read
		// getLoginUser rely on this wait.
		waitFor(() -> app().getLoginUser() != null);
		return main;
	}

	/** Builds and shows the activity that from started last, which must be of class cls. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		// getNextStartedActivity removes the intent it returns, so consecutive calls step through
		// the starts in order; a wrong class fails the assertion.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Runs the main looper until done holds (at most ten seconds); returns whether it held. */
	protected static boolean waitFor(Callable<Boolean> done) throws Exception {
		return Host.waitFor(done);
	}

	/** Lets the main looper's clock run on, e.g. past a delayed post. */
	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets the background threads answer for a while. */
	protected static void settle() throws Exception {
		// Spends a fixed 800 ms of wall time running the looper, so posted results are handled in
		// the meantime.
		long end = System.currentTimeMillis() + 800;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	static final String LAST_PAGE = "已是最后一页了";

	/** Starts the app, taps a tile and builds the screen it opens. */
	static <T extends Activity> T openTile(int tile, Class<T> cls) throws Exception {
		MainActivity main = startApp();
		main.findViewById(tile).performClick();
		// Tile taps, unlike the tab taps in openTab, need the looper's clock moved on before the
		// started screen is recorded.
		idleFor(600);
		return next(main, cls);
	}

	/** The list's own adapter, without the header and footer rows. */
	static ListAdapter items(ListView lv) {
		ListAdapter a = lv.getAdapter();
		// A list with header or footer views wraps its adapter; unwrapping gives indices that
		// count data rows only.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static View row(ListView lv, int index) {
		// A null convertView makes the adapter build a new row view rather than return the one on
		// screen.
		return items(lv).getView(index, null, lv);
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View in, int id) {
		return ((TextView) in.findViewById(id)).getText().toString();
	}

	/** Taps list position (header rows count), as a finger on that row would. */
	static void tap(ListView lv, int position) {
		// A disabled row, such as a date header, would ignore the click silently, so the test
		// fails here instead.
		assertTrue(lv.getAdapter().isEnabled(position));
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}

	/** The XListView's load-more footer, its last row. */
	static View footer(ListView lv) {
		ListAdapter a = lv.getAdapter();
		// This uses the wrapping adapter's count, so the footer's position includes the header and
		// data rows.
		return a.getView(a.getCount() - 1, null, lv);
	}

	static void loadMore(ListView lv) {
		footer(lv).performClick();
	}

	/** Starts the app, taps a tab of the main screen's tab bar and builds the screen it opens. */
	static <T extends Activity> T openTab(int tab, Class<T> cls) throws Exception {
		MainActivity main = startApp();
		main.findViewById(tab).performClick();
		return next(main, cls);
	}
}
