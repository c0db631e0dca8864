/*
 * Claims a kaifu item by putting id and type in the query string of a POST with no body
 * parameters, and returns the reply, or "" when the reply is null or blank.
 */
package com.a07073.gamezone.webdata;

import android.content.Context;

import com.a07073.android.net.HttpClientConn;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class MobileBeginData {

	/**
	 * 领取开服
	 * @param context
	 * @param id
	 * @param type
	 * @return
	 */
	public String get(Context context, int id , int type) { 
		String serverUrl = "http://i.07073.com/mobile2/index.php?con=json&action=kaifu&do=take&sys=1";

		serverUrl += "&id=" + id;
		serverUrl += "&type=" + type;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		String result = HttpClientConn.post(context, params, serverUrl) ; 
		if ( result == null || result.trim().equals("")){
			result = "";
		}
		return result;
	}
}
