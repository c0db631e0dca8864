/*
 * Shows one recommended game: its text fields, icon, large background picture, a download button
 * and a description that can be folded to six lines. The ids in the launching intent pick the
 * game, and the history button opens EveryListActivity for a result and reloads with the ids it
 * returns. After each game is shown, a Timer polls the description's line count every 10 ms and
 * posts the outcome to handler. handler then either clamps the text to six lines, or hides the
 * fold button when the text is short or no line count appeared after ten tries.
 */
package com.a07073.gamezone.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.a07073.android.util.BigDefImageUtil;
import com.a07073.android.util.IconImageUtil;
import com.a07073.gamezone.R;
import com.a07073.gamezone.entity.Game;
import com.a07073.gamezone.entity.ReolveEveryDay;
import com.a07073.gamezone.uiutil.ConstantUtil;
import com.a07073.gamezone.uiutil.DownloadUtil;
import com.a07073.gamezone.uiutil.TabButtom;
import com.a07073.gamezone.webdata.GetData;

import java.util.Timer;
import java.util.TimerTask;

public class EveryDayActivity extends Activity implements View.OnClickListener{
	// 标题
	private TextView title_tv;
	// 游戏名称，类型，人数，时间，标签，介绍，版本
	private TextView name_tv, type_tv, capacity_tv, time_tv, tag_tv, description_tv, language_tv;
	// 历史
	private Button his_btn;
	// 下载热区，背景
	private ImageButton down_ib;
	private LinearLayout ll;

