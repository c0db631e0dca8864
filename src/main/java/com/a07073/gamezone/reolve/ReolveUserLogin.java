/*
 * Builds a User from a successful login result. It returns null on a non-success status, after a
 * Toast, or when any field is missing.
 */
package com.a07073.gamezone.reolve;

import android.content.Context;
import android.widget.Toast;

import com.a07073.gamezone.entity.User;

import org.json.JSONException;
import org.json.JSONObject;

public class ReolveUserLogin {
	public User reolve(Context context, String jsonStr) {
		JSONObject jsonObject;
		User user = null;
		try {
			jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			if (status.equals("success")) {
				JSONObject itemChild = jsonObject.getJSONObject("result");
				user = new User();
				int id = itemChild.getInt("uid");
				// The integral3 value is stored as the coin count, and further down telnum is
				// stored as qq.
				int coin = itemChild.getInt("integral3");
				
				String email = itemChild.getString("email");
				String mobile = itemChild.getString("telephone");
				String password = itemChild.getString("password");
				String qq = itemChild.getString("telnum");
				
				String sinatalk = itemChild.getString("sinatalk");
				String tentalk = itemChild.getString("tentalk");
				String sessionid = itemChild.getString("sessionid");
				user.setSessionid(sessionid);
				user.setCoin(coin);
				user.setEmail(email);
				user.setId(id);
				user.setMobile(mobile);
				user.setPassword(password);
				user.setQq(qq);
				user.setSinatalk(sinatalk);
				user.setTentalk(tentalk);
				// checkIn always starts as an empty string after login.
				user.setCheckIn("");

			} else {
				String error = jsonObject.getString("error");
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// The User was created before the fields were read, so it is reset here to avoid
			// returning a partly filled user.
			user = null;
		}
		return user;

	}
}
