/*
 * Maps the st array of the result to Game objects that carry a topic's id, big picture URL, title
 * and editor, and returns them in a Subject together with page_total. Both setters run only after
 * every item parses, so any JSON error returns a Subject with neither set. The page argument is
 * not read.
 */
package com.a07073.gamezone.reolve;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.a07073.android.net.HttpClientConn;
import com.a07073.gamezone.entity.Game;
import com.a07073.gamezone.entity.Subject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReolveNewGameHistory {
	public static Subject reolve(Context context, String jsonStr, int page) {
		Subject subject = new Subject();
		List<Game> list = new ArrayList<Game>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			if (status.equals("success")) {
				JSONArray jsonArray = jsonObject.getJSONObject("result")
						.getJSONArray("st");
				int page_total = jsonObject.getJSONObject("result").getInt(
						"page_total");
				for (int i = 0; i < jsonArray.length(); i++) {
					Game game = new Game();
					JSONObject itemChild = (JSONObject) jsonArray.get(i);
					Log.i("ReolveGame", "jsonItem:" + itemChild);
					// Topic fields reuse Game slots: st_id becomes the id and st_title the name.
					game.setId(itemChild.getInt("st_id"));
					game.setBigpic(HttpClientConn.URL_DEF
							+ itemChild.getString("st_pic"));
					game.setName(itemChild.getString("st_title"));
					game.setEditor(itemChild.getString("st_editor"));
					list.add(game);

				}

				subject.setList(list);
				subject.setPage_total(page_total);
			} else {
				String error = jsonObject.getString("error");
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return subject;
	}
}
