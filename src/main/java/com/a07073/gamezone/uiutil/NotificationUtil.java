/*
 * Keeps one shared notification announcing a points reward. The first context passed builds it
 * with the default sound. showNotification posts it under a fixed id, and tapping it opens
 * MainActivity; cancleNotification removes it.
 */
package com.a07073.gamezone.uiutil;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.a07073.gamezone.MainActivity;
import com.a07073.gamezone.R;

public class NotificationUtil {

	private Context mContext;

	private Notification mNotification;

	private NotificationManager mNotificationManager;

	private static final int NOTIFICATION_ID = 257;
	
	private static NotificationUtil nu;

	/**
	 * Later calls return the same instance and ignore the context they pass.
	 */
	public static NotificationUtil getNotificationUtil(Context context) {
		if (nu == null) {
			nu = new NotificationUtil(context);
		}
		return nu;
	}

	private NotificationUtil(Context context) {
		this.mContext = context;
		// In a newly built instance this field is still null, so only the first branch runs.
		if (mNotification == null) {
			mNotification = new Notification(R.drawable.icon, "恭喜你获得10积分奖励", System.currentTimeMillis());
			mNotification.defaults = Notification.DEFAULT_SOUND;
			mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		} else {
			mNotification.when = System.currentTimeMillis();
		}
	}

	public void showNotification() {
		Intent mIntent = new Intent(mContext, MainActivity.class);
		// NEW_TASK lets the activity start from a context that may not be an activity.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent mContentIntent = PendingIntent.getActivity(mContext, 0, mIntent, 0);
		mNotification.setLatestEventInfo(mContext, "积分奖励", "恭喜你获得10积分奖励.哈哈~", mContentIntent);
		// Posting under the same id replaces a notification already shown rather than adding a
		// second one.
		mNotificationManager.notify(NOTIFICATION_ID, mNotification);
	}
	
	public void cancleNotification(){
		mNotificationManager.cancel(NOTIFICATION_ID);
	}
	
	
	
	
}
