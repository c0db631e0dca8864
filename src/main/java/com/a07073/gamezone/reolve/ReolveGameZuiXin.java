/*
 * Parses a paged game-list response into a GameFenZu that holds two lists: date headers, and a
 * flat list in which each header is followed by the games under it. The static reolve reads
 * status, stores page_total, and fills the lists only when the requested page is within
 * page_total; a non-success status shows the server error as a Toast instead. JSON errors are
 * printed and the partly filled object is returned, so a normal return is never null.
 */
package com.a07073.gamezone.reolve;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.a07073.android.net.HttpClientConn;
import com.a07073.gamezone.entity.Game;
import com.a07073.gamezone.entity.GameFenZu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReolveGameZuiXin {
	static String TAG = "ReolveGameZuiXin";

	public static GameFenZu reolve(Context context, String jsonStr, int page) {
		GameFenZu gfz = new GameFenZu();
		List<Game> listGame = new ArrayList<Game>();
		List<Game> listTag = new ArrayList<Game>();
		gfz.setListTag(listTag);
		gfz.setListGame(listGame);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			Log.i(TAG, "status:" + status);
			if (status.equals("success")) {
				int page_total = jsonObject.getJSONObject("result").optInt(
						"page_total");
				gfz.setPage_total(page_total);
				Log.i(TAG, page_total + ":page_total     " + "page:" + page);
				// A page past the end, such as page 4 with page_total 3, leaves both lists empty,
				// but page_total is still set.
				if (page <= page_total) {
					JSONArray jsonArray = jsonObject.getJSONObject("result")
							.getJSONArray("list");
					for (int i = 0; i < jsonArray.length(); i++) {
						// Each element of list is itself an array of games that share an add_time,
						// and the first element's add_time labels the group.
						JSONArray item = (JSONArray) jsonArray.get(i);
						JSONObject firstChild = (JSONObject) item.get(0);
						String add_time = firstChild.getString("add_time");
						Log.i(TAG, "add_time:" + add_time);
						Game tag = new Game();
						tag.setName(add_time);
						listTag.add(tag);
						// The same header Game goes into both lists, so listGame holds each header
						// directly before its games; a group of 3 games gives 4 entries.
						listGame.add(tag);
						Log.i(TAG, "add_time:" + add_time);
						// 遍历下面的json
						for (int j = 0; j < item.length(); j++) {
							JSONObject itemChild = (JSONObject) item.get(j);
							Game game = new Game();
							game.setId(itemChild.getInt("gi_id"));
							game.setName(itemChild.getString("gi_name"));
							game.setDown_url(itemChild.getString("gi_down_url"));
							game.setIcon(HttpClientConn.URL_DEF
									+ itemChild.getString("gi_pic"));
							game.setTag(itemChild.getString("gi_tag"));
							Log.i("jiexitazuixin", " jsonItemChild.getString(gi_tag)  " + itemChild.getString("gi_tag"));
							game.setType(itemChild.getString("gt_name"));
							game.setCapacity(itemChild
									.getString("gi_capacity") + "MB");
							game.setStar(itemChild.getInt("gi_star"));

							listGame.add(game);
						}
					}
					Log.i(TAG, "ReolveGameZuiXin listGame:" + listGame);
				}
			} else {
				String error = jsonObject.getString("error");
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (gfz == null) {
				gfz = new GameFenZu();
			}
		}
		return gfz;

	}
}
