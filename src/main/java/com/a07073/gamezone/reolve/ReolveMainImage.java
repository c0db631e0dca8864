/*
 * Reads seven image paths from the keys main1 through main7 of result and returns them in key
 * order as full URLs prefixed with HttpClientConn.URL_DEF. On a non-success status or a JSON error
 * it returns what was built so far, so a missing main4 yields only three URLs.
 */
package com.a07073.gamezone.reolve;

import android.content.Context;

import com.a07073.android.net.HttpClientConn;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReolveMainImage {
	public List<String> reolve(Context context, String jsonStr) {
		JSONObject jsonObject;
		List<String> list = new ArrayList<String>();
		try {
			jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			if (status.equals("success")) {
				String[] piclist = new String[] { "main1", "main2", "main3",
						"main4", "main5", "main6", "main7" };
				JSONObject jsonArray = jsonObject.getJSONObject("result");
				for (int i = 0; i < piclist.length; i++) {
					String pic = jsonArray.getString(piclist[i]);
					list.add(HttpClientConn.URL_DEF + pic);
				}
			} else {
				String error = jsonObject.getString("error");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
