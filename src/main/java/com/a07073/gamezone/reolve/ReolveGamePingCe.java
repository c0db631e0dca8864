/*
 * Parses an evaluation-article response into a GameFenZu whose listGame mixes header entries and
 * article entries. For each group in result.list, a header Game holding only the first item's
 * add_time goes into both listTag and listGame, followed by one Game per article. Both lists are
 * attached first, so a JSON error keeps what was added before it.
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

/** 解析游戏评测*/
public class ReolveGamePingCe {
	
	String TAG = "ReolveGamePingCe";
	
	public static GameFenZu reolve(Context context,String jsonStr,int page){
		GameFenZu fenZu = new GameFenZu();
		List<Game> listGame = new ArrayList<Game>();
		List<Game> listTag = new ArrayList<Game>();
		fenZu.setListTag(listTag);
		fenZu.setListGame(listGame);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			if (!status.equals("success")) {
				String error = jsonObject.getString("error");
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
			}else {
				
				// optInt gives 0 for a missing page_total, and the check below then skips the list
				// for any page of 1 or more.
				int page_total = jsonObject.getJSONObject("result").optInt("page_total");
				fenZu.setPage_total(page_total);
				if (page <= page_total) {
					JSONArray jsonArray = jsonObject.getJSONObject("result").getJSONArray("list");
					for (int i = 0; i < jsonArray.length(); i++) {
						
						// An empty group makes get(0) throw JSONException, which ends the parse
						// with the groups already added.
						JSONArray jsonItem= (JSONArray) jsonArray.get(i);
						JSONObject jsonItemChildTag= (JSONObject) jsonItem.get(0);
						String add_time_tag = jsonItemChildTag.getString("add_time"); 
						// 每组第一项的时间作为分组标题
						Game gameTag = new Game();
						gameTag.setName(add_time_tag);
						listTag.add(gameTag);
						listGame.add(gameTag);
						
						// For example, groups of 3 and 2 articles give listTag 2 entries and
						// listGame 7, with each header directly before its articles.
						for (int j = 0; j < jsonItem.length(); j++) {
							JSONObject jsonItemChild = (JSONObject) jsonItem.get(j);
							Game game = new Game(); 
							game.setName(jsonItemChild.getString("a_title"));
							game.setEditor(jsonItemChild.getString("a_source"));
							game.setIcon(HttpClientConn.URL_DEF + jsonItemChild.getString("a_pic"));
							game.setId(jsonItemChild.getInt("a_id"));
							listGame.add(game);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (fenZu == null) {
				fenZu = new GameFenZu();
			}
		}
		return fenZu;
	}
}
