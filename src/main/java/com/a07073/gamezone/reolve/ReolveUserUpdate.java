/*
 * After a successful update response, copies val into the logged-in user held by App: key email
 * sets the email, telnum sets qq, and tel sets the mobile. Other keys, failure statuses and JSON
 * errors change nothing.
 */
package com.a07073.gamezone.reolve;

import android.content.Context;

import com.a07073.gamezone.App;

import org.json.JSONException;
import org.json.JSONObject;

public class ReolveUserUpdate {
	public void reolve(Context context, String jsonStr, String key, String val) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			String error = jsonObject.optString("error");
			if (status.equals("success")) {
				// The cast needs the application context to be App.
				App app = (App) context.getApplicationContext();
				if (key.equals("email")) {
					app.getLoginUser().setEmail(val);
				} else if (key.equals("telnum")) {
					app.getLoginUser().setQq(val);
				} else if (key.equals("tel")) {
					app.getLoginUser().setMobile(val);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
