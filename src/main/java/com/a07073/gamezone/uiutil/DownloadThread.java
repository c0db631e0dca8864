/*
 * Fetches download data on its own thread through DownData, using the given text, and hands the
 * JSON to ReolveDownloadCore. On failure that JSON is an empty string.
 */
package com.a07073.gamezone.uiutil;

import android.content.Context;
import android.util.Log;

import com.a07073.gamezone.reolve.ReolveDownloadCore;

public class DownloadThread extends Thread {

	private String TAG = "DownloadThread";
	private String urlMd5;
	private Context context;
	
	public DownloadThread(Context context,String urlMd5){
		this.urlMd5 = urlMd5;
		this.context = context;
	}
	
	@Override
	public void run() {
		String json = new DownData().downByUrl(context, urlMd5);
		new ReolveDownloadCore().reolve(context, json);
		Log.i(TAG, "json:" + json);
	}
	
	
	
}
