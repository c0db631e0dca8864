/*
 * Parses the same grouped daily recommendation shape as ReolveEveryDayList, but flattens every
 * group into one list of Games and keeps no group titles. The list and is_next_page are set only
 * on the success path. A non-success status or a JSON error returns a GameFenZu on which neither
 * setter has been called.
 */
package com.a07073.gamezone.reolve;

import android.content.Context;
import android.widget.Toast;

import com.a07073.android.net.HttpClientConn;
import com.a07073.gamezone.entity.Game;
import com.a07073.gamezone.entity.GameFenZu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 解析首页-每日推荐*/
public class ReolveEveryDayNew {

	public static GameFenZu reolve(Context context,String jsonStr,int page){
		GameFenZu fenZu = new GameFenZu();
		List<Game> listGame = new ArrayList<Game>();
		List<String> listTag = new ArrayList<String>();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			if (status.equals("success")) {
				int page_total = jsonObject.getJSONObject("result").optInt("page_total");
				int is_next_page = jsonObject.getJSONObject("result").optInt("is_next_page");
				JSONArray jsonArray = jsonObject.getJSONObject("result").getJSONArray("list");
				for (int j = 0; j < jsonArray.length(); j++) {
					// Items are appended in group order, so two groups of 3 and 2 give one list of
					// 5 entries.
					JSONArray jsonArray2 = jsonArray.getJSONArray(j);
					for (int i = 0; i < jsonArray2.length(); i++) {
						JSONObject jsonItem = (JSONObject) jsonArray2.get(i);
						int d_id = jsonItem.getInt("d_id");
						int d_date_d = jsonItem.getInt("d_date_d");
						int gi_id = jsonItem.getInt("gi_id");

						Game recommend = new Game();
						recommend.setTime(d_date_d + "");
						recommend.setId(gi_id);
						recommend.setD_id(d_id);
						recommend.setIcon(HttpClientConn.URL_DEF  + jsonItem.getString("d_pic"));
						listGame.add(recommend);
					}
				}
				fenZu.setListGame(listGame);
				fenZu.setPage_total(is_next_page);
				// Returning here skips the fallback below, which is reached only after a toast or
				// a caught exception.
				return fenZu;
			}else {
				String error = jsonObject.getString("error");
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return fenZu;
	}
	
}
