/*
 * Shows the logged-in user's profile and lets the user edit contact fields, bind Sina and Tencent
 * weibo accounts and pick an avatar picture. Profile text comes from App.getLoginUser. Edits go
 * through UpdateDialog, which reports back to mHandler, and a 2003 message redraws the text from
 * the App user. The avatar is kept as a file path in user preferences and reloaded in onResume.
 * onActivityResult first offers every result to the Tencent login before treating request 0 as the
 * image picker.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.a07073.android.util.BitmapUtil;
import com.a07073.android.util.ImageUtil;
import com.a07073.android.util.PreferencesUtils;
import com.a07073.gamezone.App;
import com.a07073.gamezone.R;
import com.a07073.gamezone.entity.User;
import com.a07073.gamezone.uiutil.TabButtom;
import com.a07073.web.dialog.CustomProgressDialog;
import com.a07073.web.dialog.UpdateDialog;
import com.a07073.web.weibo.SinaWeiBoDao;
import com.a07073.web.weibo.SinaWeiBoImpl;
import com.a07073.web.weibo.TenWeiBoDao;
import com.a07073.web.weibo.TenWeiBoImpl;
import com.tencent.weibo.oauthv2.OAuthV2;

public class UserActivity extends Activity implements View.OnClickListener {
	SinaWeiBoDao sinaWeiBo;
	TenWeiBoDao tenWeiBo;
	App app;
	String TAG = "UserActivity";
	private ImageView back, head_iv;
	private View tab_buttom;
	private TextView uid_tv, core_tv, mobile_tv, email_tv, qq_tv, sina_tv,
			ten_tv;
	private CustomProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_setting);
		app = (App) getApplication();
		// initUI has to run before initTenWeibo and initSinaWeibo, because it creates the weibo
		// objects they query.
		initUI();
		tab_buttom = findViewById(R.id.tab_buttom);
		new TabButtom(this).setTabButtom(tab_buttom, 5);

		uid_tv = (TextView) findViewById(R.id.uid_tv);
		core_tv = (TextView) findViewById(R.id.core_tv);
		mobile_tv = (TextView) findViewById(R.id.mobile_tv);
		email_tv = (TextView) findViewById(R.id.email_tv);
		qq_tv = (TextView) findViewById(R.id.qq_tv);

		sina_tv = (TextView) findViewById(R.id.sina_tv);
		ten_tv = (TextView) findViewById(R.id.ten_tv);

		// Needs the text views found above; with no logged-in user the fields keep their layout
		// text.
		updateUserUI();

		initTenWeibo();
		initSinaWeibo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume");
		initUser_head();
	}

	private void updateUserUI() {

		User user = app.getLoginUser();
		if (user != null) {
			// The id follows a fixed prefix, and the other fields are joined to an empty string so
			// that numbers and null values become text.
			uid_tv.setText("游客" + user.getId());
			core_tv.setText("" + user.getCoin());
			mobile_tv.setText("" + user.getMobile());
			email_tv.setText("" + user.getEmail());
			qq_tv.setText("" + user.getQq());
		}
	}

	void initUI() {
		sinaWeiBo = new SinaWeiBoImpl();
		tenWeiBo = new TenWeiBoImpl();

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		head_iv = (ImageView) findViewById(R.id.head_iv);
		head_iv.setOnClickListener(this);
		View email_rl, qq_rl, mobile_rl, ten_rl, sina_rl;
		email_rl = findViewById(R.id.email_rl);
		qq_rl = findViewById(R.id.qq_rl);
		mobile_rl = findViewById(R.id.mobile_rl);
		ten_rl = findViewById(R.id.ten_rl);
		sina_rl = findViewById(R.id.sina_rl);

		ten_rl.setOnClickListener(this);
		sina_rl.setOnClickListener(this);
		email_rl.setOnClickListener(this);
		mobile_rl.setOnClickListener(this);
		qq_rl.setOnClickListener(this);

	}

	void initUser_head() {
		String user_head = PreferencesUtils.getUserPreferences(
				UserActivity.this, "user_head");
		Drawable drawable = Drawable.createFromPath(user_head);
		head_iv.setImageDrawable(drawable);
	}

	void initSinaWeibo() {
		Log.i(TAG, "initSinaWeibo:" + sinaWeiBo.getSessionValid(this));
		if (sinaWeiBo.getSessionValid(this)) {
			sina_tv.setText("已绑定");
		}
	}

	void initTenWeibo() {
		OAuthV2 oAuthV2 = tenWeiBo.readOAuth(this);
		// 已经登录授权
		if (oAuthV2 != null) {
			int state = oAuthV2.getStatus();
			// Only status 0 counts as bound; a stored token with any other status leaves the label
			// unchanged.
			if (state == 0) {
				ten_tv.setText("已绑定");

			}
		}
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
		case R.id.timefree_iv:
			finish();
			break;
		case R.id.mobilebegin_iv:
			finish();
			break;
		case R.id.gamezone_iv:
			finish();
			break;
		case R.id.monthtop_iv:
			finish();
			break;
		case R.id.email_rl:
			progress = new CustomProgressDialog(this, "正在提交");
			// The key string tells UpdateDialog which field to edit; the dialog gets mHandler and
			// progress, and mHandler dismisses progress on any reply.
			new UpdateDialog().getDialog(this, mHandler, progress, "email");
			break;
		case R.id.mobile_rl:

			progress = new CustomProgressDialog(this, "正在提交");
			new UpdateDialog().getDialog(this, mHandler, progress, "tel");
			break;
		case R.id.ten_rl:
			tenWeiBo.tenLogin(this);
			break;
		case R.id.sina_rl:

			// The callback lets the Sina login flow re-check the session and relabel the row once
			// it finishes.
			UpdateWeiBoTextView up = new UpdateWeiBoTextView() {

				@Override
				public void updateWeibo() {
					initSinaWeibo();
				}
			};
			sinaWeiBo.getInstance(this, up);

			break;
		case R.id.qq_rl:
			progress = new CustomProgressDialog(this, "正在提交");
			new UpdateDialog().getDialog(this, mHandler, progress, "telnum");
			break;

		default:
			break;
		}

	}

	public interface UpdateWeiBoTextView {
		void updateWeibo();
	}

	private void setHeadPic() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// 设置新活动完成后返回到当前活动
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The Tencent login sees every result first; a result is treated as the avatar pick only
		// when it is not claimed there and came back OK.
		boolean b = tenWeiBo.getLoginResult(this, requestCode, resultCode,
				intent);
		if (b) {
			initTenWeibo();
		} else if (resultCode != RESULT_OK) {

		} else {
			switch (requestCode) {
			// 选择头像
			case 0:
				try {
					Uri uri = intent.getData();
					String path;
					// file URIs already carry the path; other URIs are resolved through the
					// MediaStore DATA column of the first row returned.
					if ("file".equals(uri.getScheme().toString())) {
						path = uri.getPath();
					} else {
						String[] proj = { MediaStore.Images.Media.DATA };

						Cursor cursor = managedQuery(uri, proj, null, null,
								null);

						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						path = cursor.getString(column_index);
					}
					// bili is handed to ImageUtil.saveHeadToSd together with the picked picture,
					// which is first decoded to at most 200 by 200.
					double bili = app.getBili();
					// 最大200，否则太大内存会溢出

					Bitmap bitmap = BitmapUtil.createBitmap(path, 200, 200);

					Drawable drawable = new BitmapDrawable(bitmap);
					int height = drawable.getBounds().height();
					Log.i(TAG, "height " + height);

					// The saved file's path is stored under user_head and read back by
					// initUser_head, which also runs on every resume.
					String user_head = new ImageUtil().saveHeadToSd(this,
							drawable, bili);

					PreferencesUtils.setUserPreferences(this, "user_head",
							user_head);
					initUser_head();

				} catch (Exception e) {
					// Any failure here, such as a null URI or a missing column, is only printed,
					// and the old avatar stays.
					e.printStackTrace();
				}
			}

		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progress != null)
				progress.dismiss();
			Log.i(TAG, msg.obj + " msg.what " + msg.what);

			switch (msg.what) {
			// 2003 is handled as a finished profile update: the text fields are redrawn from the
			// App's login user.
			case 2003:

				Log.i(TAG, "app0 " + app.getLoginUser());

				updateUserUI();

				break;
			}
		}

	};

}
