// Stand-in for the Sina Weibo SDK's sign-in callback (com.weibo.sdk.android.WeiboAuthListener),
// reduced to the calls the app's wrapper handles.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {

	/** values holds "access_token" and "expires_in" (seconds). */
	void onComplete(Bundle values);

	void onCancel();
}
