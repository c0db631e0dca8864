/*
 * Lists earlier recommendations in an XListView with pull-to-refresh and load-more. Each parsed
 * reply supplies titles and matching groups of games. They are appended to listTitle and
 * mListGrids, which ListViewAdapter holds directly, so notifyDataSetChanged redraws them. A
 * refresh clears both lists and restarts the page counter; load-more requests the counter's
 * current value.
 */
package com.a07073.gamezone.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.a07073.android.util.DateFormatUtil;
import com.a07073.android.widget.XListView;
import com.a07073.gamezone.R;
import com.a07073.gamezone.adapter.ListViewAdapter;
import com.a07073.gamezone.entity.EveryDayFenZu;
import com.a07073.gamezone.entity.Game;
import com.a07073.gamezone.reolve.ReolveEveryDayList;
import com.a07073.gamezone.uiutil.ConstantUtil;
import com.a07073.gamezone.uiutil.TitleUiUtil;
import com.a07073.gamezone.webdata.GetData;
import com.a07073.web.dialog.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class EveryListActivity extends Activity implements XListView.IXListViewListener {

	private XListView mListView;
	private BaseAdapter mAdapter;
	private List<String> listTitle;
	private List<List<Game>> mListGrids;
	int page_total;
	private CustomProgressDialog progress;
	String TAG = "EveryDayListActivity";
	private String title = "\u5f80\u671f\u6e38\u620f\u63a8\u8350";
	private int viewIndex;
	private int what = ConstantUtil.EVERYDAYLIST;
	private int page = 1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.back_title_lv);
		// viewIndex 3 or 5 switches the title and what; any other value keeps the defaults.
		viewIndex = getIntent().getIntExtra("viewIndex", 0);
		switch (viewIndex) {
		case 3:
			what = ConstantUtil.PINGCELIST;
			title = "\u6e38\u620f\u8bc4\u6d4b";
			break;
		case 5:
			what = ConstantUtil.GONGLUELIST;
			title = "\u6e38\u620f\u653b\u7565";
			break;
		}
		TitleUiUtil title_ui = new TitleUiUtil(this, null);
		title_ui.setTitle(title, 3, 2);
		mListView = (XListView) findViewById(R.id.def_lv);
		mListView.setPullLoadEnable(true);
		listTitle = new ArrayList<String>();
		mListGrids = new ArrayList<List<Game>>();
		// The adapter is built on the same list objects that updataListView clears and fills.
		mAdapter = new ListViewAdapter(this, listTitle, mListGrids, mListView);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		// The first load sends page argument 0.
		excThread(0);
	}

	/**
	 * 刷新数据接口
	 */
	@Override
	public void onRefresh() {
		// Refresh always asks for page 1.
		excThread(1);
	}

	/**
	 * 加载更多数据的回调接口
	 */
	@Override
	public void onLoadMore() {
		// Load-more sends the counter, which moves only after a reply with titles.
		excThread(page);
	}

	/**
	 * Description:创建线程
	 * 
	 * @param page
	 */
	public void excThread(int page) {
		// Always sends ConstantUtil.EVERYDAYLIST, whatever what holds, so mHandler's single case
		// matches the reply.
		GetData.getDataByPage(this, mHandler, ConstantUtil.EVERYDAYLIST, page, 0, 0);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progress != null)
				progress.dismiss();
			Log.i(TAG, msg.what + " ==" + msg.obj);
			switch (msg.what) {
			case ConstantUtil.EVERYDAYLIST:
				updataListView(msg);
				break;
			default:
				break;
			}
		}
	};

	
	/**
	 * 更新UI
	 * 
	 * @param msg
	 */
	private void updataListView(Message msg) {
		String result = (String) msg.obj;
		// Both indicators stop before the reply is checked, so a failed load does not leave a
		// spinner running.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(DateFormatUtil.nowDataString());
		if (result == null || "".equals(result)) {
			Toast.makeText(this, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25", Toast.LENGTH_SHORT).show();
			return;
		}
		EveryDayFenZu edl = ReolveEveryDayList.reolve(this, result, page);
		if (edl != null) {
			if (edl.getListTitle() != null && edl.getListTitle().size() > 0) {
				page_total = edl.getPage_total();

				// arg1 1 marks a refresh: the page counter is reset, both lists are emptied
				// before the new entries are added, and load-more is turned back on.
				if (msg.arg1 == 1) {
					page = 1;
					mListView.setPullLoadEnable(true);
					listTitle.clear();
					mListGrids.clear();
				}
				Log.i(TAG, ":edl:" + edl.getListGame().size());
				Log.i(TAG, page + ":page:       page_total" + page_total);

				Log.i(TAG, "msg.what:" + msg.what);
				// page_total 0 marks the last page. Load-more is turned off and a toast is shown,
				// but this reply's entries are still added below.
				if (page_total == 0) {
					mListView.setPullLoadEnable(false);
					Toast.makeText(this, "\u5df2\u662f\u6700\u540e\u4e00\u9875\u4e86", Toast.LENGTH_SHORT).show();
				}
				listTitle.addAll(edl.getListTitle());
				mListGrids.addAll(edl.getListGame());
				// For example, after a refresh page goes from 1 to 2, so the next load-more
				// requests page 2.
				page++;
				mAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(this, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25", Toast.LENGTH_SHORT).show();
		}
	}


}
