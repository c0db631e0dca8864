/*
 * Contract for Tencent Weibo binding: start the sign-in from an activity, hand its activity result
 * back to be checked and saved, and read the saved binding later.
 */
package com.a07073.web.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.weibo.oauthv2.OAuthV2;

public interface TenWeiBoDao {

	/** The saved binding, or null when unbound. */
	OAuthV2 readOAuth(Context context);

	/** 绑定腾讯微博; the result comes back through getLoginResult from onActivityResult. */
	void tenLogin(Activity activity);

	/** True when this result is the sign-in's and it authorized (the binding is then saved). */
	boolean getLoginResult(Activity activity, int requestCode, int resultCode, Intent data);
}
