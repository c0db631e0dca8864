package com.a07073.gamezone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.a07073.android.util.PreferencesUtils;

import org.junit.Test;

/** The start logs in and shows the main tiles with the server's pictures. */
public class StartTest extends AppTestBase {

	@Test
	public void startLogsInAndShowsTheTiles() throws Exception {
		MainActivity main = startApp();
		int uid = app().getLoginUser().getId();
		assertEquals(uid, PreferencesUtils.getIntPreferences(main, "uid"));
		assertEquals(server.points(uid), app().getLoginUser().getCoin());
		assertTrue(waitFor(() -> main.findViewById(R.id.loading_iv).getVisibility() == View.GONE));
		assertNotNull(main.findViewById(R.id.main7_iv));
	}
}
