/*
 * Shows three monthly ranking lists in one pull-to-refresh list, switched by the three top tabs
 * tv1, tv2 and tv3. The what field holds the current tab's request code (MONTHTOP1 to MONTHTOP3).
 * Each fetch and each reply is keyed by it, so a tab switch changes what gets loaded and which
 * replies are kept. Replies go through mHandler to updataListView, which parses them with
 * ReolveMonthTop into Game rows, appends them to mList and advances page. Tapping a row opens
 * ClassDetailActivity with that game's id.
 */
package com.a07073.gamezone.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.a07073.android.util.DateFormatUtil;
import com.a07073.android.widget.XListView;
import com.a07073.gamezone.R;
import com.a07073.gamezone.adapter.MonTopAdapter;
import com.a07073.gamezone.entity.Game;
import com.a07073.gamezone.entity.Subject;
import com.a07073.gamezone.reolve.ReolveMonthTop;
import com.a07073.gamezone.uiutil.ConstantUtil;
import com.a07073.gamezone.uiutil.TitleUiUtil;
import com.a07073.gamezone.webdata.GetData;
import com.a07073.web.dialog.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class MonthTopActivity extends Activity implements XListView.IXListViewListener,
		View.OnClickListener {
	String TAG = "MonthTopActivity";
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;

	private String title = " ";
	private XListView mListView;
	private BaseAdapter mAdapter;
	/**
	 * Current tab's request code; onClick changes it before refetching, and mHandler compares
	 * replies against it.
	 */
	private int what = ConstantUtil.MONTHTOP1;
	private List<Game> mList = new ArrayList<Game>();
	/**
	 * Next page to request; updateByTopButton and replies whose arg1 is 0 or 1 put it back to 1.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zuixinyouxi);

		TitleUiUtil mTUI = new TitleUiUtil(this, null);
		mTUI.setTitle(title, 4, 2);

		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv1.setText("网游排行 ");
		tv2.setText("单机排行");
		tv3.setText("应用排行");
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		// The first tab starts highlighted to match the initial MONTHTOP1 fetch.
		tv1.setBackgroundResource(R.drawable.three_top_btn_bg);
		tv1.setTextColor(Color.GRAY);
		mListView = (XListView) findViewById(R.id.def_lv);
		mListView.setPullLoadEnable(true);

		mAdapter = new MonTopAdapter(this, mList, mListView);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MonthTopActivity.this,
						ClassDetailActivity.class);
				// The click position runs one ahead of mList, so position 1 maps to mList[0].
				intent.putExtra("id", mList.get(position - 1).getId());
				// The viewIndex this activity was started with is passed on unchanged to the
				// detail screen.
				int viewIndex = getIntent()
						.getIntExtra("viewIndex", 0);
				intent.putExtra("viewIndex", viewIndex);
				startActivity(intent);
			}
		});

		excThread(0);

	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (progress != null) {
				progress.dismiss();
			}
			Log.i(TAG, msg.what + " ==" + msg.arg1);
			switch (msg.what) {
			case ConstantUtil.MONTHTOP1:
			case ConstantUtil.MONTHTOP2:
			case ConstantUtil.MONTHTOP3:
				// A late answer for a tab left behind is dropped.
				if (msg.what == what)
					updataListView(msg);
				break;

			default:
				break;
			}

		};
	};
	private CustomProgressDialog progress;

	private void updataListView(Message msg) {
		String json = (String) msg.obj;
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(DateFormatUtil.nowDataString());
		if (json != null && !"".equals(json)) {
			// Both 0 (first load or tab switch) and 1 (refresh) restart paging, so a fresh list
			// never keeps rows from before.
			if (msg.arg1 == 1 || msg.arg1 == 0) {
				page = 1;
				mList.clear();
				mListView.setPullLoadEnable(true);
			}
			// The parser gets msg.arg1 rather than the page field.
			Subject subject = ReolveMonthTop.reolve(this, json, msg.arg1);
			int page_total = subject.getPage_total();
			Log.i(TAG, "msg.what:" + msg.what);
			Log.i(TAG, "page_total:" + page_total);
			// Example with page_total 2. A reply to the first fetch appends and sets page to 2.
			// The load-more reply then matches page_total, so load-more stops and a toast shows,
			// but its rows are still appended and page becomes 3. If page_total is 0, page 1
			// already exceeds it and nothing is added.
			if (page == page_total) {
				mListView.setPullLoadEnable(false);
				Toast.makeText(this, "已是最后一页了", Toast.LENGTH_SHORT).show();
			}
			if (page > page_total) {
				mListView.setPullLoadEnable(false);
				Toast.makeText(this, "已是最后一页了", Toast.LENGTH_SHORT).show();
				mAdapter.notifyDataSetChanged();
			} else {
				Log.i(TAG, "subject:" + subject);
				List<Game> lg = subject.getList();
				Log.i(TAG, "mList:" + mList);
				mList.addAll(lg);
				Log.i(TAG, "mList:" + mList);
				page++;
				mAdapter.notifyDataSetChanged();
			}
		} else {
			// A null or empty body means a failed fetch; the list stays as it was.
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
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
		GetData.getDataByPage(this, mHandler, what, page, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv1:
			what = ConstantUtil.MONTHTOP1;
			tv1.setBackgroundResource(R.drawable.three_top_btn_bg);
			tv2.setBackgroundResource(0);
			tv3.setBackgroundResource(0);
			tv2.setTextColor(Color.LTGRAY);
			tv3.setTextColor(Color.LTGRAY);
			tv1.setTextColor(Color.GRAY);
			updateByTopButton(1);

			break;

		case R.id.tv2:
			what = ConstantUtil.MONTHTOP2;
			tv2.setBackgroundResource(R.drawable.three_top_btn_bg);
			tv1.setBackgroundResource(0);
			tv3.setBackgroundResource(0);
			updateByTopButton(2);
			tv1.setTextColor(Color.LTGRAY);
			tv3.setTextColor(Color.LTGRAY);
			tv2.setTextColor(Color.GRAY);
			break;
		case R.id.tv3:
			what = ConstantUtil.MONTHTOP3;
			tv2.setTextColor(Color.LTGRAY);
			tv1.setTextColor(Color.LTGRAY);
			tv3.setTextColor(Color.GRAY);
			tv3.setBackgroundResource(R.drawable.three_top_btn_bg);
			tv2.setBackgroundResource(0);
			tv1.setBackgroundResource(0);
			updateByTopButton(3);
			break;

		default:
			break;
		}

	}

	/**
	 * The list is emptied and redrawn at once, so the old tab's rows disappear before the new
	 * reply arrives. Fetching with 0 leads to the reset branch in updataListView.
	 */
	private void updateByTopButton(int buttonIndex) {
		page = 1;
		mList.clear();
		mAdapter.notifyDataSetChanged();
		excThread(0);

	}

}
