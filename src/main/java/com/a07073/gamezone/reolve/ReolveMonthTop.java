/*
 * Builds a Subject from one page of a ranked game list, mapping each list object to a Game whose
 * icon is prefixed with URL_DEF. The list is attached only after every item parses, so a JSON
 * error in the middle of the list leaves the Subject with neither list nor page count. A
 * non-success status shows the error as a Toast. The page argument is not read.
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

public class ReolveMonthTop {
	public static Subject reolve(Context context, String jsonStr, int page) {
		Subject subject = new Subject();
		List<Game> list = new ArrayList<Game>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			if (status.equals("success")) {
				JSONArray jsonArray = jsonObject.getJSONObject("result")
						.getJSONArray("list");
				for (int i = 0; i < jsonArray.length(); i++) {
					Game classics = new Game();
					JSONObject itemChild = (JSONObject) jsonArray.get(i);
					classics.setId(itemChild.getInt("gi_id"));
					classics.setIcon(HttpClientConn.URL_DEF
							+ itemChild.getString("gi_pic"));
					classics.setName(itemChild.getString("gi_name"));
					classics.setStar(itemChild.getInt("gi_star"));
					classics.setDown_url(itemChild.getString("gi_down_url"));
					// Capacity is stored as display text, so "12.5" becomes "12.5MB".
					classics.setCapacity(itemChild.getString("gi_capacity")
							+ "MB");
					classics.setType(itemChild.getString("gt_name"));
					classics.setTag(itemChild.getString("gi_tag"));
					list.add(classics);
				}
				// The guard avoids an IndexOutOfBoundsException when the page has no games.
				if (!list.isEmpty()) {
					Log.i("ClassicsJson", list.get(0).getIcon());
				}
				subject.setList(list);
				// page_total is read after the list is set, so if it is missing the Subject keeps
				// the list with the default page count.
				int page_total = jsonObject.getJSONObject("result").getInt(
						"page_total");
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
