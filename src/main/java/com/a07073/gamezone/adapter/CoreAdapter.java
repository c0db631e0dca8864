/*
 * Binds a list of Core items into rows showing title, struck-through price, stock, count already
 * taken, cost in cores and an icon, plus an exchange button. A tap on that button shows a progress
 * dialog and starts MobBeginThread, which fetches the result with CoreData.getByID off the main
 * thread and posts it as message 3006 to mHandler. The handler closes the dialog and passes the
 * JSON to ReolveMobBeginGift. Icons load through IconImageUtil and reach their row through an
 * icon-URL tag on the image view.
 */
package com.a07073.gamezone.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.a07073.android.util.IconImageUtil;
import com.a07073.gamezone.R;
import com.a07073.gamezone.entity.Core;
import com.a07073.gamezone.reolve.ReolveMobBeginGift;
import com.a07073.gamezone.webdata.CoreData;
import com.a07073.web.dialog.CustomProgressDialog;

import java.util.List;

public class CoreAdapter extends BaseAdapter implements View.OnClickListener {
	private LayoutInflater inflater;
	private List<Core> list;// 数据源
	private ListView mListView;// listview控件
	private IconImageUtil asyncImageUtil;
	private CustomProgressDialog progress;
	private Context context;

	/**
	 * 创建ListViewAdapter的构造方法
	 * 
	 * @param context
	 *            上下文对象
	 * @param list
	 *            数据源
	 * @param listView
	 *            listview控件
	 */
	public CoreAdapter(Context context, List<Core> list, ListView listView) {

		// 从context上下文对象中，获取布局服务
		inflater = LayoutInflater.from(context);
		this.list = list;// 数据源数据接收
		this.context = context;
		this.mListView = listView;// listview控件接收
		asyncImageUtil = IconImageUtil.getAsyncImageUtil(context);
	}

	@Override
	public int getCount() {

		// 返回集合的容量
		return list.size();
	}

	@Override
	public Object getItem(int position) {

		// 返回实体对象
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		// 返回实体位置
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Rows are reused, but the child views are looked up again on every bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.core_item_new, null);
		}
		TextView title_tv = (TextView) convertView.findViewById(R.id.title_tv);
		title_tv.setText(list.get(position).getTitle());

		TextView price_tv = (TextView) convertView.findViewById(R.id.price_tv);
		price_tv.setText("￥" + list.get(position).getMoney());

		price_tv.getPaint().setFlags(android.graphics.Paint.STRIKE_THRU_TEXT_FLAG); // 中间横线

		// 库存
		TextView kucun_count_tv = (TextView) convertView
				.findViewById(R.id.kucun_count_tv);
		kucun_count_tv.setText(list.get(position).getKucun() + "");
		// 已抢数量
		TextView use_count_tv = (TextView) convertView
				.findViewById(R.id.use_count_tv);
		use_count_tv.setText(list.get(position).getUse() + "");
		// 消耗核心数
		TextView core_tv = (TextView) convertView.findViewById(R.id.core_tv);
		core_tv.setText(list.get(position).getCore() + "");

		ImageView duihuan_iv = (ImageView) convertView
				.findViewById(R.id.duihuan_iv);
		// The row's position is kept as a boxed Integer tag and read back in onClick to choose the
		// item.
		duihuan_iv.setTag(position);
		duihuan_iv.setOnClickListener(this);

		ImageView head_iv = (ImageView) convertView.findViewById(R.id.head_iv);
		head_iv.setTag(list.get(position).getIcon());

		Drawable cachedImage = asyncImageUtil.loadDrawable(list.get(position)
				.getIcon(), new ImageCallbackImp());
		if (cachedImage != null) {
			head_iv.setImageDrawable(cachedImage);
		} else {
			// Clearing the image keeps a reused row from showing the previous item's icon until
			// the callback runs.
			head_iv.setImageDrawable(null);
		}

		return convertView;
	}

	/**
	 * 异步图片加载回调
	 * */
	public class ImageCallbackImp implements IconImageUtil.ImageCallback {

		@Override
		public void imageLoaded(Drawable imageDrawable, String imageUrl) {
			// The row is found by the icon URL tag set in getView; a row scrolled away gives null.
			ImageView imageViewByTag = (ImageView) mListView
					.findViewWithTag(imageUrl);

			if (imageViewByTag != null && imageDrawable != null) {
				imageViewByTag.setImageDrawable(imageDrawable);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.duihuan_iv:
			progress = new CustomProgressDialog(context, "正在提交");
			progress.show();
			int position = (Integer) v.getTag();
			new MobBeginThread(list.get(position).getId()).start();
			break;
		}

	}

	/**
	 * A Handler built without a Looper binds to the thread that creates the adapter, so replies
	 * from MobBeginThread are handled there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is closed for every message, before the code is checked.
			if (progress != null) {
				progress.dismiss();
			}
			switch (msg.what) {
			case 3006:
				String json = (String) msg.obj;
				new ReolveMobBeginGift().reolve(context, json);
				break;
			}
		}

	};

	/**
	 * 兑换请求线程
	 */
	class MobBeginThread extends Thread {

		private int id;

		public MobBeginThread(int id) {
			this.id = id;
		}

		@Override
		public void run() {
			// The request runs on this background thread; only the JSON string goes back through
			// mHandler.
			String json = new CoreData().getByID(context, id);
			Message msg = new Message();
			// 3006 is the code handleMessage waits for.
			msg.what = 3006;
			msg.obj = json;
			mHandler.sendMessage(msg);
		}

	}

}
