/*
 * Shows a paged list of the newest games in an XListView, with three top tabs that each pick a
 * different request code. Every load goes through excThread to GetData.getDataByPage with mHandler
 * and the current what. Answers reaching mHandler go on to updataListView only while their code
 * still matches what. updataListView parses the JSON with ReolveGameZuiXin, clears the lists on
 * page 0 or 1, appends games and group tags to mList and mListTag (which ZuiXinAdapter reads), and
 * moves the page counter on. Pull-to-refresh asks for page 1, load-more for the page field and a
 * tab switch for page 0, and a row tap opens ClassDetailActivity with that game's id.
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
import com.a07073.gamezone.adapter.ZuiXinAdapter;
import com.a07073.gamezone.entity.Game;
import com.a07073.gamezone.entity.GameFenZu;
import com.a07073.gamezone.reolve.ReolveGameZuiXin;
import com.a07073.gamezone.uiutil.ConstantUtil;
import com.a07073.gamezone.uiutil.TitleUiUtil;
import com.a07073.gamezone.webdata.GetData;
import com.a07073.web.dialog.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description:最新游戏Activity
 */
public class ZuiXinActivity extends Activity implements XListView.IXListViewListener,
		View.OnClickListener {

	String TAG = "ZuiXinActivity";
	// 标题
	private String title = "最新游戏";

	/**
	 * Shared with ZuiXinAdapter; the tags of every page shown so far are appended here.
	 */
	private List<Game> mListTag = new ArrayList<Game>();// 要标红的ID索引集合

	private XListView mListView;// 容装List列表
	/**
	 * Request code sent with each load and switched among 8001, 8002 and 8003 by the top tabs; the
	 * handler accepts only the current one.
	 */
	private int what = ConstantUtil.ZUIXINLIST1;// 请求数据分类标记
	private List<Game> mList = new ArrayList<Game>();// 数据List
	private BaseAdapter mAdapter;// 数据适配器

	/**
	 * Next page for onLoadMore; a fresh answer sets it to 1 and then adds 1, so after the first
	 * load it is 2, and each appended page adds 1 more.
	 */
	private int page = 1;// 列表开始加载数据时的默认页数

	private TextView tv1, tv2, tv3;

	private CustomProgressDialog progress;// 加载进度条

	/**
	 * A Handler built without a Looper binds to the thread that creates the activity, the main
	 * thread, so handleMessage runs there and may touch the views.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			if (progress != null)
				progress.dismiss();
			Log.i(TAG, msg.what + " ==" + msg.obj);

			switch (msg.what) {

			case ConstantUtil.ZUIXINLIST1:
			case ConstantUtil.ZUIXINLIST2:
			case ConstantUtil.ZUIXINLIST3:
				// A late answer for a tab left behind is dropped.
				if (msg.what == what)
					updataListView(msg);
				break;
			default:
				break;
			}

		}

	};

	/**
	 * @Description:分解数据
	 * @param msg
	 */
	private void updataListView(Message msg) {
		// 接收数据
		String json = (String) msg.obj;
		// arg1 is taken as the page this answer belongs to; 0 and 1 both count as a fresh load
		// that wipes the list.
		int page1 = msg.arg1;

		// Both indicators stop before the JSON is checked, so they also stop when the request
		// failed.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// 设置列表刷新时间
		mListView.setRefreshTime(DateFormatUtil.nowDataString());

		if (null != json && !"".equals(json)) {
			// 刷新数据，需要清空原始数据
			if (page1 == 1 || page1 == 0) {
				this.page = 1;
				mList.clear();
				mListTag.clear();
				mListView.setPullLoadEnable(true);

			}
			GameFenZu gfz = ReolveGameZuiXin.reolve(this, json, page1);
			int page_total = gfz.getPage_total();
			Log.i(TAG, page + "page:       page1：" + page1);
			// Example with page_total 3: page 3 is still appended below but load-more is turned
			// off; a page 4 would hit the next branch and append nothing.
			if (page1 == page_total) {
				mListView.setPullLoadEnable(false);
				Toast.makeText(this, "已是最后一页了", Toast.LENGTH_SHORT).show();
			}
			if (page1 > page_total) {
				mListView.setPullLoadEnable(false);
				Toast.makeText(this, "已是最后一页了", Toast.LENGTH_SHORT).show();
				mAdapter.notifyDataSetChanged();
			} else {
				// Only the game list loses its first entry here; the page's tags, the repeated one
				// included, are still appended to mListTag below.
				if (mList.size() > 0 && gfz.getListTag().size() > 0) {
					// 本页第一组与已有最后一组同一天时，去掉重复的组标题
					if (mListTag.get(mListTag.size() - 1).getName().equals(gfz.getListTag().get(0).getName()))
					if (gfz != null && gfz.getListGame() != null
							&& gfz.getListGame().size() > 0) {
						gfz.getListGame().remove(0);
					}

				}

				Log.i(TAG, page + "page:       page1：" + page1);
				List<Game> lg = gfz.getListGame();
				Log.i(TAG, "lg:" + lg);
				mList.addAll(lg);
				mListTag.addAll(gfz.getListTag());

				// page moves on only when data was appended, so after a failed load the next
				// onLoadMore asks for the same page again.
				this.page += 1;
				mAdapter.notifyDataSetChanged();
			}
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}

	}

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.zuixinyouxi);

		// 设置标题
		TitleUiUtil tba = new TitleUiUtil(this, null);
		tba.setTitle(this.title, 1, 2);
		// 链接UI组件
		tv1 = (TextView) this.findViewById(R.id.tv1);
		tv2 = (TextView) this.findViewById(R.id.tv2);
		tv3 = (TextView) this.findViewById(R.id.tv3);

		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);

		tv1.setBackgroundResource(R.drawable.three_top_btn_bg);
		tv1.setTextColor(Color.GRAY);

		mListView = (XListView) this.findViewById(R.id.def_lv);
		mListView.setPullLoadEnable(true);

		mAdapter = new ZuiXinAdapter(this, mList, mListTag, mListView);

		mListView.setAdapter(mAdapter);
		/**
		 * 设置XListViewListener监听
		 */
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ZuiXinActivity.this,
						ClassDetailActivity.class);
				// viewIndex is read from the Intent that started this activity, default 0, and
				// handed on unchanged.
				viewIndex = getIntent().getIntExtra("viewIndex", 0);
				intent.putExtra("viewIndex", viewIndex);

				// 传递对应ID
				// List positions are one ahead of mList indexes: position 1 opens mList.get(0).
				intent.putExtra("id", mList.get(position - 1).getId());

				startActivity(intent);
			}
		});

		// Page 0 is handled like page 1 in updataListView, so the first answer starts a fresh
		// list.
		excThread(0);

	}

	private int viewIndex;

	/**
	 * 刷新监听
	 */
	public void onRefresh() {

		// Page 1 makes updataListView reset both lists and the counter.
		excThread(1);
	}

	/**
	 * 加载更多监听
	 */
	public void onLoadMore() {
		excThread(page);
	}

	/**
	 * @Description: 加载数据
	 * @param page
	 */
	public void excThread(int page) {
		Log.i(TAG, "excThread page:" + page);
		GetData.getDataByPage(this, mHandler, what, page, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv1:
			// what changes before the reload so the new request carries the new code and late
			// answers for the old tab are dropped by the handler.
			what = ConstantUtil.ZUIXINLIST1;
			tv1.setBackgroundResource(R.drawable.three_top_btn_bg);
			tv2.setBackgroundResource(0);
			tv3.setBackgroundResource(0);
			tv2.setTextColor(Color.LTGRAY);
			tv3.setTextColor(Color.LTGRAY);
			tv1.setTextColor(Color.GRAY);
			updateByTopButton(1);
			break;
		case R.id.tv2:
			what = ConstantUtil.ZUIXINLIST2;
			tv2.setBackgroundResource(R.drawable.three_top_btn_bg);
			tv1.setBackgroundResource(0);
			tv3.setBackgroundResource(0);
			updateByTopButton(2);
			tv1.setTextColor(Color.LTGRAY);
			tv3.setTextColor(Color.LTGRAY);
			tv2.setTextColor(Color.GRAY);
			break;
		case R.id.tv3:
			what = ConstantUtil.ZUIXINLIST3;
			tv2.setTextColor(Color.LTGRAY);
			tv1.setTextColor(Color.LTGRAY);
			tv3.setTextColor(Color.GRAY);
			tv3.setBackgroundResource(R.drawable.three_top_btn_bg);
			tv2.setBackgroundResource(0);
			tv1.setBackgroundResource(0);
			updateByTopButton(3);
			break;
		}

	}

	/**
	 * @Description: 根据不同筛选规则重新请求数据
	 * @param index
	 */
	private void updateByTopButton(int index) {
		// mListTag is not cleared here; the answer for page 0 clears both lists in updataListView.
		page = 1;
		mList.clear();
		mAdapter.notifyDataSetChanged();
		excThread(0);

	}

}
