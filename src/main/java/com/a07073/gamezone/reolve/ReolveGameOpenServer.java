/*
 * Parses an open-server schedule response into a ReolveOpenServer holding a page count and a list
 * of GameOpenServer entries. The list is attached and the page count stored before the items are
 * read. A JSON error partway through therefore returns those along with the entries parsed so far.
 * A non-success status shows the error as a Toast.
 */
package com.a07073.gamezone.reolve;

import android.content.Context;
import android.widget.Toast;

import com.a07073.gamezone.entity.GameOpenServer;
import com.a07073.gamezone.entity.ReolveOpenServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 解析开服列表*/
public class ReolveGameOpenServer {

	public  ReolveOpenServer reolve(Context context,String jsonStr,int page){
		ReolveOpenServer reolveOpenServer = new ReolveOpenServer();
		List<GameOpenServer> list = new ArrayList<GameOpenServer>();
		reolveOpenServer.setmList(list);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			if (!status.equals("success")) {
				String error = jsonObject.getString("error");
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
			}else {
				JSONArray jsonArray = jsonObject.getJSONObject("result").getJSONArray("list");
				int total = jsonObject.getJSONObject("result").getInt("total");
				int pagesize = jsonObject.getJSONObject("result").getInt("pagesize");
				int pageCount = jsonObject.getJSONObject("result").getInt("pagecount");
				// Rounds total / pagesize up. For example, total 45 with pagesize 20 gives 2, and
				// the remainder of 5 adds one, making 3 pages. A pagesize of 0 throws
				// ArithmeticException, which the JSONException catch does not handle.
				int page_total = total / pagesize;
				if (total % pagesize != 0) {
					page_total = page_total + 1;
				}
				reolveOpenServer.setPage_total(page_total);
				for (int i = 0; i < jsonArray.length(); i++) {
					GameOpenServer gameOpenServer = new GameOpenServer();
					 JSONObject jsonItem= (JSONObject) jsonArray.get(i);

					SimpleDateFormat simpleFormat=new SimpleDateFormat("MM-dd");
					// 开服时间为秒级时间戳
					long time = jsonItem.getLong("opentime")*1000;
					int id = jsonItem.getInt("id");
					String name = jsonItem.getString("title");
					String state = jsonItem.getString("status");
					gameOpenServer.setId(id);
					// The pattern keeps only a two-digit month and day in the device's default
					// time zone, so the year and the time of day are dropped.
					gameOpenServer.setDate(simpleFormat.format(new Date(time)));
					gameOpenServer.setName(name);
					gameOpenServer.setState(state);
					list.add(gameOpenServer);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return reolveOpenServer;
	}
}
