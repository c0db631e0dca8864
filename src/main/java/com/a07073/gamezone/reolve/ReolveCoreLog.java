/*
 * Parses a claim-history response into a KaiFuLogPage of KaiFuGetLog entries, each with the title
 * as game name and the code as cd_key. The list is attached first, so on a JSON error the entries
 * read before it are kept. A non-success status shows the error text as a Toast and leaves the
 * list empty.
 */
package com.a07073.gamezone.reolve;

import android.content.Context;
import android.widget.Toast;

import com.a07073.gamezone.entity.KaiFuGetLog;
import com.a07073.gamezone.entity.KaiFuLogPage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 解析领取记录*/
public class ReolveCoreLog {

	public static KaiFuLogPage reolve(Context context,String jsonStr,int page){
		KaiFuLogPage logPage = new KaiFuLogPage();
		List<KaiFuGetLog> list = new ArrayList<KaiFuGetLog>();
		logPage.setList(list);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			if (!status.equals("success")) {
				String error = jsonObject.getString("error");
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
			}else {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					KaiFuGetLog gift = new KaiFuGetLog();
					JSONObject jsonItem = (JSONObject) jsonArray.get(i);
					String title = jsonItem.getString("title");
					String cd_key = jsonItem.getString("code");
					// The response carries no type, so every entry gets an empty string.
					String type = "";
					gift.setGameName(title);
					gift.setType(type);
					gift.setCd_key(cd_key);
					list.add(gift);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return logPage;
	}
}
