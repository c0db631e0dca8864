/*
 * Posts an empty parameter list to a fixed endpoint whose sign value is the MD5 of the given text,
 * and returns the reply body.
 */
package com.a07073.gamezone.uiutil;

import android.content.Context;

import com.a07073.android.net.HttpClientConn;
import com.a07073.android.util.MD5Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class DownData {

	
	public String downByUrl(Context mContext,String urlMd5){
		String url = "http://api.gamezone.example/mobile2/index.php?con=json&action=downAndroid&sign=" +MD5Util.MD5(urlMd5);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String str = HttpClientConn.post(mContext, params, url);
		// A null or blank reply becomes an empty string, so callers never receive null.
		if (str == null || str.trim().equals("")) {
			str = "";
		}
		return str;
	}
	
		
}