	String TAG = "EveryDayActivity";
	String url = null;
	/**
	 * true while the description is folded; unFlod flips it.
	 */
	private boolean flag = true;
	int page = 1;
	int id;
	int d_id;
	private ImageView back;
	// 控件
	private ImageButton unfole_ib;
	private Game g;
	private Timer timer;
	private ImageView pic_iv;
	private View tab_buttom;
	// 返回
	private class Back implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.everyday);
		initUI();
		// Both ids default to 0 when the intent lacks them, and are sent as they are to the
		// server.
		id = getIntent().getIntExtra("id", 0);
		d_id = getIntent().getIntExtra("d_id", 0);
		
		excThread(id, d_id);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i(TAG, requestCode+"=requestCode  "+resultCode);
		// Only request 200 that comes back with the custom result code 200 triggers a reload.
		if(requestCode == 200){
			if(resultCode == 200){
				id = data.getIntExtra("id", 0);
				d_id = data.getIntExtra("d_id", 0);
				// Clearing the text and resetting xunhuan gives the next game's description a
				// fresh ten-tick budget in the line-count polling.
				description_tv.setText("");
				name_tv.setText("");
				xunhuan = 0;
				excThread(id,d_id);
			}
		}
	}
	private void initUI() {
		back = (ImageView) findViewById(R.id.edback);
		back.setOnClickListener(new Back());
		tab_buttom = findViewById(R.id.tab_buttom);
		new TabButtom(EveryDayActivity.this).setTabButtom(tab_buttom, 3);
		title_tv = (TextView) findViewById(R.id.edtitle_tv);
		name_tv = (TextView) findViewById(R.id.name_tv);
		type_tv = (TextView) findViewById(R.id.type_tv);
		capacity_tv = (TextView) findViewById(R.id.capacity_tv);
		time_tv = (TextView) findViewById(R.id.eddate_tv);
		tag_tv = (TextView) findViewById(R.id.tag_tv);
		description_tv = (TextView) findViewById(R.id.content_tv);
		language_tv = (TextView) findViewById(R.id.language_tv);
		his_btn = (Button) findViewById(R.id.edhistory_btn);
		down_ib = (ImageButton) findViewById(R.id.eddl_ib);
		ll = (LinearLayout) findViewById(R.id.ed_bpic);
		pic_iv = (ImageView) findViewById(R.id.pic_iv);
		unfole_ib = (ImageButton) findViewById(R.id.unfold_ib);
		description_tv.setOnClickListener(this);
		down_ib.setOnClickListener(this);
		his_btn.setOnClickListener(this);
		unfole_ib.setOnClickListener(this);
	}
	// 开启线程
	public void excThread(int st_id, int d_id) {
		// Always asks for page 1; the reply comes back to mHandler with what set to EVERYDAY.
		GetData.getDataByPage(this, mHandler, ConstantUtil.EVERYDAY, 1, st_id, d_id);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ConstantUtil.EVERYDAY:
				Log.i(TAG, "(String) msg.obj" + msg.obj);
				String json = (String) msg.obj;
				// A null or empty reply only shows a toast and leaves the current game on screen;
				// a reply that parses to null is ignored in the same way.
				if (json != null && !json.equals("")) {
					System.out.println(msg.obj);
					g = ReolveEveryDay.reolve(EveryDayActivity.this, json);
					if (g != null)
						update(g);
				} else {
					Toast.makeText(EveryDayActivity.this, ":::服务器连接异常，请检测网络:::",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}

	};

	private void update(Game g) {
		title_tv.setText("每日一荐");
		name_tv.setText(g.getName());
		type_tv.setText(g.getType());
		capacity_tv.setText(g.getCapacity());
		time_tv.setText(g.getTime());
		tag_tv.setText(g.getTag());
		description_tv.setText(Html.fromHtml(g.getDescription()));
		// Starts at ten lines with the fold button visible; the timer below then decides whether
		// folding is needed.
		description_tv.setLines(10);
		description_tv.setOnClickListener(this);
		unfole_ib.setVisibility(View.VISIBLE);
		unfole_ib.setImageDrawable(getResources().getDrawable(R.drawable.unfold));
		timer = new Timer();   
        // A new Timer is made for each shown game, first run after 10 ms and then every 10 ms
        // until RemindTask cancels it.
        timer.schedule(new RemindTask(), 10, 10); 
		language_tv.setText(g.getLanguage());
		IconImageUtil iconasyncImageUtil = IconImageUtil
				.getAsyncImageUtil(this);
		// If loadDrawable hands back an image at once it is shown. Otherwise the view is cleared
		// so the previous game's picture does not linger, and the callback sets the image if it
		// loads later.
		Drawable iconassiDrawable = iconasyncImageUtil.loadDrawable(
				g.getIcon(), new IconImageCallbackImp());
		if (iconassiDrawable != null) {
			pic_iv.setImageDrawable(iconassiDrawable);
		} else {
			pic_iv.setImageDrawable(null);
		}
		BigDefImageUtil asyncImageUtil = BigDefImageUtil.getAsyncImageUtil(this);
		Drawable bigassiDrawable = asyncImageUtil.loadDrawable(g.getBigpic(),
				new ImageCallbackImp());
		if (bigassiDrawable != null) {
			ll.setBackgroundDrawable(bigassiDrawable);
		} else {
			ll.setBackgroundDrawable(null);
		}
	}
	private void unFlod() {
		Log.i("tv.getLineCount()", description_tv.getHeight()+"");
			// Expanding drops the ellipsis and lifts the line limit; collapsing restores the end
			// ellipsis and six lines. Example: a 12-line description shows 6 lines, one tap shows
			// all 12, and a second tap returns to 6.
			if (flag) {
				flag = false;
				description_tv.setEllipsize(null);
				description_tv.setSingleLine(flag);
				unfole_ib.setImageDrawable(getResources().getDrawable(R.drawable.close));
			} else {
				flag = true;
				description_tv.setEllipsize(TextUtils.TruncateAt.END);
				description_tv.setLines(6);
				unfole_ib.setImageDrawable(getResources().getDrawable(R.drawable.unfold));
			}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edhistory_btn:
			Intent intet = new Intent(this, EveryListActivity.class);
			startActivityForResult(intet, 200);
			break;
		case R.id.eddl_ib:
			Log.i("content_tv", "content_tv");
			if (g != null)
				DownloadUtil.download(this, g.getDown_url());
			break;
		case R.id.content_tv:
			Log.i("content_tv", "content_tv");
			unFlod();
			break;
		case R.id.unfold_ib:
			Log.i("unfold_ib", "unfold_ib");
			unFlod();
			break;
		}
	}

	public class IconImageCallbackImp implements IconImageUtil.ImageCallback {

		@Override
		public void imageLoaded(Drawable imageDrawable, String imageUrl) {
			// Null results are skipped, so a failed load leaves whatever the view already shows.
			if (imageDrawable != null) {
				Log.i("image", "imageDrawable");
				pic_iv.setImageDrawable(imageDrawable);
			}
		}

	}

	// 大图回调
	public class ImageCallbackImp implements BigDefImageUtil.ImageCallback {

		@Override
		public void imageLoaded(Drawable imageDrawable, String imageUrl) {
			if (imageDrawable != null) {
				Log.i("imag1e", "回调 ？？？？imageDrawable");
				ll.setBackgroundDrawable(imageDrawable);
			}
		}

	}
	/**
	 * Counts ticks on which the description had no lines yet; handler writes it on the main thread
	 * and RemindTask reads it on the timer thread.
	 */
	private volatile int xunhuan = 0;//记录标记位循环次数
	//每隔10毫秒调用一次run()
	class RemindTask extends TimerTask {
		@Override
		public void run() {
		 	Message message = handler.obtainMessage();
		 	// getLineCount is 0 until the TextView has laid out its text, so a 0 count keeps
		 	// polling instead of deciding.
		 	int count = description_tv.getLineCount();
		 	Log.i(TAG, "count================"+count);
		 	// The ten-tick limit is checked first. Example: text laid out as 9 lines gives message
		 	// 2 and a six-line clamp; 4 lines gives message 3 and removes the fold control; ten
		 	// empty ticks give message 1, which also removes it.
		 	if(xunhuan >= 10){//循环十次，超出时间，关闭定时器
		 		message.what = 1;
		 		timer.cancel();
		 	}else if(count > 6){//超过6行，重置完成 ，关闭定时器
		 		message.what = 2;
		 		timer.cancel();
		 	}else if(count > 0 && count <=6){//小于等于六行，关闭测量,加载结束 ，关闭定时器
		 		message.what = 3;
		 		timer.cancel();
		 	}else if(count == 0){
		 		message.what = 4;
		 	}
		 	//发送消息
		 	handler.sendMessage(message);  
		}
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			Log.i(TAG,xunhuan+"得到数据，大于三行 messge.what:"+message.what);
			// Runs on the main thread, so the views are only changed here and not in RemindTask.
			switch (message.what) {
			case 1: // 自旋自旋时间到
		    	Log.i(TAG+"i:",xunhuan+"");
		    	description_tv.setOnClickListener(null);//取消折叠功能
				Log.i(TAG,xunhuan+"得到数据 ");
				unfole_ib.setVisibility(View.GONE);//隐藏折叠按钮
				break;
			case 2://超过6行
				description_tv.setLines(6);//六行
				Log.i(TAG,xunhuan+"得到数据，大于三行");
				
				
				break;
			case 3://少于等于6行
				description_tv.setOnClickListener(null);//取消折叠功能
				unfole_ib.setVisibility(View.GONE);//隐藏折叠按钮
				Log.i(TAG,xunhuan+"得到数据，三行以内");
				break;
			// Each empty tick bumps xunhuan; RemindTask stops the timer once it reaches 10.
			case 4://循环
				xunhuan ++;
				Log.i(TAG+"i循环",xunhuan+"");
				break;
			}
		}
	};
}
