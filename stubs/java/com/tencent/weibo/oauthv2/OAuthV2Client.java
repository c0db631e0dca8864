// Stand-in for the Tencent Weibo SDK's sign-in (its authorize web page, which would return the
// authorized OAuthV2 to onActivityResult as the extra "oauth"). The sign-in service is not served
// here: it never authorizes, so no result arrives and the account stays unbound.
package com.tencent.weibo.oauthv2;

import android.app.Activity;
import android.util.Log;

public class OAuthV2Client {

	public static void authorize(Activity activity, OAuthV2 oAuth, int requestCode) {
		Log.i("OAuthV2Client", "Tencent Weibo sign-in is not available");
	}
}
