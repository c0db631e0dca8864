/*
 * Turns one JSON response into a Game. If status is anything other than success, it shows the
 * error field in a Toast and returns null. Otherwise, fields from the gi and daily objects inside
 * result fill a new Game. Any missing key or malformed text raises JSONException, which is logged
 * and also yields null, so callers must check for null.
 */
package com.a07073.gamezone.entity;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.a07073.android.net.HttpClientConn;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用来解析json 每日游戏
 */
public class ReolveEveryDay {
	public static String TAG = "ReolveEveryDay";

	public static Game reolve(Context mContext, String json) {
		JSONObject jObject;
		Game mGame = new Game();// 单个游戏的内容
		try {
			jObject = new JSONObject(json);
			if (!jObject.getString("status").equals("success")) {
				// 错误信息
				String error = jObject.getString("error");
				// Toast.makeText needs a thread with a Looper, so this path must run on such a
				// thread, usually the main one.
				Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
				mGame = null;
			} else {
				String result = jObject.getString("result");
				Log.i("TAG ", result);
				// result is read as text and parsed again; org.json's getString returns a nested
				// object as its JSON text, so this works whether result arrives as an object or as
				// a string.
				JSONObject jResult = new JSONObject(result);
				String gi = jResult.getString("gi");
				String daily = jResult.getString("daily");
				JSONObject jGi = new JSONObject(gi);
				JSONObject jDaily = new JSONObject(daily);
				mGame.setId(jGi.getInt("gi_id"));// 游戏id
				mGame.setName(jGi.getString("gi_name"));// 游戏名称
				mGame.setTag(jGi.getString("gi_tag"));// 游戏标签
				mGame.setCapacity(jGi.getString("gi_capacity"));// 游戏大小
				// Icon and big picture get HttpClientConn.URL_DEF prepended to the path taken from
				// the JSON, while gi_down_url is stored as given.
				mGame.setIcon(HttpClientConn.URL_DEF + jGi.getString("gi_pic"));// 游戏图标
				mGame.setBigpic(HttpClientConn.URL_DEF + jDaily.getString("d_pic"));// 大图
				mGame.setDown_url(jGi.getString("gi_down_url"));// 下载地址
				mGame.setDescription(jGi.getString("gi_description"));// 游戏描述
				mGame.setType(jGi.getString("gt_name"));// 游戏类型
				mGame.setTime(jDaily.getString("d_date_md"));// 游戏时间
				mGame.setLanguage(jGi.getString("gi_language"));// 游戏语言
				Log.i("TAG ",
						HttpClientConn.URL_DEF + jDaily.getString("d_pic"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mGame = null;
		}
		return mGame;
	}

}
