/*
 * Turns a JSON response into a list of Game objects. On status "success" each entry of result.list
 * is copied field by field. Otherwise the server's error text is shown as a Toast and an empty
 * list is returned.
 */
package com.a07073.gamezone.reolve;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.a07073.android.net.HttpClientConn;
import com.a07073.gamezone.entity.Game;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 解析经典游戏列表 */
public class ReolveClassics {

	public static List<Game> reolve(Context context,String jsonStr,int page){
		List<Game> list = new ArrayList<Game>();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			if (status.equals("success")) {
				JSONArray jsonArray = jsonObject.getJSONObject("result").getJSONArray("list");
				for (int i = 0; i < jsonArray.length(); i++) {
					Game game = new Game();
					JSONObject jsonItem = (JSONObject) jsonArray.get(i);
					// Every key is read with a getter, so one item missing any of these keys
					// throws, and the catch below then empties the whole result.
					int id = jsonItem.getInt("gi_id");
					String icon = jsonItem.getString("gi_pic");
					String name = jsonItem.getString("gi_name");
					int star = jsonItem.getInt("gi_star");
					String down_url = jsonItem.getString("gi_down_url");
					String capacity = jsonItem.getString("gi_capacity");
					String type = jsonItem.getString("gt_name");
					String tag = jsonItem.getString("gi_tag");
					game.setId(id);
					game.setIcon(HttpClientConn.URL_DEF + icon);
					game.setName(name);
					game.setStar(star);
					game.setDown_url(down_url);
					// The size is stored with "MB" appended, so "12" becomes "12MB".
					game.setCapacity(capacity + "MB");
					game.setType(type);
					game.setTag(tag);
					list.add(game);
				}
				// The isEmpty check keeps get(0) from throwing when the server sends an empty
				// list.
				if (!list.isEmpty()) {
					Log.i("ClassicsJson", list.get(0).getIcon());
				}
			}else {
				String error = jsonObject.getString("error");
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Replacing the list drops the items added before the failing one, so callers get
			// either every item or none.
			list = new ArrayList<Game>();
		}
		return list;
	}
}
