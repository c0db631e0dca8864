/*
 * Turns a gift-code log response into a KaiFuLogPage, with a page count derived from total and
 * pagesize and one KaiFuGetLog per list item. A non-success status shows the error text as a
 * Toast. JSON errors are printed and the page object is still returned, holding any entries parsed
 * before the failure. The page argument is not read.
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

public class ReolveKaiFuGetLog {
	public KaiFuLogPage reolve(Context context, String jsonStr, int page) {
		KaiFuLogPage kp = new KaiFuLogPage();
		JSONObject jsonObject;
		List<KaiFuGetLog> list = new ArrayList<KaiFuGetLog>();
		// The list is attached before parsing, so entries added later appear in kp, and a failure
		// leaves it empty or partial.
		kp.setList(list);
		try {
			jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");

			if (status.equals("success")) {
				JSONArray jsonArray = jsonObject.getJSONObject("result")
						.getJSONArray("list");
				int total = jsonObject.getJSONObject("result").getInt("total");
				int pagesize = jsonObject.getJSONObject("result").getInt(
						"pagesize");
				// Ceiling division: total 45 with pagesize 10 gives 5 pages. A pagesize of 0
				// throws ArithmeticException, which the JSONException catch does not take.
				int page_total = total / pagesize;
				if (total % pagesize != 0) {
					page_total = page_total + 1;
				}
				kp.setPage_total(page_total);

				for (int i = 0; i < jsonArray.length(); i++) {
					KaiFuGetLog gos = new KaiFuGetLog();
					JSONObject itemChild = (JSONObject) jsonArray.get(i);
					gos.setGameName(itemChild.getString("title"));
					// Only the text "0" gets the activation-code label; any other value gets the
					// gift-pack label.
					if (itemChild.getString("lingqu_type").equals("0")) {
						gos.setType("激活码");
					} else {
						gos.setType("礼    包");
					}
					gos.setCd_key(itemChild.getString("code"));
					list.add(gos);
				}

			} else {
				String error = jsonObject.getString("error");
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return kp;

	}
}
