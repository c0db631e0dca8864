package com.a07073.gamezone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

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
		waitFor(() -> app().getUser_2() != null);
		return main;
	}

	/** Builds and shows the activity that from started last, which must be of class cls. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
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
}
