/*
 * Runs one DaoByPage.getData call off the calling thread and posts the result to the Handler as
 * what, obj and arg1, where arg1 is the page number.
 */
package com.a07073.gamezone.webdata;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.a07073.gamezone.db.EveryDayImpl;
import com.a07073.gamezone.db.JsonImpl;
import com.a07073.gamezone.uiutil.ConstantUtil;

public class ThreadByPage extends Thread {

	private Handler mHandler;
	
	private DaoByPage dataDao ;
	
	private Context mContext;
	
	private int pageCode;  // 页数
	
	private int what;
	
	private int st_id ;
    
	private int d_id;
    
	String TAG = "ThreadByPage";
	
	public ThreadByPage( Context contex ,Handler mHandler,DaoByPage dataDao
			,int what,int pageCode ,int st_id ,int d_id) {
		this.mHandler = mHandler ;
		this.dataDao = dataDao;
		this.what = what;
		this.mContext = contex;
		this.pageCode = pageCode;
		this.st_id = st_id;
		this.d_id = d_id;
	}

	@Override
	public void run() {

		String json = dataDao.getData(mContext,pageCode ,what,st_id,d_id );
		// Only a non-empty page 1 is cached, under the same keys GetData reads: type, st_id and
		// d_id for EVERYDAY, and type alone otherwise. The message is sent even when json is empty
		// or null.
		if ( pageCode == 1 && (json !=null && !json.equals("" ) )) {
			// 保存第一页缓存
			Log.i(TAG, "保存缓存");
			if ( what == ConstantUtil.EVERYDAY ){
				EveryDayImpl.setJsonFromDb ( what,st_id,d_id,json, mContext ) ;
			}else {
				JsonImpl .setJsonFromDb( what,json, mContext );
			}
		}
		Message msg = new Message();
	   
		Log.i(TAG, pageCode + " page " );
		msg.what = what;
		msg.obj = json;
 		msg.arg1 = pageCode;
		mHandler.sendMessage(msg);
		
	}
 
	

	
	
}
