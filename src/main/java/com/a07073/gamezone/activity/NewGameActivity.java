/*
 * Shows one game subject: a header row with title, editor and a large picture, above a list of its
 * games. The start intent's viewIndex picks the request code and title (new games, original
 * subjects or popular online games), and its st_id picks the subject. mHandler hands replies to
 * updataListView, which replaces the whole list and fills the header. The history button opens
 * GameHistoryActivity for a result; a result code of 200 brings back a new st_id, which clears the
 * screen and loads that subject.
 */
package com.a07073.gamezone.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.a07073.android.util.RoundImageUtil;
import com.a07073.gamezone.R;
import com.a07073.gamezone.adapter.NewGameAdapter;
import com.a07073.gamezone.entity.Game;
import com.a07073.gamezone.entity.Subject;
import com.a07073.gamezone.reolve.ReolveSubject;
import com.a07073.gamezone.uiutil.ConstantUtil;
import com.a07073.gamezone.uiutil.TitleUiUtil;
import com.a07073.gamezone.webdata.GetData;
import com.a07073.web.dialog.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class NewGameActivity extends Activity {
	String TAG = "NewGameActivity";
	private TextView subject_title_tv;
	private TextView editor_tv;
	private ImageView bigpic_iv;
	private View subject_item;

	private ListView mListView;
	private BaseAdapter mAdapter;
	/**
	 * Read from the start intent; it picks the request code and title, and is passed to
	 * GameHistoryActivity.
	 */
	int viewIndex;
	private int what = ConstantUtil.NEWGAMEFIRST;
	private String title = "新游速递";
	private CustomProgressDialog progress;
	/**
	 * Subject id sent with each fetch; a history pick replaces it.
	 */
	int st_id = 0;

	private List<Game> mList = new ArrayList<Game>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.back_title_def_lv);
		// Must run before setTitle below, because it is where title is switched to match
		// viewIndex.
		initSubjectItem();
		TitleUiUtil mTUI = new TitleUiUtil(this, historyClick);
		mTUI.setTitle(title, 3, 3);
	}

	void initSubjectItem() {// 初始化专题视图
		mListView = (ListView) findViewById(R.id.def_lv);

		subject_item = LayoutInflater.from(this).inflate(R.layout.subject_item,
				null);
		subject_title_tv = (TextView) subject_item
				.findViewById(R.id.subject_title_tv);
		editor_tv = (TextView) subject_item.findViewById(R.id.editor_tv);
		bigpic_iv = (ImageView) subject_item.findViewById(R.id.bigpic_iv);
		// The header is added before setAdapter so it sits above the game rows.
		mListView.addHeaderView(subject_item);

		mAdapter = new NewGameAdapter(this, mList, mListView);
		mListView.setAdapter(mAdapter);

		viewIndex = getIntent().getIntExtra("viewIndex", 0);
		st_id = getIntent().getIntExtra("st_id", 0);
		// A viewIndex outside 4, 6 and 7, such as the default 0, keeps the new-games code and
		// title.
		switch (viewIndex) {
		case 4:
			what = ConstantUtil.NEWGAMEFIRST;
			title = "新游速递";
			break;
		case 6:
			what = ConstantUtil.ORIGINALFIRST;
			title = "原创专题";
			break;
		case 7:
			what = ConstantUtil.HOTFIRST;
			title = "热门网游";
			break;

		}
		GetData.getDataByPage(this, mHandler, what, 0, st_id, 0);
	}

	private TitleUiUtil.OnHistoryClickListener historyClick = new TitleUiUtil.OnHistoryClickListener() {

		@Override
		public void onClick() {
			Intent intent = new Intent(NewGameActivity.this,
					GameHistoryActivity.class);
			intent.putExtra("viewIndex", viewIndex);
			// Request code 200 is what onActivityResult checks to spot this reply.
			startActivityForResult(intent, 200);
		}
	};

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (progress != null) {
				progress.dismiss();
			}
			Log.i(TAG, msg.what + " ==" + msg.obj);
			switch (msg.what) {
			case ConstantUtil.NEWGAMEFIRST:
			case ConstantUtil.HOTFIRST:
			case ConstantUtil.ORIGINALFIRST:
				updataListView(msg);
				break;

			default:
				break;
			}

		};
	};

	private void updataListView(Message msg) {
		String json = (String) msg.obj;
		// Each reply replaces the list, because one subject is shown at a time.
		if (json != null && !"".equals(json)) {
			mList.clear();
			Subject mSubject = ReolveSubject.reolve(this, json);
			// When the subject, its list or its title is missing, the list stays empty and the
			// header keeps its old text.
			if (mSubject != null && mSubject.getList() != null
					&& mSubject.getSubjectTitle() != null) {
				setSubjectItem(mSubject);
				Log.i(TAG, " mSubject==" + mSubject);
				List<Game> lg = mSubject.getList();
				mList.addAll(lg);
				mAdapter.notifyDataSetChanged();
			}

		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

	void setSubjectItem(Subject mSubject) {
		editor_tv.setText(mSubject.getEditor());
		subject_title_tv.setText(mSubject.getSubjectTitle());
		RoundImageUtil defImageUtil = RoundImageUtil
				.getAsyncImageUtil(NewGameActivity.this);
		// A drawable returned at once is shown now; ImageCallbackImp sets the one the callback
		// delivers later.
		Drawable cachedImage = defImageUtil.loadDrawable(
				mSubject.getBig_pic(), new ImageCallbackImp());

		if (cachedImage != null) {
			bigpic_iv.setImageDrawable(cachedImage);
		}

	}

	public class ImageCallbackImp implements RoundImageUtil.ImageCallback {
		@Override
		public void imageLoaded(Drawable imageDrawable, String imageUrl) {
			bigpic_iv.setImageDrawable(imageDrawable);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result code of 200 from the history screen counts as a pick; any other result
		// leaves the current subject shown.
		if (requestCode == 200 && resultCode == 200) {
			// The list and header are cleared first, so the old subject does not stay on screen
			// while the new one loads.
			mList.clear();
			mAdapter.notifyDataSetChanged();
			subject_title_tv.setText("");
			editor_tv.setText("");
			bigpic_iv.setImageDrawable(null);

			st_id = data.getIntExtra("st_id", 0);
			Log.i(TAG, "onActivityResult st_id:" + st_id);
			GetData.getDataByPage(this, mHandler, what, 1, st_id, 0);

		}

	}
}
