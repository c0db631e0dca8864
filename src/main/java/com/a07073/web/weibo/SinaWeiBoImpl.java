/*
 * Runs the SDK's authorize flow, stores the returned token with an absolute expiry time, and later
 * checks those two stored values against the clock.
 */
package com.a07073.web.weibo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.a07073.android.util.PreferencesUtils;
import com.a07073.gamezone.activity.UserActivity;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;

/**
 * Sina Weibo binding, kept in the user preferences as the token and its expiry time (ms).
 */
public class SinaWeiBoImpl implements SinaWeiBoDao {

	@Override
	public boolean getSessionValid(Context context) {
		String token = PreferencesUtils.getUserPreferences(context, "sina_token");
		String expires = PreferencesUtils.getUserPreferences(context, "sina_expires");
		// Both values must be non-empty and the expiry must be strictly later than now; an expiry
		// equal to the current millisecond counts as expired.
		return !token.equals("") && !expires.equals("")
				&& Long.parseLong(expires) > System.currentTimeMillis();
	}

	@Override
	public void getInstance(final Activity activity, final UserActivity.UpdateWeiBoTextView up) {
		new Weibo().authorize(activity, new WeiboAuthListener() {
			@Override
			public void onComplete(Bundle values) {
				// expires_in comes in seconds, so 3600 received at current time T gives T +
				// 3,600,000 ms.
				long expires = System.currentTimeMillis()
						+ Long.parseLong(values.getString("expires_in")) * 1000;
				PreferencesUtils.setUserPreferences(activity, "sina_token",
						values.getString("access_token"));
				PreferencesUtils.setUserPreferences(activity, "sina_expires", String.valueOf(expires));
				up.updateWeibo();
			}

			@Override
			public void onCancel() {
				// Cancelling stores nothing and never calls up.updateWeibo().
				Log.i("SinaWeiBoImpl", "authorize cancel");
			}
		});
	}
}
