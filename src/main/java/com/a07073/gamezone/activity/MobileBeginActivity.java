/*
 * Shows a paged, pull-to-refresh list of mobile game server openings; the title bar's history
 * button opens MobileBeginLogActivity. Every fetch goes through GetData.getDataByPage with the
 * MOBILEBEGIN code and mHandler. The handler hands matching replies to updataListView, which
 * parses the JSON into GameOpenServer rows, appends them to mList (the list the adapter reads) and
 * advances page. The page field always holds the next page to ask for: onLoadMore sends it,
 * onRefresh sends 1, and a reply whose arg1 is 1 restarts page and the list before parsing.
 */
package com.a07073.gamezone.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.a07073.android.util.DateFormatUtil;
import com.a07073.android.widget.XListView;
import com.a07073.gamezone.R;
import com.a07073.gamezone.adapter.MobileBeginAdapter;
import com.a07073.gamezone.entity.GameOpenServer;
import com.a07073.gamezone.entity.ReolveOpenServer;
import com.a07073.gamezone.reolve.ReolveGameOpenServer;
import com.a07073.gamezone.uiutil.ConstantUtil;
import com.a07073.gamezone.uiutil.TitleUiUtil;
import com.a07073.gamezone.webdata.GetData;
import com.a07073.web.dialog.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class MobileBeginActivity extends Activity implements
		XListView.IXListViewListener, TitleUiUtil.OnHistoryClickListener {
	String TAG = "MobileBeginActivity";

	private String title = "手游开服";
	private XListView mListView;
	private BaseAdapter mAdapter;
	/**
	 * Request code sent with every fetch; mHandler acts only on replies carrying this same code.
	 */
	private int what = ConstantUtil.MOBILEBEGIN;
	private List<GameOpenServer> mList = new ArrayList<GameOpenServer>();
	/**
	 * Next page to request; it starts at 1 and rises by one each time a page is appended.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_begin_title_lv);

		TitleUiUtil mTUI = new TitleUiUtil(this, this);
		mTUI.setTitle(title, 2, 3);

		Button history_btn = (Button) findViewById(R.id.history_btn);
		history_btn.setBackgroundResource(R.drawable.get_history);

		mListView = (XListView) findViewById(R.id.def_lv);
		mListView.setPullLoadEnable(true);

		mAdapter = new MobileBeginAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		excThread(0);

	}

	/**
	 * Created on the main thread, so updataListView can touch views and mList directly.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (progress != null) {
				progress.dismiss();
			}
			Log.i(TAG, msg.what + " ==" + msg.obj);
			switch (msg.what) {
			case ConstantUtil.MOBILEBEGIN:
				updataListView(msg);
				break;

			default:
				break;
			}

		};
	};
	private CustomProgressDialog progress;
	private int viewIndex;

	/**
	 * Example with page_total 3. The first reply appends and sets page to 2, and a load-more
	 * appends and sets it to 3. The next reply hits page == page_total, so load-more is turned off
	 * and a toast shows, but the else branch still appends that page and sets page to 4. If page
	 * is above page_total, as with a total of 0, nothing is appended.
	 */
	private void updataListView(Message msg) {
		String json = (String) msg.obj;
		// Both pull indicators stop before any check, so they also end when the reply is empty.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(DateFormatUtil.nowDataString());
		if (json != null && !"".equals(json)) {
			// The reset runs before parsing, so the reply is read as page 1 into an empty list.
			if (msg.arg1 == 1) {
				page = 1;
				mList.clear();
				mListView.setPullLoadEnable(true);
			}
			ReolveOpenServer ro = new ReolveGameOpenServer().reolve(this, json,
					page);
			int page_total = ro.getPage_total();
			Log.i(TAG, "msg.arg1:" + msg.arg1);
			Log.i(TAG, "page_total:" + page_total);
			if (page == page_total) {
				mListView.setPullLoadEnable(false);
				Toast.makeText(this, "已是最后一页了", Toast.LENGTH_SHORT).show();
			}
			if (page > page_total) {
				mListView.setPullLoadEnable(false);
				Toast.makeText(this, "已是最后一页了", Toast.LENGTH_SHORT).show();
				mAdapter.notifyDataSetChanged();
			} else {
				Log.i(TAG, "ReolveOpenServer:" + ro);
				List<GameOpenServer> lg = ro.getmList();
				mList.addAll(lg);
				page++;
				mAdapter.notifyDataSetChanged();
			}
		} else {
			// A null or empty body counts as a network failure; mList and page are left as they
			// were.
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
	public void onClick() {
		Intent intent = new Intent(this, MobileBeginLogActivity.class);
		startActivity(intent);

	}

}
