/*
 * Prepares the Robolectric environment before the app starts and gives the tests a polling wait.
 * setUpPhone swaps the static Flags.FEATURE_FLAGS for a fake with the sandbox activity flag off,
 * grants READ_PHONE_STATE, sets a device id and mounts external storage. waitFor alternates
 * draining the main looper with checking a condition.
 */
package com.a07073.gamezone;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/**
 * Host set-up shared by the tests and the start: the phone's device id, storage and permission,
 * the framework flag that keeps ActivityGroup children from starting on SDK 35, and a wait that
 * runs the main looper while the app's background threads work.
 */
public class Host {

	public static void setUpPhone() {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		Application app = RuntimeEnvironment.getApplication();
		// The permission is granted so the app can read the device id set on the next line.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Runs the main looper until done holds, for at most ten seconds; returns whether it held. */
	public static boolean waitFor(Callable<Boolean> done) throws Exception {
		// The deadline is wall-clock time. Each round idles the main looper so results posted from
		// background threads run before the check. The 20 ms sleep gives those threads time to
		// work, and an exception thrown by done propagates to the test.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}
}
