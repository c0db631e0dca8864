package com.a07073.gamezone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.a07073.android.util.PreferencesUtils;
import com.a07073.gamezone.activity.CoreActivity;
import com.a07073.gamezone.activity.CoreLogActivity;
import com.a07073.gamezone.activity.UserActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import stubs.server.StubServer;

/** The user centre with its points shop and exchange records, and the settings. */
public class UserCentreTest extends AppTestBase {

	/** Opens the user centre from the main screen's tab bar and waits for the shop list. */
	private static CoreActivity openCentre() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.usercenter_iv).performClick();
		CoreActivity core = next(main, CoreActivity.class);
		ListView lv = core.findViewById(R.id.def_lv);
		assertTrue(waitFor(() -> items(lv).getCount() == 5));
		return core;
	}

	/** Taps the exchange icon of the shop row i and returns the toast it ends with. */
	private static String exchange(CoreActivity core, int i) throws Exception {
		ShadowToast.reset();
		row(core.findViewById(R.id.def_lv), i).findViewById(R.id.duihuan_iv).performClick();
		assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
		return ShadowToast.getTextOfLatestToast();
	}

	/** Hands the screen a picked gallery picture as a file: Uri of a PNG. */
	private static void pickAvatar(Activity screen) throws Exception {
		screen.findViewById(R.id.head_iv).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File png = File.createTempFile("gallery", ".png");
		try (InputStream in = StubServer.class.getResourceAsStream("placeholder.png")) {
			Files.copy(in, png.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
	}

	@Test
	public void userCentreShowsThePointsShopAndExchanges() throws Exception {
		CoreActivity core = openCentre();
		int uid = app().getLoginUser().getId();
		assertEquals("游客" + uid, text(core, R.id.uid_tv));
		assertEquals(String.valueOf(server.points(uid)), text(core, R.id.core_tv));
		assertNotEquals("", PreferencesUtils.getUserPreferences(core, "11001"));
		TextView title = row(core.findViewById(R.id.def_lv), 3).findViewById(R.id.title_tv);
		assertEquals("王者之剑新手礼包", title.getText().toString());

		int before = server.points(uid);
		String msg = exchange(core, 3); // 10 points
		assertEquals(1, server.exchanges(uid).size());
		assertEquals("兑换成功，兑换码：" + server.exchanges(uid).get(0), msg);
		assertEquals(before - 10, server.points(uid));

		core.findViewById(R.id.history_btn).performClick();
		CoreLogActivity log = next(core, CoreLogActivity.class);
		ListView logLv = log.findViewById(R.id.def_lv);
		assertTrue(waitFor(() -> items(logLv).getCount() == 1));
		TextView code = row(logLv, 0).findViewById(R.id.copy_tv);
		assertEquals(server.exchanges(uid).get(0), code.getText().toString());

		// the server's errors: no stock (item 2), too few points (item 3 costs 500)
		assertEquals("库存不足", exchange(core, 1));
		assertEquals("积分不足", exchange(core, 2));
		assertEquals(1, server.exchanges(uid).size());
	}

	@Test
	public void avatarAndShopShowAgainWhenTheCentreReopensOffline() throws Exception {
		CoreActivity core = openCentre();
		assertNull(((ImageView) core.findViewById(R.id.head_iv)).getDrawable());
		pickAvatar(core);
		assertNotNull(((ImageView) core.findViewById(R.id.head_iv)).getDrawable());
		core.findViewById(R.id.site_iv).performClick();
		UserActivity user = next(core, UserActivity.class);
		assertNotNull(((ImageView) user.findViewById(R.id.head_iv)).getDrawable());

		// the shop list comes back from its preference "11001" without the network
		shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		user.findViewById(R.id.usercenter_iv).performClick();
		assertTrue(user.isFinishing());
		CoreActivity again = next(user, CoreActivity.class);
		assertEquals(5, items(again.findViewById(R.id.def_lv)).getCount());
		assertNotNull(((ImageView) again.findViewById(R.id.head_iv)).getDrawable());
	}

	@Test
	public void settingsEditTheProfileAndLeaveWeiboUnbound() throws Exception {
		CoreActivity core = openCentre();
		core.findViewById(R.id.site_iv).performClick();
		UserActivity user = next(core, UserActivity.class);
		int uid = app().getLoginUser().getId();
		assertEquals("游客" + uid, text(user, R.id.uid_tv));
		assertEquals(String.valueOf(server.points(uid)), text(user, R.id.core_tv));

		edit(user, R.id.email_rl, "a@b.cn", R.id.email_tv);
		edit(user, R.id.mobile_rl, "13800000000", R.id.mobile_tv);
		edit(user, R.id.qq_rl, "12345", R.id.qq_tv);
		assertEquals("a@b.cn", server.profile(uid, "email"));
		assertEquals("13800000000", server.profile(uid, "telephone"));
		assertEquals("12345", server.profile(uid, "telnum"));

		// the sign-in stand-ins never authorize: the rows keep their "未绑定" hint
		user.findViewById(R.id.ten_rl).performClick();
		user.findViewById(R.id.sina_rl).performClick();
		assertEquals("", text(user, R.id.ten_tv));
		assertEquals("", text(user, R.id.sina_tv));
	}


	/** Taps the row, types the value into the dialog, presses OK and waits for the shown value. */
	private static void edit(UserActivity user, int row, String value, int shown) throws Exception {
		user.findViewById(row).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.def_et)).setText(value);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> value.equals(text(user, shown))));
	}
}
