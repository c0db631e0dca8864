/*
 * Shows a paged, grouped list of game review or guide entries, picked by the viewIndex extra (3 or
 * 5), and opens the detail screen for a tapped row. Every fetch goes through excThread to GetData,
 * whose reply reaches mHandler on the UI thread and is merged into mList and mListTag by
 * updataListView. The page field is shared state: it names the next page to ask for, moves forward
 * by one after each merged reply, and goes back to 1 on a reply whose arg1 is 1, which is what
 * pull-to-refresh requests.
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
import com.a07073.gamezone.adapter.PingCeAdapter;
import com.a07073.gamezone.entity.Game;
import com.a07073.gamezone.entity.GameFenZu;
import com.a07073.gamezone.reolve.ReolveGamePingCe;
import com.a07073.gamezone.uiutil.ConstantUtil;
import com.a07073.gamezone.uiutil.TitleUiUtil;
import com.a07073.gamezone.webdata.GetData;
import com.a07073.web.dialog.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 游戏评测
 * 
 */
public class PingCeActivity extends Activity implements XListView.IXListViewListener {
	String TAG = "PingCeActivity";
	private String title = "游戏评测";

	/**
	 * 游戏评测,游戏攻略
	 */
	private List<Game> mListTag = new ArrayList<Game>();

	private int what = ConstantUtil.PINGCELIST;
	private XListView mListView;
	private BaseAdapter mAdapter;
	private CustomProgressDialog progress;
	/**
	 * 列表数据
	 */
	private List<Game> mList = new ArrayList<Game>();
	private int page = 1;
	private int viewIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.back_title_lv);

		viewIndex = getIntent().getIntExtra("viewIndex", 0);
		switch (viewIndex) {

		case 3:
			what = ConstantUtil.PINGCELIST;
			title = "游戏评测";
			break;
		case 5:
			what = ConstantUtil.GONGLUELIST;
			title = "游戏攻略";
			break;

		default:
			break;
		}
		new TitleUiUtil(this, null).setTitle(title, 3, 2);

		mListView = (XListView) findViewById(R.id.def_lv);
		// 允许加载更多
		mListView.setPullLoadEnable(true);
		mAdapter = new PingCeAdapter(this, mList, mListTag, mListView);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i,
					long l) {
				Intent intent = new Intent(PingCeActivity.this,
						PingCeDetailActivity.class);

				// Click positions run one ahead of mList, so the first data row arrives as 1 and
				// maps to mList index 0.
				intent.putExtra("st_id", mList.get(i - 1).getId());
				intent.putExtra("viewIndex", viewIndex);

				startActivity(intent);
			}

		});
		excThread(0);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progress != null)
				progress.dismiss();
			Log.i(TAG, msg.what + " ==" + msg.obj);
			switch (msg.what) {
			case ConstantUtil.PINGCELIST:

			case ConstantUtil.GONGLUELIST:
				updataListView(msg);
				break;
			}

		}

	};

	private void updataListView(Message msg) {
		String json = (String) msg.obj;

		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(DateFormatUtil.nowDataString());

		// 数据为空
		if (json == null || "".equals(json)) {
			Toast.makeText(PingCeActivity.this, "网络连接失败", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		// A reply with arg1 of 1 counts as a refresh: paging restarts and the old rows are dropped
		// before the new ones are appended.
		if (msg.arg1 == 1) {
			page = 1;
			mList.clear();

			// 允许加载更多
			mListView.setPullLoadEnable(true);
		}

		GameFenZu gfz = ReolveGamePingCe.reolve(PingCeActivity.this, json, page);
		int page_total = gfz.getPage_total();
		
		Log.i(TAG, "gfz:" + gfz);

		// Example with page_total 3: the replies for pages 1 and 2 only append, while the page 3
		// reply turns off load-more, shows the last-page toast and still appends its rows.
		if (page == page_total) {
			mListView.setPullLoadEnable(false);
			Toast.makeText(PingCeActivity.this, "已是最后一页了",
					Toast.LENGTH_SHORT).show();
		}

		// Past the last page nothing is merged and page does not move, so another load-more asks
		// for the same page number again.
		if (page > page_total) {
			mListView.setPullLoadEnable(false);
			Toast.makeText(PingCeActivity.this, "已是最后一页了",
					Toast.LENGTH_SHORT).show();
			mAdapter.notifyDataSetChanged();
			return;
		}

		// Only the first game of the new batch is removed to hide the repeated group row; the
		// matching tag from the new batch is still appended to mListTag below.
		if (mList.size() > 0 && gfz.getListTag().size() > 0) {
			// 新数据第一组与已有最后一组同一天时，去掉重复的组标题
			if (mListTag.get(mListTag.size() - 1).getName().equals(gfz.getListTag().get(0).getName()))
			if(gfz!=null && gfz.getListGame()!=null && gfz .getListGame(). size()>0)
			gfz.getListGame().remove(0);
		}
		List<Game> lg = gfz.getListGame();
		mList.addAll(lg);
		mListTag.addAll(gfz.getListTag());
		// Advanced only after a merge, so onLoadMore always asks for the page after the last one
		// merged.
		page++;
		mAdapter.notifyDataSetChanged();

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

		GetData.getDataByPage(PingCeActivity.this, mHandler, what, page, 0, 0);

	}

}
