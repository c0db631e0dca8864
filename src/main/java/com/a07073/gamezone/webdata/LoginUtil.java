/*
 * Logs the device in on a background thread as soon as a LoginUtil is constructed. LoginThread
 * posts an MD5 of the IMEI and retries on an empty reply. It then parses the reply into a User,
 * stores it on App and saves its id under the uid preference. loginThread reads that preference
 * first, so a uid saved by an earlier login is restored to App before the request goes out.
 */
package com.a07073.gamezone.webdata;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.a07073.android.net.HttpClientConn;
import com.a07073.android.util.ImeiUtil;
import com.a07073.android.util.MD5Util;
import com.a07073.android.util.PreferencesUtils;
import com.a07073.gamezone.App;
import com.a07073.gamezone.entity.User;
import com.a07073.gamezone.reolve.ReolveUserLogin;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginUtil {
	Handler mHandler ;
	String TAG = "LoginUtil";
	public LoginUtil ( Context context) {
		
		
		 new LoginThread ( context).start();
	}

	
	class LoginThread extends Thread {
		Context context ;
		public LoginThread ( Context context ) {
			this.context = context;
		}
		@Override
		public void run() {
			String json = loginThread ( context);
			Log.i(TAG, "json login " + json );
			int i =  0;
			// 登录失败时重试，最多50次
			while ( json == null || json.equals("")){ i ++ ;
				
				json = loginThread(context);
				if ( json == null || json.equals("")){
					try {
						Thread.sleep(2000L );
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				// i is incremented before each retry, so after the first attempt up to 51 retries
				// run, with a two-second pause after each failure, before the thread gives up
				// without storing a user.
				if ( i  > 50 && json.equals("") ) return ;
			}
			
			ReolveUserLogin reolve = new ReolveUserLogin() ;
			User u = reolve.reolve( context ,json );
			App app =(App) context.getApplicationContext();
			Log.i(TAG, "user:" + u );
			if ( u != null && app != null ) {
				//缓存用户资料
				app.setUser ( u );
				
				//生成uid cookie
				PreferencesUtils.setIntPreferences(context, "uid", u.getId());
				
				
			}
		}
		 
		public String loginThread ( Context context ) {

			App app =(App) context.getApplicationContext();
			
			//缓存uid cookie
			int uid = PreferencesUtils.getIntPreferences(context, "uid");
			// A zero or negative value is treated as no stored uid.
			if ( uid > 0 ){
				app.setUid( uid);
			}
			
			String serverUrl = "http://i.07073.com/mobile2/index.php?con=json&action=login";
			List<NameValuePair> params = new ArrayList<NameValuePair>();
	 
			String imei = ImeiUtil.getImei(context);
			 
			params.add(new BasicNameValuePair("tripcode", MD5Util.MD5 ( imei )));
			
			String result = HttpClientConn.post(context, params, serverUrl) ;
			 
			
			if ( result == null || result.trim().equals("")){
				
				Log.i(TAG, "login result: " + result );
				
				
				result = "";
			}
			return result;
		}
	} 
}
