/*
 * Requests the item identified by id from the shop take action and returns the server's reply
 * text, turning a null or blank reply into an empty string.
 */
package com.a07073.gamezone.webdata;

import android.content.Context;

import com.a07073.android.net.HttpClientConn;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class CoreData {

	/**
	 * 外接，获取礼券编号，用与展示
	 * @param context
	 * @param id
	 * @return
	 */
	public String  getByID ( Context context, int id) {

		String serverUrl = "http://i.07073.com/mobile2/index.php?con=json&action=shop&do=take";
		serverUrl += "&id=" + id;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		String result = HttpClientConn.post(context, params, serverUrl) ; 
		if ( result == null || result.trim().equals("")){
			result = "";
		}
		return result;
	}
	
}
