/*
 * Starts Tencent's OAuth v2 sign-in as an activity for result, saves only the access token once
 * the result is accepted, and rebuilds an OAuthV2 from that token on demand.
 */
package com.a07073.web.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.a07073.android.util.PreferencesUtils;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.tencent.weibo.oauthv2.OAuthV2Client;

/**
 * Tencent Weibo binding, kept in the user preferences as the access token.
 */
public class TenWeiBoImpl implements TenWeiBoDao {

	// 0 is UserActivity's avatar pick
	private static final int REQUEST_CODE = 1;

	@Override
	public OAuthV2 readOAuth(Context context) {
		String token = PreferencesUtils.getUserPreferences(context, "ten_token");
		if (token.equals("")) {
			return null;
		}
		OAuthV2 oAuth = new OAuthV2();
		oAuth.setAccessToken(token);
		// Status 0 is what getLoginResult accepts as authorized, so a rebuilt binding carries the
		// same status.
		oAuth.setStatus(0);
		return oAuth;
	}

	@Override
	public void tenLogin(Activity activity) {
		// Passes REQUEST_CODE so that getLoginResult can tell this sign-in's result apart from the
		// activity's other results.
		OAuthV2Client.authorize(activity, new OAuthV2(), REQUEST_CODE);
	}

	@Override
	public boolean getLoginResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// Any other request code, a cancel, or a missing intent leaves the saved token as it was.
		if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
			return false;
		}
		OAuthV2 oAuth = (OAuthV2) data.getSerializableExtra("oauth");
		if (oAuth == null || oAuth.getStatus() != 0) {
			return false;
		}
		PreferencesUtils.setUserPreferences(activity, "ten_token", oAuth.getAccessToken());
		return true;
	}
}
