/*
 * Parses a game detail response into a GameDetail holding the game's fields, its screenshot
 * addresses and two lists of article entries read from gi_gl and gi_pc. Unlike the list parsers,
 * it returns null on a non-success status (after showing the error as a Toast) and on any JSON
 * error, so callers must check for null. A partly filled GameDetail is never returned.
 */
package com.a07073.gamezone.reolve;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.a07073.android.net.HttpClientConn;
import com.a07073.gamezone.entity.Game;
import com.a07073.gamezone.entity.GameDetail;
import com.a07073.gamezone.entity.Glpc;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReolveGameDetail {

	public static String TAG = "ReolveSubject";

	public static GameDetail reolve(Context context,String jsonStr){
		GameDetail gameDetail = new GameDetail();


		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			if (status.equals("success")) {
				// result is read as text and parsed again. getString turns an object value into
				// its JSON text, so this works whether the server sends an object or a string
				// holding JSON, and the same holds for gi.
				String result = jsonObject.getString("result");
				Log.i("TAG ", result);
				JSONObject jResult = new JSONObject(result);
				String gi_result = jResult.getString("gi");

				JSONObject jsonObjectGi = new JSONObject(gi_result);
				Game game = new Game(); 
				game.setId(jsonObjectGi.getInt("gi_id"));
				game.setName(jsonObjectGi.getString("gi_name")); //名称
				game.setTag(jsonObjectGi.getString("gi_tag")); //标签
				game.setLanguage(jsonObjectGi.getString("gi_language"));
				game.setCapacity(jsonObjectGi.getString("gi_capacity") + "MB");
				game.setIcon(HttpClientConn.URL_DEF + jsonObjectGi.getString("gi_pic"));
				game.setStar(jsonObjectGi.getInt("gi_star"));
				game.setReward(jsonObjectGi.getInt("gi_reward_point"));
				game.setDescription(jsonObjectGi.getString("gi_description"));
				game.setType(jsonObjectGi.getString("gt_name"));
				game.setDown_url(jsonObjectGi.getString("gi_down_url"));
				gameDetail.setGame(game);
				
				List<String> list = new ArrayList<String>();
				gameDetail.setJt_lst(list);
				// Screenshots are optional: optJSONArray gives null when the key is absent or is
				// not an array, which leaves the list empty.
				JSONArray jsonArray =  jsonObjectGi.optJSONArray("gi_screenshot");
					if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						gameDetail.getJt_lst().add(HttpClientConn.URL_DEF + jsonArray.getString(i));
						Log.i(TAG, "截图:" + HttpClientConn.URL_DEF + jsonArray.getString(i));
					}
				}

				// Unlike screenshots, both article arrays are required, and a missing one throws
				// and makes the method return null.
				JSONArray glArray = jResult.getJSONArray("gi_gl");
				JSONArray pcArray = jResult.getJSONArray("gi_pc");


				Log.i("glArray" , "glArray:" + glArray);
				List<Glpc> glList = new ArrayList<Glpc>();
				List<Glpc> pcList = new ArrayList<Glpc>();

				for(int i = 0; i< glArray.length(); i++){
					Glpc glpc = new Glpc();
					JSONObject jsonItem = (JSONObject) glArray.opt(i);
					// Both arrays hold objects with the same a_id and a_title keys, so both map
					// onto Glpc.
					glpc.setId(jsonItem.getInt("a_id"));
					glpc.setGp_title(jsonItem.getString("a_title"));
					glList.add(glpc);
					Log.i("glList" , "glList:" + glList);
				}
				for(int i = 0; i < pcArray.length(); i++){
					Glpc glpc = new Glpc();
					JSONObject jsonItem = (JSONObject) pcArray.opt(i);
					glpc.setId(jsonItem.getInt("a_id"));
					glpc.setGp_title(jsonItem.getString("a_title"));
					pcList.add(glpc);
					Log.i("pcList" , "pcList:" + pcList);
				}
				gameDetail.setGl(glList);
				gameDetail.setPc(pcList);

				Log.i("ReolvegameDetail" , "gameDetail:" + gameDetail);
				return gameDetail;
			}else {
				String error = jsonObject.getString("error");
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
