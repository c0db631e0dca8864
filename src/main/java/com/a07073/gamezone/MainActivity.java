/*
 * Home screen built from seven tile images. onCreate hides the loading image after 100 ms and
 * fetches the tile picture list on a background thread; both results reach mHandler as messages
 * 100 and 103. On message 103 the list is parsed and only uncached pictures are downloaded, and
 * ImageCallbackImp puts each finished one on its tile. A tap slides the tiles outward, and 500 ms
 * later opens the tapped section; when that screen returns, fanhui slides the tiles back.
 */
package com.a07073.gamezone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.a07073.android.net.HttpClientConn;
import com.a07073.android.util.PreferencesUtils;
import com.a07073.gamezone.activity.ClassicGameActivity;
import com.a07073.gamezone.activity.EveryDayPagerActivity;
import com.a07073.gamezone.activity.NewGameActivity;
import com.a07073.gamezone.activity.PingCeActivity;
import com.a07073.gamezone.activity.ZuiXinActivity;
import com.a07073.gamezone.reolve.ReolveMainImage;
import com.a07073.gamezone.uiutil.DownloadImageUtil;
import com.a07073.gamezone.uiutil.MainUiUpdate;
import com.a07073.gamezone.uiutil.TabButtom;
import com.a07073.gamezone.uiutil.WidthAndHeight;
import com.a07073.gamezone.webdata.GameImpl;
import com.a07073.gamezone.webdata.LoginUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity implements View.OnClickListener {
	String TAG = "MainActivity";
	private ImageView main1_iv;
	private ImageView main2_iv;
	private ImageView main3_iv;
	private ImageView main4_iv;
	private ImageView main5_iv;
	private ImageView main6_iv;
	private ImageView main7_iv;
	private ImageView loading_iv;
	private View tab_buttom;
	/**
	 * Each name is paired by index with a tile in images. It is also a preference key holding the
	 * URL last downloaded for that tile.
	 */
	String[] mainPics = { "main1", "main2", "main3", "main4", "main5", "main6",
			"main7" };
	private ImageView[] images;
	/**
	 * Time of the last accepted tap; starting at 0 lets the first tap through.
	 */
	private long time = 0;
	int exit=0;
	private App app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		loading_iv=(ImageView) findViewById(R.id.loading_iv);
		// The TimerTask runs on the timer's own thread, so it only sends a message and leaves the
		// view change to mHandler on the UI thread. It then cancels the timer, so it fires just
		// once.
		Timer timer=new Timer();
		TimerTask tt=new TimerTask() {
			
			@Override
			public void run() {
				Message msg=new Message();
				msg.what=100;
				mHandler.sendMessage(msg);
				timer.cancel();
			}
		};
		timer.schedule(tt, 100);
		app=(App) getApplication();
		new WidthAndHeight().setWidthAndHeight(this);
		int uid = PreferencesUtils.getIntPreferences(MainActivity.this, "uid");
		Log.i(TAG, "uid:" + uid);
		new LoginUtil(this);
		tab_buttom = findViewById(R.id.tab_buttom);
		new TabButtom(this).setTabButtom(tab_buttom , 3);

		main1_iv = (ImageView) findViewById(R.id.main1_iv);
		main2_iv = (ImageView) findViewById(R.id.main2_iv);
		main3_iv = (ImageView) findViewById(R.id.main3_iv);
		main4_iv = (ImageView) findViewById(R.id.main4_iv);
		main5_iv = (ImageView) findViewById(R.id.main5_iv);
		main6_iv = (ImageView) findViewById(R.id.main6_iv);
		main7_iv = (ImageView) findViewById(R.id.main7_iv);

		images = new ImageView[] { main1_iv, main2_iv, main3_iv, main4_iv,
				main5_iv, main6_iv, main7_iv };

		new MainUiUpdate().setMainPic(this, images);
		// 主页图片请求，结果以消息103交给mHandler
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 103;
				msg.obj = HttpClientConn.postByPage(MainActivity.this, 1, GameImpl.url_def + "showMainPic");
				mHandler.sendMessage(msg);
			}
		}.start();
		
		main1_iv.setOnClickListener(this);
		main2_iv.setOnClickListener(this);
		main3_iv.setOnClickListener(this);
		main4_iv.setOnClickListener(this);
		main5_iv.setOnClickListener(this);
		main6_iv.setOnClickListener(this);
		main7_iv.setOnClickListener(this);

	}

	@Override
	public void onClick(final View v) {
		
		// 防止500毫秒内重复点击
		long newtime = System.currentTimeMillis();
		// Taps at 1000 and 1300 ms: the second is dropped (300 < 500); a tap at 1600 ms is
		// accepted and becomes the new time.
		if (newtime - time >= 500) {
			time = newtime;

			switch (v.getId()) {
			// gamezone_iv does nothing; any other id goes to tiaozhuan.
			case R.id.gamezone_iv:
				break;
			default:
				tiaozhuan(v);
				break;
			}
		}

	}

	private void tiaozhuan(final View v) {
		// Each array is fromX, toX, fromY, toY in multiples of the tile's own size, so {0, -1, 0,
		// -1} moves main1 one width left and one height up.
		main1_iv.startAnimation(createAnim(new float[]{0.0f, -1.0f, 0.0f, -1.0f}));// 往上
		main2_iv.startAnimation(createAnim(new float[]{0.0f, 1.0f, 0.0f, -1.0f}));// 往上
		main3_iv.startAnimation(createAnim(new float[]{0.0f, -1.0f, 0.0f, 0.0f}));// 往左
		main5_iv.startAnimation(createAnim(new float[]{0.0f, 1.0f, 0.0f, 0.0f}));// 往右
		main6_iv.startAnimation(createAnim(new float[]{0.0f, -1.0f, 0.0f, 1.0f}));// 往下
		main7_iv.startAnimation(createAnim(new float[]{0.0f, 1.0f, 0.0f, 1.0f}));// 往下
		 
		// The centre tile fades out instead of moving. fillAfter keeps it hidden after the 500 ms
		// fade.
		AnimationSet anim = new AnimationSet(true);		
		AlphaAnimation alphaAnimation =new AlphaAnimation(1.0f, 0.0f);    
		alphaAnimation.setDuration(500);//设置动画持续时间
		anim.addAnimation(alphaAnimation);
		anim.setFillAfter(true);
		main4_iv.startAnimation(anim);
		
		// The delay equals the 500 ms animation length, so the next screen opens only after the
		// tiles have left.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
			// Several tiles share an activity class; viewIndex tells that screen which tile was
			// tapped. Every launch uses request code 200, and onActivityResult ignores the code
			// anyway.
			switch (v.getId()) {
			case R.id.main1_iv:
				Intent intent1 = new Intent(MainActivity.this,EveryDayPagerActivity.class);
				intent1.putExtra("viewIndex", 1);
				startActivityForResult(intent1, 200);
				break;
			case R.id.main2_iv:
				Intent intent2 = new Intent(MainActivity.this,ClassicGameActivity.class);
				intent2.putExtra("viewIndex", 2);
				startActivityForResult(intent2, 200);
				break;

			case R.id.main3_iv:
				Intent intent3 = new Intent(MainActivity.this,PingCeActivity.class);
				intent3.putExtra("viewIndex", 3);
				startActivityForResult(intent3, 200);
				break;
			case R.id.main4_iv:
				Intent intent4 = new Intent(MainActivity.this,NewGameActivity.class);
				intent4.putExtra("viewIndex", 4);
				startActivityForResult(intent4, 200);
				break;

			case R.id.main5_iv:
				Intent intent5 = new Intent(MainActivity.this,PingCeActivity.class);
				intent5.putExtra("viewIndex", 5);
				startActivityForResult(intent5, 200);
				break;
			case R.id.main6_iv:
				Intent intent6 = new Intent(MainActivity.this,NewGameActivity.class);
				intent6.putExtra("viewIndex", 6);
				startActivityForResult(intent6, 200);
				break;

			case R.id.main7_iv:
				Intent intent7 = new Intent(MainActivity.this,NewGameActivity.class);
				intent7.putExtra("viewIndex", 7);
				startActivityForResult(intent7, 200);
				break;
			// This entry opens its screen without a viewIndex.
			case R.id.timefree_iv:
				Intent intentzx = new Intent(MainActivity.this,ZuiXinActivity.class);
				startActivityForResult(intentzx, 200);
				break;
			}
			
			Log.i(TAG, "v.getId()" + v.getId());
			}
			}, 500);
		
	}

	private void fanhui() {
		// Each animation starts where the matching one in tiaozhuan ended and returns to offset 0,
		// putting the tiles back in place.
		main1_iv.startAnimation(createAnim(new float[]{-1.0f, 0.0f, -1.0f, 0.0f}));// 往下
		main2_iv.startAnimation(createAnim(new float[]{1.0f, 0.0f, -1.0f, 0.0f}));// 往下
		main3_iv.startAnimation(createAnim(new float[]{-1.0f, 0.0f, 0.0f, 0.0f}));// 往右
		main5_iv.startAnimation(createAnim(new float[]{1.0f, 0.0f, 0.0f, 0.0f}));// 往左
		main6_iv.startAnimation(createAnim(new float[]{-1.0f, 0.0f, 1.0f, 0.0f}));// 往上
		main7_iv.startAnimation(createAnim(new float[]{1.0f, 0.0f, 1.0f, 0.0f}));// 往上
		AnimationSet anim = new AnimationSet(true);	
		
		AlphaAnimation alphaAnimation =new AlphaAnimation(0.0f, 1.0f);    
		alphaAnimation.setDuration(500);// 设置动画持续时间
		anim.addAnimation(alphaAnimation);
		anim.setFillAfter(true);// 设置完动画后结束位置
		main4_iv.startAnimation(anim);

	}

	/**
	 * Expects at least four values (fromX, toX, fromY, toY), all relative to the view itself.
	 */
	private AnimationSet createAnim(float data[]) {	
		AnimationSet anim = new AnimationSet(true);
		TranslateAnimation mytranslateanim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF,
				data[0], TranslateAnimation.RELATIVE_TO_SELF,
				data[1], TranslateAnimation.RELATIVE_TO_SELF,
				data[2], TranslateAnimation.RELATIVE_TO_SELF,
				data[3]);
		
		mytranslateanim.setDuration(500);// 设置动画持续时间
		anim.addAnimation(mytranslateanim);
		// Without fillAfter, a tile would snap back to its place as soon as its slide ended,
		// before the next screen shows.
		anim.setFillAfter(true);// 设置完动画后结束位置
		return anim;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return, whatever the request or result code, plays the slide-back animation.
		fanhui();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i(TAG, " main onKeyDown");
		// Back ends the whole process here rather than only finishing this activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.exit(0);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Called when a download finishes. It finds the tile whose name matches and loads the file
	 * path that preferences hold under the image URL.
	 */
	public class ImageCallbackImp implements DownloadImageUtil.ImageCallback {

		@Override
		public void imageLoaded(String imageName, String imageUrl) {
			Log.i(TAG, imageName + "=" + imageUrl);
			for (int i = 0; i < mainPics.length; i++) {
				// Index i of mainPics is also the index of the tile in images, so the drawable
				// lands on the matching tile.
				if (imageName.equals(mainPics[i])) {
					String picName = PreferencesUtils.getUserPreferences(
							MainActivity.this, imageUrl);
					Drawable d =  Drawable.createFromPath(picName);
					Log.i(TAG, "imageName=" + imageName);
					Log.i(TAG, "Drawable=" + d);
					Log.i(TAG, "images[i]=" + images[i]);
					
						images[i].setBackgroundDrawable(d);
				}
			}
		}
	}

	/**
	 * Entry i of the list is paired with mainPics[i]. For example, if entry 1 equals the URL
	 * stored under main2 and the file stored under that URL still exists, the download is skipped;
	 * otherwise it is fetched.
	 */
	private void initMainImage(List<String> list) {
		for (int i = 0; i < list.size(); i++) {
			
			String url = list.get(i);
			// Null, empty and the literal text "null" all count as no picture, so the tile keeps
			// its current image.
			if (!(url == null)&&
					!(url.equals(""))&&
					!(url.equals("null"))) {
				// Two preference lookups chain: tile name gives the last URL, and that URL gives
				// the local file path.
				String oldUrl = PreferencesUtils.getUserPreferences(this, mainPics[i]);
				if (url.equals(oldUrl)) {
					String path=PreferencesUtils.getUserPreferences(this, oldUrl);
					File file=new File(path);
					if (file.exists()) {
						// 已缓存，跳过此图
						continue;
					}
				}
				DownloadImageUtil.getAsyncImageUtil(this).downDrawable(url,mainPics[i] ,new ImageCallbackImp());
			}
		}

	}
	/**
	 * Created while the activity is constructed, so it is bound to the UI thread. The timer and
	 * network threads post to it, and views are changed only here.
	 */
	private Handler mHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				loading_iv.setVisibility(View.GONE);
				break;
			case 103:
				String main = (String)msg.obj;
				// An empty or failed reply leaves the tiles unchanged.
				if (main==null||main.equals("")) {
					break;
				}
				List<String> mainlist = new ReolveMainImage().reolve(MainActivity.this,main);
				initMainImage(mainlist);
				break;
			}
		};
	};
	@Override
	protected void onResume() {
		super.onResume();
		// onResume and onPause are paired so the analytics library can track the visible session.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public static void backAll(Activity mContext){
		// Compares the exact runtime class, so any other activity (a subclass of MainActivity
		// included) is finished, and MainActivity itself stays.
		if (!mContext.getClass().equals(MainActivity.class)) {
			mContext.finish();
		}
	}
}
