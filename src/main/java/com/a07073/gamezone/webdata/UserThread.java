/*
 * Waits one second, sends the key and value through UserDataModel and lets ReolveUserUpdate
 * process the reply. It then posts the raw reply to the Handler with what 2003.
 */
package com.a07073.gamezone.webdata;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.a07073.gamezone.reolve.ReolveUserUpdate;

public class UserThread extends Thread {

	private Handler mHandler;
	private String key;
	private String value;
	private Context mContext;
	
	public UserThread( Context contex ,Handler mHandler, String key, String value) {
		this.key = key;
		this.value = value;
		this.mContext=contex;
		this.mHandler = mHandler ;
	}

	@Override
	public void run() {
		// If the sleep is interrupted, the stack trace is printed and the update still goes ahead.
		try {
			Thread.sleep(1000L);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		
		
		UserDataModel dataModel = new UserDataModel();
		String json = dataModel.update(mContext, key, value );
		
		ReolveUserUpdate reolve = new ReolveUserUpdate() ;
		reolve.reolve( mContext ,json,key,value );
		
		Message msg = new Message();
		msg.what = 2003;
		msg.obj = json;
		Log.i("thread", "json:" + json );
		mHandler.sendMessage(msg);
		
	}

	
	
}
