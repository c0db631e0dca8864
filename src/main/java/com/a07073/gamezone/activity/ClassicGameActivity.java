/*
 * Shows a pull-to-refresh list of games fetched from the server and opens the detail screen for a
 * tapped game. Requests go through excThread to GetData, and each reply reaches mHandler, is saved
 * to preferences, and then replaces the list's contents.
 */
package com.a07073.gamezone.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.a07073.android.util.DateFormatUtil;
import com.a07073.android.util.PreferencesUtils;
import com.a07073.android.widget.XListView;
import com.a07073.gamezone.R;
import com.a07073.gamezone.adapter.GameAdapter;
import com.a07073.gamezone.entity.Game;
import com.a07073.gamezone.reolve.ReolveClassics;
import com.a07073.gamezone.uiutil.ConstantUtil;
import com.a07073.gamezone.uiutil.TitleUiUtil;
import com.a07073.gamezone.webdata.GetData;
import com.a07073.web.dialog.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 经典必玩列表
 */
public class ClassicGameActivity extends Activity implements XListView.IXListViewListener {

	String TAG = "GameActivity";

	/**
	 * Request type sent with each call and matched by the handler's case.
	 */
	int what = ConstantUtil.CLASSICSLIST;

	private GameAdapter mAdapter;
	private XListView mListView;
	private List<Game> mList = new ArrayList<Game>();
	private CustomProgressDialog progress;
	private int page = 1; // 分页加载
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progress != null) {
				progress.dismiss();
			}

			Log.i(TAG, "" + msg.what + " ==" + msg.obj);
			switch (msg.what) {
			case ConstantUtil.CLASSICSLIST:
				// The raw reply is stored under the request type's number as the key, before
				// updataListView's empty check, so whatever arrived is saved.
				PreferencesUtils
						.setUserPreferences(ClassicGameActivity.this,
								String.valueOf(ConstantUtil.CLASSICSLIST),
								(String) msg.obj);
				updataListView(msg);

				break;
			}
		}
	};

	// 更新列表内容
	private void updataListView(Message msg) {
		String json = (String) msg.obj;
		// Both indicators stop first, so the list leaves its refreshing state even when the
		// request failed.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(DateFormatUtil.nowDataString());
		if (json == null || "".equals(json)) {
			Toast.makeText(ClassicGameActivity.this, "网络连接失败", Toast.LENGTH_SHORT)
					.show();
		} else {
			// On success the list is cleared and refilled with the parsed page, so each reply
			// replaces the rows instead of adding to them; a failed reply keeps the old rows.
			mList.clear();
			List<Game> lg = ReolveClassics.reolve(ClassicGameActivity.this,
					json, page);
			mList.addAll(lg);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.back_title_lv);

		TitleUiUtil titleUiUtil = new TitleUiUtil(this, null);
		titleUiUtil.setTitle("经典必玩", 3,
				2);
		mListView = (XListView) findViewById(R.id.def_lv);
		// Load-more is disabled, so only pull-to-refresh triggers new requests.
		mListView.setPullLoadEnable(false);
		mAdapter = new GameAdapter(this, mList, mListView);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(ClassicGameActivity.this,
						ClassDetailActivity.class);
				// The list view's positions run one ahead of mList, so one is subtracted before
				// the lookup.
				intent.putExtra("id", mList.get(position - 1).getId());
				startActivity(intent);
			}
		});

		// The first load passes page 0, while a pull-to-refresh passes 1.
		excThread(0);
	}

	@Override
	public void onRefresh() {
		excThread(1);
	}

	@Override
	public void onLoadMore() {
		excThread(page);
	}

	public void excThread(int page) {
		GetData.getDataByPage(ClassicGameActivity.this, mHandler, what, page,
				0, 0);
	}

}
