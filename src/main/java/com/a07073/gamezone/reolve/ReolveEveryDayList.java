/*
 * Parses the daily recommendation response into an EveryDayFenZu holding parallel lists: one title
 * and one list of Games for each group in result.list. Titles and groups are set only after every
 * group parses, so a JSON error leaves the returned object without them.
 */
package com.a07073.gamezone.reolve;

import android.content.Context;
import android.widget.Toast;

import com.a07073.android.net.HttpClientConn;
import com.a07073.gamezone.entity.EveryDayFenZu;
import com.a07073.gamezone.entity.Game;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 解析首页-每日推荐*/
public class ReolveEveryDayList {
	
	public static EveryDayFenZu reolve(Context context,String jsonStr,int page){
		EveryDayFenZu fenZu = new EveryDayFenZu();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			if (status.equals("success")) {
				// optInt yields 0 when the key is missing, so these two reads never throw.
				int page_total = jsonObject.getJSONObject("result").optInt("page_total");
				int is_next_page = jsonObject.getJSONObject("result").optInt("is_next_page");
				JSONArray jsonArray = jsonObject.getJSONObject("result").getJSONArray("list");
				List<List<Game>> listGame = new ArrayList<List<Game>>();
				List<String> listTitle = new ArrayList<String>();
				for (int j = 0; j < jsonArray.length(); j++) {
					List<Game> mListGame = new ArrayList<Game>();
					// result.list is an array of arrays, and each inner array is one date group,
					// so index j of listTitle labels index j of listGame.
					JSONArray jsonArray2 = jsonArray.getJSONArray(j);
					// An empty group makes getJSONObject(0) throw, which drops the whole parse.
					String data = jsonArray2.getJSONObject(0).getString("d_date_m");
					listTitle.add(data);
					for (int i = 0; i < jsonArray2.length(); i++) {
						JSONObject jsonItem = (JSONObject) jsonArray2.get(i);
						int d_id = jsonItem.getInt("d_id");
						int d_date_d = jsonItem.getInt("d_date_d");
						int gi_id = jsonItem.getInt("gi_id");
						Game game = new Game();
						// d_date_d is read as an int and kept as its decimal string, so 7 becomes
						// "7".
						game.setTime(d_date_d + "");
						game.setId(gi_id);
						game.setD_id(d_id);
						game.setIcon(HttpClientConn.URL_DEF  + jsonItem.getString("d_pic"));
						mListGame.add(game);
					}
					listGame.add(mListGame);
				}
				fenZu.setListGame(listGame);
				fenZu.setListTitle(listTitle);
				fenZu.setPage_total(is_next_page);
			}else {
				String error = jsonObject.getString("error");
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (fenZu == null) {
				fenZu = new EveryDayFenZu();
			}
		}
		return fenZu;
	}
}
