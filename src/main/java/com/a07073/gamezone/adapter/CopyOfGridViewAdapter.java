/*
 * Backs a grid of games in which every cell is a button labelled with the game's time and showing
 * its icon as background. Icons come from DefImageUtil: a cached drawable is used at once,
 * otherwise ImageCallbackImp later finds the button by its icon-URL tag inside the grid and sets
 * it. Tapping a cell hands the game's id and d_id back to the calling activity and finishes the
 * current one.
 */
package com.a07073.gamezone.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.a07073.android.util.DefImageUtil;
import com.a07073.android.widget.MyGridView;
import com.a07073.gamezone.R;
import com.a07073.gamezone.activity.EveryDayActivity;
import com.a07073.gamezone.entity.Game;

import java.util.List;

/**
 * 每日一游界面---底部网格列表
 * 
 * 
 */
public class CopyOfGridViewAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Game> list;// 数据源
	private MyGridView listView;
	Context context;
	private DefImageUtil asyncImageUtil;

	public CopyOfGridViewAdapter(Context context, List<Game> list,
			MyGridView listView) {
		// 从context上下文对象中，获取布局服务
		inflater = LayoutInflater.from(context);
		this.list = list;// 数据源数据接收
		this.listView = listView;// listview控件接收
		this.context = context;
		asyncImageUtil = DefImageUtil.getAsyncImageUtil(context);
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new cell is inflated on every call; convertView is ignored.
		View view = inflater.inflate(R.layout.gridview_item, null);

		Button pic_btn = (Button) view.findViewById(R.id.def_btn);

		// 图片
		ImageView imageView = (ImageView) view.findViewById(R.id.def_iv);

		// The icon URL as tag lets ImageCallbackImp find this button once the image arrives.
		pic_btn.setTag(list.get(position).getIcon());

		Drawable cachedImage = asyncImageUtil.loadDrawable(list.get(position)
				.getIcon(), new ImageCallbackImp());
		if (cachedImage != null) {
			pic_btn.setBackgroundDrawable(cachedImage);
		}

		// Appending "" turns the value into text before it is set.
		pic_btn.setText(list.get(position).getTime() + "");

		pic_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int id = list.get(position).getId();
				int d_id = list.get(position).getD_id();
				Intent intent = new Intent(CopyOfGridViewAdapter.this.context,
						EveryDayActivity.class);

				intent.putExtra("id", id);
				intent.putExtra("d_id", d_id);

				((Activity) CopyOfGridViewAdapter.this.context).setResult(200,
						intent);
				((Activity) CopyOfGridViewAdapter.this.context).finish();
			}
		});

		return view;
	}

	/**
	 * 异步图片加载回调
	 * */
	public class ImageCallbackImp implements DefImageUtil.ImageCallback {

		@Override
		public void imageLoaded(Drawable imageDrawable, String imageUrl) {
			Button imageViewByTag = (Button) listView.findViewWithTag(imageUrl);

			// If the button is no longer in the grid, findViewWithTag returns null and the image
			// is dropped.
			if (imageViewByTag != null && imageDrawable != null) {
				imageViewByTag.setBackgroundDrawable(imageDrawable);
			}
		}
	}
}
