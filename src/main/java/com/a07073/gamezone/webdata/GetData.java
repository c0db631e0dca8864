/*
 * Delivers page data to a Handler, either from the local cache or by starting a ThreadByPage
 * network fetch. Each outcome arrives as a Message carrying the page type in what, the JSON in obj
 * and the page number in arg1.
 */
package com.a07073.gamezone.webdata;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.a07073.android.net.ConnUtil;
import com.a07073.gamezone.db.EveryDayImpl;
import com.a07073.gamezone.db.JsonImpl;
import com.a07073.gamezone.uiutil.ConstantUtil;

public class GetData {

	static String TAG = "GetData";
	
	/**
	 * 获取页面数据，支持缓存
	 * @param mHandler
	 * @param type
	 * @param pageCode
	 * @return
	 */
	public static  boolean getDataByPage ( Context mContext,Handler mHandler ,int type ,int pageCode,int st_id,int d_id ){
		

		// Only the cache page reads the store. A hit is sent with arg1 0 and returns at once. A
		// miss rewrites pageCode to 1, so the fetch below reloads the first page, which
		// ThreadByPage then caches.
		if ( pageCode == ConstantUtil.CECHE_PAGE ){

			 
			// 先去缓存
			String json ="";
			if ( type == ConstantUtil.EVERYDAY){//倒计
				json = EveryDayImpl.getJsonFromDb ( type,st_id,d_id, mContext );
				
			}else{
				json = JsonImpl.getJsonFromDb ( type, mContext );
			}
			if ( !json.equals("")){
				Message msg1 = new Message();
				msg1.what = type;
				msg1.obj = json;
				msg1.arg1 = 0;
				mHandler.sendMessage(msg1);
				Log.i(TAG, "缓存");

				return true;
			}else{
				pageCode = 1;
				Log.i(TAG, "无缓存刷新");
			}

		}
		
		DaoByPage dataDao ;
		// 连接服务器。
		dataDao = new GameImpl();
		
		if (ConnUtil.isConnect(mContext)) {
			new ThreadByPage(mContext, mHandler, dataDao,type,pageCode,st_id,d_id).start();
 		}else{
 			// 换成一个空结果，方便解析待处理的状态。

			Message msg = new Message();
			msg.what = type;
			msg.obj = "";
 			msg.arg1 = pageCode;
			mHandler.sendMessage(msg);
		}
		
		
		
		return true;
	}
	
	
}
