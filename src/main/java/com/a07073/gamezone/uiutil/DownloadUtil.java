/*
 * Opens a URL with whatever app handles ACTION_VIEW, then starts a DownloadThread for the same
 * URL.
 */
package com.a07073.gamezone.uiutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands the download to the system and reports it to the server (DownloadThread).
 */
public class DownloadUtil {

	public static void download(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Android throws when a non-Activity context starts an activity without
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		new DownloadThread(context, url).start();
	}
}
