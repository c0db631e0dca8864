/*
 * Shows the logged-in user's points screen: id and coin balance, a pull-to-refresh list of Core
 * items, and a head picture the user can pick from the gallery. The list is first filled from JSON
 * cached in user preferences under the CORELIST key, and page 1 is fetched only when that cache is
 * empty. Every server reply handled by mHandler is written back to that cache before it is parsed.
 * The head picture's path lives in preferences under "user_head" and is read again in onResume, so
 * a newly saved picture shows when the screen returns.
 */
package com.a07073.gamezone.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.a07073.android.util.BitmapUtil;
import com.a07073.android.util.DateFormatUtil;
import com.a07073.android.util.ImageUtil;
import com.a07073.android.util.PreferencesUtils;
import com.a07073.android.widget.XListView;
import com.a07073.gamezone.App;
import com.a07073.gamezone.R;
import com.a07073.gamezone.adapter.CoreAdapter;
import com.a07073.gamezone.entity.Core;
import com.a07073.gamezone.entity.CoreSubject;
import com.a07073.gamezone.entity.User;
import com.a07073.gamezone.reolve.ReolveCore;
import com.a07073.gamezone.uiutil.ConstantUtil;
import com.a07073.gamezone.uiutil.TitleUiUtil;
import com.a07073.gamezone.webdata.GetData;
import com.a07073.web.dialog.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class CoreActivity extends Activity implements XListView.IXListViewListener,
		View.OnClickListener, TitleUiUtil.OnHistoryClickListener{
	String TAG = "CoreActivity";
	private String title = "用户中心";
	/**
	 * Request code passed to GetData; mHandler only acts on replies whose msg.what equals
	 * CORELIST.
	 */
	private int what = ConstantUtil.CORELIST;
	App app;//全局变量
	private XListView mListView;
	private BaseAdapter mAdapter;
	private List<Core> mList =new ArrayList<Core>();
	private CustomProgressDialog progress;//下拉刷新的滚动圈
	/**
	 * Page passed by onLoadMore. updataListView sets it back to 1 on every successful load, and
	 * load-more is switched off in onCreate.
	 */
	private int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		app = (App)getApplication();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_core);
		initUI();
		uid_tv = (TextView) findViewById(R.id.uid_tv);
		core_tv = (TextView) findViewById(R.id.core_tv);
		User user = app.getLoginUser();
		if(user!=null){
			uid_tv.setText("游客"+user.getId());
			core_tv.setText(user.getCoin() + "");
		}
		new TitleUiUtil(CoreActivity.this, this).setTitle(title, 5, 3);//设置标题栏
		mListView = (XListView) findViewById(R.id.def_lv);
		mListView.setPullLoadEnable(false);//去掉底部更多
		mAdapter = new CoreAdapter(this,mList,mListView);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		String  json = PreferencesUtils.getUserPreferences(this, String.valueOf(ConstantUtil.CORELIST));
		if(!"".equals(json)){
			Message message = new Message();//先用本地缓存加载页面，如果本地没有缓存去取服务器
			message.obj=json;
			// The hand-built message leaves arg1 at 0, so ReolveCore receives 0 for cached data.
			updataListView(message);
		}else{
			excThread(1);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		initUser_head();
	}

	//点击刷新
	@Override
	public void onRefresh() {
		excThread(1);
	}
	//点击加载更多
	@Override
	public void onLoadMore() {
		excThread(page);
	}
	//开启线程，获取数据
	public void excThread(int page) {
		// GetData delivers the result to mHandler with msg.what set to what, so the list is only
		// updated there.
		GetData.getDataByPage(this, mHandler, what, page, 0, 0);
	}
	//整理页面
	private void updataListView(Message msg){
		String json = (String) msg.obj;
		// Both loading indicators stop whether or not the reply is usable, so a failed request
		// does not leave the header spinning.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(DateFormatUtil.nowDataString());
		if (json !=null&&!"".equals(json)) {
			// A good reply replaces the whole list rather than appending to it: page returns to 1
			// and mList is cleared before the parsed items are added, then the adapter is notified
			// so the XListView redraws.
			page = 1;
			mList.clear();
			CoreSubject coreSubject = ReolveCore.reolve(this,json,msg.arg1);
			List<Core> coreList = coreSubject.getList();
			mList.addAll(coreList);
			mAdapter.notifyDataSetChanged();
		}else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}
	//消息队列
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(progress != null){
				progress.dismiss();
			}
			Log.i(TAG, msg.what+" =="+msg.obj);
			switch (msg.what) {
			case ConstantUtil.CORELIST:
				// The raw reply is cached before parsing, so the next onCreate can show it without
				// waiting for the network.
				PreferencesUtils.setUserPreferences(
						CoreActivity.this, String.valueOf(ConstantUtil.CORELIST), (String) msg.obj);
				updataListView(msg);
				break;
			default:
				break;
			}
		}
	};
	//历史兑换按钮
	@Override
	public void onClick() {
		Intent cl_intent = new Intent(this, CoreLogActivity.class);
		startActivity(cl_intent);
	}
	
	/*
	 * 头像修改
	 */
	private ImageView head_iv ;
	private ImageView back ;
	private ImageView site_iv ;
	private TextView uid_tv;
	private TextView core_tv;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Only request code 0, started by setHeadPic, is handled; a cancelled picker gives a
			// result other than RESULT_OK and changes nothing.
			if (resultCode == RESULT_OK) {
				if (requestCode == 0) {
					Uri originalUri = data.getData(); // 获得图片的uri
					String path = null;
					if("file".equals(originalUri.getScheme().toString())){
						path = originalUri.getPath();
					}else{
						String[] proj = { MediaStore.Images.Media.DATA };
						Cursor cursor = managedQuery(originalUri, proj, null, null,
								null);
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						path = cursor.getString(column_index); // 获得用户选择的图片的存储位置
					}
					double bili = app.getBili();//手机像素比例
					// The picked image is decoded through BitmapUtil with the sizes 200 and 200,
					// then saved via ImageUtil with the screen ratio, and the returned name
					// becomes the stored head path.
					Bitmap bm = BitmapUtil.createBitmap(path, 200, 200);
					Drawable drawable = new BitmapDrawable(bm);
					int height = drawable.getBounds().height();
					Log.i(TAG,"height "+height);
					String name = new ImageUtil().saveHeadToSd(CoreActivity.this, drawable,
							bili);
					PreferencesUtils
							.setUserPreferences(this, "user_head", name);
					initUser_head();
				}
			}
		} catch (Exception e) {
			// Any exception on the way is printed and swallowed, and the stored head path is only
			// replaced after the save returns.
			e.printStackTrace();
		}
	}
	
	/*
	 * 头像修改
	 */
	void initUI() {
		head_iv = (ImageView) findViewById(R.id.head_iv);
		head_iv.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		site_iv = (ImageView) findViewById(R.id.site_iv);
		site_iv.setOnClickListener(this);
		initUser_head();
	}
	void initUser_head() {
		// Drawable.createFromPath returns null when the file can't be decoded, which clears the
		// head view.
		String path = PreferencesUtils.getUserPreferences(this, "user_head");
		Drawable d = Drawable.createFromPath(path);
		head_iv.setImageDrawable(d);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_iv:
			setHeadPic();
			break;
		case R.id.back:
			finish();
			break;
		case R.id.site_iv:
			Intent uc_intent = new Intent(CoreActivity.this, UserActivity.class);
			startActivity(uc_intent);
			break;
		}
	}
	private void setHeadPic() {
		Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
		getAlbum.setType("image/*");
		// Request code 0 routes the chosen image to onActivityResult.
		startActivityForResult(getAlbum, 0);
	}
}
