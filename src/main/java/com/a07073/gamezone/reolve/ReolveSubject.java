/*
 * Parses a topic detail. result.st supplies the Subject's id, title, editor and big picture URL,
 * and st.st_content, which holds JSON array text, supplies the Games with their review text. It
 * returns the filled Subject on success and null on a non-success status or any JSON error.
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

public class ReolveSubject {
	public static String TAG = "ReolveSubject";

	public static Subject reolve(Context context, String jsonStr) {
		Subject subject = new Subject();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			if (status.equals("success")) {
				// Android's getString turns a nested object into its text, so reparsing works
				// whether result and st arrive as objects or as encoded strings.
				String result = jsonObject.getString("result");
				JSONObject jResult = new JSONObject(result);
				Log.i(TAG, "JSONObject " + jResult.toString());
				String st = jResult.getString("st");
				JSONObject jSt = new JSONObject(st);
				Log.i(TAG, "JSONObject " + jSt.toString());
				subject.setId(jSt.getInt("st_id"));
				subject.setSubjectTitle(jSt.getString("st_title"));
				subject.setEditor(jSt.getString("st_editor"));
				subject.setBig_pic(HttpClientConn.URL_DEF
						+ jSt.getString("st_pic"));
				Log.i("JSONObject", subject.getBig_pic());
				String st_content = jSt.getString("st_content");
				// st_content must be array text; "[{...},{...}]" yields two games.
				JSONArray jsonArray = new JSONArray(st_content);
				List<Game> listGame = new ArrayList<Game>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject itemChild = (JSONObject) jsonArray.get(i);
					Game game = new Game();
					game.setId(itemChild.getInt("gi_id"));
					game.setName(itemChild.getString("gi_name"));
					game.setDown_url(itemChild.getString("gi_down_url"));
					game.setIcon(HttpClientConn.URL_DEF
							+ itemChild.getString("gi_pic"));
					game.setComments(itemChild.getString("st_review"));
					listGame.add(game);
				}
				subject.setList(listGame);
				// The early return keeps the filled Subject apart from the null fallback at the
				// end.
				return subject;
			} else {
				String error = jsonObject.getString("error");
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
