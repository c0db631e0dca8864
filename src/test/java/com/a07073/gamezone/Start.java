package com.a07073.gamezone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.a07073.android.util.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.StubServer;

/**
 * The start (README): runs the app from its launcher intent in the host against the server
 * stand-in, waits for the login and the main pictures, saves the main screen as target/start.png
 * and prints the logged-in uid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start();
		try {
			Host.setUpPhone();
			final App app = (App) RuntimeEnvironment.getApplication();
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			final Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
			Host.waitFor(() -> app.getLoginUser() != null);
			for (int i = 1; i <= 7; i++) {
				final String tile = "main" + i;
				Host.waitFor(() -> !PreferencesUtils.getUserPreferences(main, tile).equals(""));
			}
			Host.waitFor(() -> true);
			View root = main.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File png = new File("target/start.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("uid: " + PreferencesUtils.getIntPreferences(main, "uid"));
			System.out.println("screen: " + png.getAbsolutePath());
		} finally {
			server.stop();
		}
	}
}
