/*
 * Parses a review detail into a PingCeModel, returning null on a non-success status, after a
 * Toast, or on any JSON error. The result and its a field are read as strings and parsed again,
 * and the optional gi object supplies only the download URL.
 */
package com.a07073.gamezone.reolve;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.a07073.gamezone.entity.PingCeModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ReolvePingceDetail {
	public static String TAG = "ReolvePingceDetail";

	public static PingCeModel reolve(Context context, String jsonStr) {
		PingCeModel pingCeModel = new PingCeModel();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			if (status.equals("success")) {
				String result = jsonObject.getString("result");
				JSONObject jResult = new JSONObject(result);
				String a = jResult.getString("a");
				String gi = jResult.getString("gi");
				Log.i(TAG, a);
				JSONObject jA = new JSONObject(a);
				pingCeModel.setA_add_time(jA.getString("a_add_time"));
				pingCeModel.setA_title(jA.getString("a_title"));
				pingCeModel.setA_source(jA.getString("a_source"));
				pingCeModel.setA_content(jA.getString("a_content"));
				// gi is read with getString, so a JSON null arrives as the text "null"; that case
				// and the empty string leave the download URL unset.
				if (gi != null
						&& !gi.equals("") && !gi.equals("null")) {
					JSONObject jGi = new JSONObject(gi);
					pingCeModel.setGi_down_url(jGi.getString("gi_down_url"));
				}
				Log.i(TAG, "gameDetail:"+pingCeModel);
			} else {
				String error = jsonObject.getString("error");
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
				pingCeModel = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			pingCeModel = null;
		}
		return pingCeModel;
	}
}
