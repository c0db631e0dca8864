// Stand-in for the Sina Weibo SDK's sign-in (com.weibo.sdk.android.Weibo). The sign-in service is
// not served here: authorize never authorizes and reports a cancel.
package com.weibo.sdk.android;

import android.content.Context;

public class Weibo {

	public void authorize(Context context, WeiboAuthListener listener) {
		listener.onCancel();
	}
}
