/*
 * Sends one profile field update and returns the reply text, or "" when the reply is null or
 * blank.
 */
package com.a07073.gamezone.webdata;

import android.content.Context;

import com.a07073.android.net.HttpClientConn;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserDataModel {

	public String update( Context context,String key,String value) {
		String serverUrl = "http://i.07073.com/wan/index.php?con=mobile&action=user&do=update";
		
		// The tel key goes to its own endpoint with a single tel parameter; any other key is sent
		// as a key and value pair. A null key throws NullPointerException here.
		if ( key.equals("tel")){
			serverUrl = "http://i.07073.com/mobile2/index.php?con=json&action=changephone";
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		if (key.equals("tel") ){
			params.add(new BasicNameValuePair("tel", value));
		}else{
			params.add(new BasicNameValuePair("key", key));
			params.add(new BasicNameValuePair("value", value));
		}
	 
		
		String result = HttpClientConn.post(context, params, serverUrl) ; 
		if ( result == null || result.trim().equals("")){
			result = "";
		}
		return result;
	}
	
}
