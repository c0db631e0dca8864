/*
 * Parses a points-goods response into a CoreSubject. Its list is attached before parsing starts,
 * so the subject returned holds the list created here. On a status other than "success" the error
 * text is shown as a Toast. On a JSON error the items added before the failure stay in the list.
 */
package com.a07073.gamezone.reolve;

import android.content.Context;
import android.widget.Toast;

import com.a07073.android.net.HttpClientConn;
import com.a07073.gamezone.entity.Core;
import com.a07073.gamezone.entity.CoreSubject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 解析积分商品列表*/
public class ReolveCore {
	
	public static CoreSubject reolve(Context context,String jsonStr, int page ){
		CoreSubject subject = new CoreSubject();
		List<Core> list = new ArrayList<Core>();
		subject.setList(list);
		
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			if (!status.equals("success")) {
				String error = jsonObject.getString("error");
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
			}else {
				// Here result is a plain array, not an object wrapping a list as in the game list
				// parsers.
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					Core core = new Core();
					JSONObject jsonItem = (JSONObject) jsonArray.get(i);
					int id = jsonItem.getInt("id");
					int kucun = jsonItem.getInt("kucun");
					int core1 = jsonItem.getInt("integral");
					String money = jsonItem.getString("money");
					int use = jsonItem.getInt("use");
					String title = jsonItem.getString("title");
					String thumb = jsonItem.getString("thumpic");
					
					core.setId(id);
					core.setKucun(kucun);
					core.setCore(core1);
					core.setMoney(money);
					core.setUse(use);
					core.setTitle(title);
					// The server sends only the thumbnail path, and prefixing URL_DEF turns it
					// into a full address.
					core.setIcon(HttpClientConn.URL_DEF + thumb);
					list.add(core);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return subject;
	}
}
