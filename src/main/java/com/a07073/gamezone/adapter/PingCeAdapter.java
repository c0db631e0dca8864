/*
 * Shows a sectioned list of games: entries also held in listTag are section headers, and the rest
 * are games. Both kinds share one layout whose tag_ll and item_ll blocks are switched by
 * visibility, so any recycled row can serve either kind. Headers are disabled for clicks through
 * isEnabled. Game rows load their icons through IconImageUtil, and ImageCallbackImp updates the
 * row found by its icon URL tag.
 */
package com.a07073.gamezone.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.a07073.android.util.IconImageUtil;
import com.a07073.gamezone.R;
import com.a07073.gamezone.entity.Game;

import java.util.List;

/**
 * 游戏列表的数据适配器
 * 
 */
public class PingCeAdapter extends ArrayAdapter<Game>{

	private List<Game> listTag;
	private ListView listView;
	private IconImageUtil asyncImageUtil;
	String TAG = "PingCeAdapter";
	public PingCeAdapter(Context context, List<Game> objects,List<Game> list,ListView listView) {
		// The resource id is 0 because getView inflates its own layout instead of using
		// ArrayAdapter's default.
		super(context, 0, objects);
		asyncImageUtil = IconImageUtil.getAsyncImageUtil(context);
		this.listTag = list;
		this.listView = listView;
	}
	
	/** 
	 * 设置分组
	 * @param position
	 * @return 返回是否可用
	 */
	@Override
	public boolean isEnabled(int position) {
		
		// contains relies on Game's equals, so a header matches only if an equal object is in
		// listTag.
		if (listTag.contains(getItem(position))) {
			return false;
		}
		return super.isEnabled(position);
	}
	
	/** 
	 * 获取分组对应view
	 * @param convertView 复用视图布局
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = LayoutInflater.from(getContext()).inflate(R.layout.pinfce_itemfenzu, null);
		}else {
			view = convertView;
		}
		//拿到要添加的布局
		LinearLayout tag_ll = (LinearLayout) view.findViewById(R.id.tag_ll);
		LinearLayout item_ll = (LinearLayout) view.findViewById(R.id.item_ll);
		if (listTag.contains(getItem(position))) {//对应的是子目录
			//将item_ll隐藏，只显示tag_ll
			tag_ll.setVisibility(View.VISIBLE);
			item_ll.setVisibility(View.GONE);
			TextView tag_tv = (TextView) view.findViewById(R.id.tag_tv);
			tag_tv.setText(getItem(position).getName());
		}else {
			//将tag_ll隐藏，只显示item_ll
			item_ll.setVisibility(View.VISIBLE);
			tag_ll.setVisibility(View.GONE);
			
			//是具体的item
			TextView name_tv = (TextView) view.findViewById(R.id.name_tv);
			name_tv.setText(getItem(position).getName());
			
			ImageView icon_iv = (ImageView) view.findViewById(R.id.icon_iv);
			icon_iv.setTag(getItem(position).getIcon());
			Drawable cachedImage = asyncImageUtil.loadDrawable(getItem(position).getIcon(), new ImageCallbackImp());
			Log.i(TAG, "cachedImage  " + cachedImage);
			if (cachedImage != null) {
				icon_iv.setImageDrawable(cachedImage);
			}else {
				icon_iv.setImageDrawable(null);
			}
			TextView editor_tv = (TextView) view.findViewById(R.id.user_tv);
			String editor = getItem(position).getEditor();
			// A null or empty editor shows a fixed fallback label instead of a blank field.
			if (editor == null || editor.equals("")) {
				editor_tv.setText("互联网");
			}else {
				editor_tv.setText(getItem(position).getEditor());
			}
		}
		return view;
	}
	
	/** 
	 * 异步加载图片
	 */
	public class ImageCallbackImp implements IconImageUtil.ImageCallback{

		@Override
		public void imageLoaded(Drawable imageDrawable, String imageUrl) {
			ImageView imageViewByTag = (ImageView) listView.findViewWithTag(imageUrl);
			if (imageViewByTag != null) {
				// A null result is ignored, so the row keeps the empty image set during binding.
				if (imageDrawable != null) {
					imageViewByTag.setImageDrawable(imageDrawable);
				}
			}
		}
	}
	
}
