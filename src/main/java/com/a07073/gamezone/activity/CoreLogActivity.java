/*
 * Lists the user's exchange records in a pull-to-refresh XListView. onCreate requests page 0 and a
 * pull-down requests page 1. Each reply reaches mHandler, and a non-empty one replaces the whole
 * list through ReolveCoreLog.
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
import com.a07073.gamezone.adapter.MobileBeginLogAdapter;
import com.a07073.gamezone.entity.KaiFuGetLog;
import com.a07073.gamezone.entity.KaiFuLogPage;
import com.a07073.gamezone.reolve.ReolveCoreLog;
import com.a07073.gamezone.uiutil.ConstantUtil;
import com.a07073.gamezone.uiutil.TitleUiUtil;
import com.a07073.gamezone.webdata.GetData;
import com.a07073.web.dialog.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class CoreLogActivity extends Activity implements XListView.IXListViewListener{
	String TAG = "CoreLogActivity";
	private String title = "兑换记录";
	private int what = ConstantUtil.CORELOG;
	private XListView mListView;
	private BaseAdapter mAdapter;
	private List<KaiFuGetLog> mList =new ArrayList<KaiFuGetLog>();
	private CustomProgressDialog progress;//下拉刷新的滚动圈
	/**
	 * Set back to 1 on every successful load and passed to the parser; load-more, its only other
	 * reader, is switched off in onCreate.
	 */
	private int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_begin_log_title_lv);
		new TitleUiUtil(CoreLogActivity.this, null).setTitle(title, 5, 2);//设置标题栏
		mListView = (XListView) findViewById(R.id.def_lv);
		mListView.setPullLoadEnable(false);//去掉底部更多
		mAdapter = new MobileBeginLogAdapter(this,mList);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		excThread(0);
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
		// GetData delivers its result to mHandler with msg.what set to CORELOG.
		GetData.getDataByPage(this, mHandler, what, page, 0, 0);
	}
	//整理页面
	private void updataListView(Message msg){
		String json = (String) msg.obj;
		// Indicators stop on both success and failure, so the header never stays in its loading
		// state.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(DateFormatUtil.nowDataString());
		if (json !=null&&!"".equals(json)) {
			page = 1;
			// Clearing before adding means each reply replaces the list instead of appending to
			// it.
			mList.clear();
			KaiFuLogPage openServerInfo = ReolveCoreLog.reolve(this, json,page);
			// page_total is only logged here; nothing limits the requests by it.
			int page_total = openServerInfo.getPage_total();
			Log.i(TAG, "msg.arg1:"+msg.arg1);
			Log.i(TAG, "page_total:"+page_total);
			Log.i(TAG, "ReolveOpenServer:"+openServerInfo);
			List<KaiFuGetLog> openServerList = openServerInfo.getList();
			mList.addAll(openServerList);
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
			// Replies carrying any other what value are ignored.
			case ConstantUtil.CORELOG:
				updataListView(msg);
				break;
			default:
				break;
			}
		}
	};
}
