/*
 * Shows the server's message as a Toast: result.msg on success, the error text otherwise. It
 * always returns an empty string, so callers learn the outcome only from the Toast; JSON errors
 * are printed and show nothing.
 */
package com.a07073.gamezone.reolve;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class ReolveMobBeginGift {

	public String reolve(Context context, String jsonStr) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			if (status.equals("success")) {
				JSONObject result = jsonObject.getJSONObject("result");
				String msg = result.getString("msg");
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			} else {
				String error = jsonObject.getString("error");
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";

	}
}
