/*
 * Binds a list of Game items into rows with name, type, size, tag text, a star image, an icon and
 * a download button, caching child views in a GameViewHolder. Icons load through IconImageUtil; a
 * cached one is shown at once, and otherwise ImageCallbackImp finds the image view by its icon-URL
 * tag and sets it. The download button carries the game's download URL as its tag, and its Down
 * listener passes that URL to DownloadUtil.download.
 */
package com.a07073.gamezone.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.a07073.android.util.IconImageUtil;
import com.a07073.gamezone.R;
import com.a07073.gamezone.entity.Game;
import com.a07073.gamezone.uiutil.DownloadUtil;

import java.util.List;

public class GameAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Game> list;// 数据源
	private Context context;
	private ListView mListView;// listview控件
	private IconImageUtil asyncImageUtil;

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
	public GameAdapter(Context context, List<Game> list, ListView listView) {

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

		// The holder caches the row's child views so a reused row skips findViewById.
		final GameViewHolder viewHolder;

		// 复用 convertView
		if (convertView == null) {
			viewHolder = new GameViewHolder();
			convertView = inflater.inflate(R.layout.game_item, null);
			viewHolder.name_tv = (TextView) convertView
					.findViewById(R.id.name_tv);
			viewHolder.type_tv = (TextView) convertView
					.findViewById(R.id.type_tv);
			viewHolder.capacity_tv = (TextView) convertView
					.findViewById(R.id.mti_tv33);
			viewHolder.tag_tv = (TextView) convertView
					.findViewById(R.id.mti_tv55);
			viewHolder.icon_iv = (ImageView) convertView
					.findViewById(R.id.icon_iv);
			viewHolder.down_btn = (ImageButton) convertView
					.findViewById(R.id.mti_ib1);
			viewHolder.star_iv = (ImageView) convertView
					.findViewById(R.id.mti_star1);

			// 绑定标签
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GameViewHolder) convertView.getTag();
		}

		Log.i("MonTopAdapter", list.get(position).getIcon());

		// 游戏名称
		viewHolder.name_tv.setText(list.get(position).getName());
		// 类别名称
		viewHolder.type_tv.setText(list.get(position).getType());// 类别
		viewHolder.capacity_tv.setText(list.get(position).getCapacity());// 容量
		viewHolder.tag_tv.setText(list.get(position).getTag());// 标签

		viewHolder.icon_iv.setTag(list.get(position).getIcon());

		// 星级图片
		switch (list.get(position).getStar()) {
		case 0:
			viewHolder.star_iv.setImageDrawable(convertView.getResources()
					.getDrawable(R.drawable.star0));
			break;
		case 1:
			viewHolder.star_iv.setImageDrawable(convertView.getResources()
					.getDrawable(R.drawable.star1));
			break;
		case 2:
			viewHolder.star_iv.setImageDrawable(convertView.getResources()
					.getDrawable(R.drawable.star2));
			break;
		case 3:
			viewHolder.star_iv.setImageDrawable(convertView.getResources()
					.getDrawable(R.drawable.star3));
			break;
		case 4:
			viewHolder.star_iv.setImageDrawable(convertView.getResources()
					.getDrawable(R.drawable.star4));
			break;
		case 5:
			viewHolder.star_iv.setImageDrawable(convertView.getResources()
					.getDrawable(R.drawable.star5));
			break;

		}
		Log.i("picture", list.get(position).getIcon());
		viewHolder.icon_iv.setTag(list.get(position).getIcon());

		Drawable cachedImage = asyncImageUtil.loadDrawable(list.get(position)
				.getIcon(), new ImageCallbackImp());
		if (cachedImage != null) {
			viewHolder.icon_iv.setImageDrawable(cachedImage);
		} else {
			// Clearing keeps a reused row from showing an old icon until the download finishes.
			viewHolder.icon_iv.setImageDrawable(null);
		}

		// The download URL rides on the button's tag, so Down reads it at click time from the view
		// it was given.
		viewHolder.down_btn.setTag(list.get(position).getDown_url());
		viewHolder.down_btn.setOnClickListener(new Down(viewHolder));

		return convertView;
	}

	public class Down implements View.OnClickListener {
		GameViewHolder vh;

		Down(GameViewHolder vh) {
			this.vh = vh;
		}

		@Override
		public void onClick(View v) {
			// v is the clicked button, so its tag is the URL of the row it was last bound to.
			DownloadUtil.download(context, v.getTag().toString());
		}// onClick
	}

	/**
	 * 异步图片加载回调
	 * */
	public class ImageCallbackImp implements IconImageUtil.ImageCallback {

		@Override
		public void imageLoaded(Drawable imageDrawable, String imageUrl) {
			ImageView imageViewByTag = (ImageView) mListView.findViewWithTag(imageUrl);

			// A found row with no drawable gets its image cleared rather than left unchanged.
			if (imageViewByTag != null) {
				if (imageDrawable != null) {
					imageViewByTag.setImageDrawable(imageDrawable);
				} else {
					imageViewByTag.setImageDrawable(null);
				}
			}
		}
	}
}
