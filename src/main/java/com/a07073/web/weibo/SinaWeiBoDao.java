/*
 * Contract for binding a Sina Weibo account and for asking whether the saved binding still holds.
 */
package com.a07073.web.weibo;

import android.app.Activity;
import android.content.Context;

import com.a07073.gamezone.activity.UserActivity;

public interface SinaWeiBoDao {

	/** 是否已绑定且未过期 */
	boolean getSessionValid(Context context);

	/** 绑定新浪微博; on success the binding is saved and up.updateWeibo() is called. */
	void getInstance(Activity activity, UserActivity.UpdateWeiBoTextView up);
}
