/*
 * Lists games of one category chosen by the viewIndex extra, with pull-to-refresh and load-more.
 * The what code picked in onCreate is sent with every request and must match one of the handler's
 * cases. Tapping a row returns that game's id to the caller as result 200 and closes the screen.
 * page is compared with the server's page_total to decide whether a reply adds rows and whether
 * load-more stays enabled.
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
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.a07073.android.util.DateFormatUtil;
import com.a07073.android.widget.XListView;
import com.a07073.gamezone.R;
import com.a07073.gamezone.adapter.GameHisoryAdapter;
import com.a07073.gamezone.entity.Game;
import com.a07073.gamezone.entity.Subject;
import com.a07073.gamezone.reolve.ReolveNewGameHistory;
import com.a07073.gamezone.uiutil.ConstantUtil;
import com.a07073.gamezone.uiutil.TitleUiUtil;
import com.a07073.gamezone.webdata.GetData;
import com.a07073.web.dialog.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class GameHistoryActivity extends Activity implements XListView.IXListViewListener {
	String TAG = "GameHistoryActivity";
	private XListView mListView;
	private BaseAdapter mAdapter;
	private CustomProgressDialog progress;
	private String title = "\u65b0\u6e38\u901f\u9012";
	private int viewIndex;
	private List<Game> mList;
	private int what = ConstantUtil.NEWGAMEHISTORY;
	private int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.back_title_lv);
		// 6 and 7 pick other categories; any other value keeps the NEWGAMEHISTORY default.
		viewIndex = getIntent().getIntExtra("viewIndex", 0);
		switch (viewIndex) {
		case 4:
			what = ConstantUtil.NEWGAMEHISTORY;
			title = "\u65b0\u6e38\u901f\u9012";
			break;
		case 6:
			what = ConstantUtil.ORIGINALHISTORY;
			title = "\u539f\u521b\u4e13\u9898";
			break;
		case 7:
			what = ConstantUtil.HOTHISTORY;
			title = "\u70ed\u95e8\u7f51\u6e38";
			break;
		}
		new TitleUiUtil(this,null).setTitle(title, 3, 2);
		mListView = (XListView) findViewById(R.id.def_lv);
		mListView.setPullLoadEnable(true);
		mList = new ArrayList<Game>();
		mAdapter = new GameHisoryAdapter(this, mList, mListView);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(GameHistoryActivity.this, NewGameActivity.class);
				// The row index is shifted down by one, so position 1 maps to mList element 0.
				intent.putExtra("st_id", mList.get(position-1).getId());
				// The caller receives result code 200 and reads the game id from the st_id extra.
				setResult(200, intent);
				finish();
			}
		});
		excThread(0);
	}

	/**
	 * Description:创建线程
	 * 
	 * @param page
	 */
	public void excThread(int page) {
		GetData.getDataByPage(this, mHandler,what, page,0,0);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progress != null)
				progress.dismiss();
			Log.i(TAG, msg.what + " ==" + msg.obj);
			switch (msg.what) {
			case ConstantUtil.NEWGAMEHISTORY: // 新游速递
			case ConstantUtil.ORIGINALHISTORY: // 原创
			case ConstantUtil.HOTHISTORY: // 热门网游
				updataListView(msg);
				break;
			default:
				break;
			}
		}
	};
	/*新游速递.原创专题.热门网游
	 *更新View
	 */
	private void updataListView(Message msg) {
		String result = (String) msg.obj;
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(DateFormatUtil.nowDataString());
		if (result == null || "".equals(result)) {
			Toast.makeText(this, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25", Toast.LENGTH_SHORT).show();
			return;
		}

		// A refresh resets the counter and clears rows before parsing, so the page checks below
		// compare against page 1.
		if (msg.arg1 == 1) {
			page = 1;
			mList.clear();
			mListView.setPullLoadEnable(true);
		}
		Subject subject = ReolveNewGameHistory.reolve(this, result, msg.arg1);
		int page_total = subject.getPage_total();
		Log.i(TAG, "page_total:" + page_total);
		// Equal means the last page: load-more is turned off, but the else branch below still
		// appends it. For example, with page_total 3 and page 3 the rows are added and page
		// becomes 4.
		if(page == page_total){
			mListView.setPullLoadEnable(false);
			Toast.makeText(this, "\u5df2\u662f\u6700\u540e\u4e00\u9875\u4e86", Toast.LENGTH_SHORT).show();
		}
		// Past the last page, and also whenever page_total is 0, nothing is added and the adapter
		// is only notified.
		if (page > page_total) {
			mListView.setPullLoadEnable(false);
			Toast.makeText(this, "\u5df2\u662f\u6700\u540e\u4e00\u9875\u4e86", Toast.LENGTH_SHORT).show();
			mAdapter.notifyDataSetChanged();
		} else {
			Log.i(TAG, "subject:"+subject);
			List<Game> lg = subject.getList();
			mList.addAll(lg);
			page++;
			mAdapter.notifyDataSetChanged();
		}
	}

	
	/**
	 * 刷新数据接口
	 */
	@Override
	public void onRefresh() {
		// Refresh always asks for page 1, which the handler's arg1 check treats as a reset.
		excThread(1);
	}

	/**
	 * 加载更多数据的回调接口
	 */
	@Override
	public void onLoadMore() {
		// Load-more requests the page after the last one appended.
		excThread(page);
	}
}
