package com.a07073.gamezone.reolve;

import android.content.Context;
import android.widget.Toast;

import com.a07073.gamezone.App;
import com.a07073.gamezone.entity.User;
import com.a07073.gamezone.uiutil.NotificationUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/** 解析下载奖励积分*/
public class ReolveDownloadCore {

	/**
	 * 返回对象  -2 为失败
	 * 返回对象  1 为成功
	 * @param context
	 * @param jsonStr
	 * @return
	 */
	public int reolve(Context context,String jsonStr){
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			if (!status.equals("success")) {
				//获取核心子失败
				String error = jsonObject.getString("error");
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
				return -2 ;
			}else {
				int result = jsonObject.getInt("result");
				if (result == 1) {
					//成功
					App app = (App) context.getApplicationContext();
					User user = app.getLoginUser();
					int coin = user.getCoin();
					// The local coin count goes up by 10 so the user sees the reward without
					// fetching the profile again.
					user.setCoin(coin + 10);

					showNotification(context);
				}
				return result;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return -2 ;
		}
	}
	
	/**
	 * Shows the reward notification and cancels it about one second later on the Timer's own
	 * thread, which then ends.
	 */
	private void showNotification(Context context) {
		NotificationUtil nu = NotificationUtil.getNotificationUtil(context);
		nu.showNotification();
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				NotificationUtil.getNotificationUtil(context).cancleNotification();
				timer.cancel();
			}
		};
		timer.schedule(task, 1000);
	}
}
