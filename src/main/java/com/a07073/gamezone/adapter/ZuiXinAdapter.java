/*
 * Shows a sectioned list of games. Entries also in listTag are disabled header rows; the rest are
 * game rows with icon, size, tag, star rating and a download button. One layout serves both kinds,
 * with tag_ll or item_ll made visible per position, so recycled views can switch kinds. Icons come
 * from IconImageUtil, and ImageCallbackImp sets a late-loaded icon on whichever row still carries
 * that URL as its tag. Download taps pass the URL stored in the button's tag to DownloadUtil.
 */
package com.a07073.gamezone.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.a07073.android.util.IconImageUtil;
import com.a07073.gamezone.R;
import com.a07073.gamezone.entity.Game;
import com.a07073.gamezone.uiutil.DownloadUtil;

import java.util.List;

public class ZuiXinAdapter extends ArrayAdapter<Game> {

	private List<Game> listTag;
	private IconImageUtil asyncImageUtil;
	private ListView listView;
	Context context;
	
	public ZuiXinAdapter(Context context, List<Game> objects,List<Game> tags,ListView listView) {
		// Resource 0 is passed because getView inflates zuixin_itemfenzu itself.
		super(context, 0, objects);

		asyncImageUtil = IconImageUtil.getAsyncImageUtil(context);
		this.listTag = tags;
		this.listView = listView;
		this.context = context;
		
	}

	/**
	 * 设置分组
	 * 
	 * @param position
	 * @return 返回是否可用
	 */
	@Override
	public boolean isEnabled(int position) {

		// Headers return false so the list does not treat them as clickable items; matching uses
		// Game's equals through contains.
		if (listTag.contains(getItem(position))) {
			return false;
		}
		return super.isEnabled(position);
	}

	/**
	 * 获取分组对应view
	 * 
	 * @param convertView
	 *            复用视图布局
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;

		if (convertView == null) {

			view = LayoutInflater.from(getContext()).inflate(
					R.layout.zuixin_itemfenzu, null);
		} else {
			view = convertView;
		}
		
		// 拿到要添加的布局
		LinearLayout tag_ll = (LinearLayout) view.findViewById(R.id.tag_ll);
		LinearLayout item_ll = (LinearLayout) view.findViewById(R.id.item_ll);

		if (listTag.contains(getItem(position))) {// 对应的是子目录
			// 将item_ll隐藏，只显示tag_ll
			tag_ll.setVisibility(View.VISIBLE);
			item_ll.setVisibility(View.GONE);

			// The header title uses tag_tv1, a different view from the game row's tag_tv below.
			TextView tag_tv = (TextView) view.findViewById(R.id.tag_tv1);
			tag_tv.setText(getItem(position).getName());
		} else {
			// 将tag_ll隐藏，只显示item_ll
			item_ll.setVisibility(View.VISIBLE);
			tag_ll.setVisibility(View.GONE);

			// 是具体的item
			TextView name_tv = (TextView) view.findViewById(R.id.name_tv);
			name_tv.setText(getItem(position).getName());

			ImageView icon_iv = (ImageView) view.findViewById(R.id.icon_iv);
			icon_iv.setTag(getItem(position).getIcon());
			Drawable cachedImage = asyncImageUtil.loadDrawable(getItem(position).getIcon(), new ImageCallbackImp());
			if (cachedImage != null) {
				icon_iv.setImageDrawable(cachedImage);
			}else {
				icon_iv.setImageDrawable(null);
			}
			TextView capacity_tv = (TextView) view.findViewById(R.id.mti_tv33);
			TextView tag_tv = (TextView) view.findViewById(R.id.tag_tv);
			capacity_tv.setText(getItem(position).getCapacity());
			tag_tv.setText(getItem(position).getTag());
			Log.i("zax", " getItem(position).getTag()  "+ getItem(position).getTag() );
			icon_iv.setTag(getItem(position).getIcon());
			ImageView star_iv = (ImageView) view.findViewById(R.id.mti_star1);
			// Stars 0 to 5 each pick their own drawable; any other value leaves star_iv showing
			// whatever a recycled row last had. Example: star 3 shows star3, star 7 changes
			// nothing.
			switch (getItem(position).getStar()) {
			case 0:
				star_iv.setImageDrawable(view.getResources().getDrawable(R.drawable.star0));
				break;
			case 1:
				star_iv.setImageDrawable(view.getResources().getDrawable(R.drawable.star1));
				break;
			case 2:
				star_iv.setImageDrawable(view.getResources().getDrawable(R.drawable.star2));
				break;
			case 3:
				star_iv.setImageDrawable(view.getResources().getDrawable(R.drawable.star3));
				break;
			case 4:
				star_iv.setImageDrawable(view.getResources().getDrawable(R.drawable.star4));
				break;
			case 5:
				star_iv.setImageDrawable(view.getResources().getDrawable(R.drawable.star5));
				break;

			default:
				break;
			}
			ImageButton down_btn = (ImageButton) view.findViewById(R.id.btn_ib);
			// The URL rides in the tag, so one kind of listener works for every row.
			down_btn.setTag(getItem(position).getDown_url());
			down_btn.setOnClickListener(new Down());

			
		}

		return view;
	}
	
	/** 
	 * 异步加载图片回调
	 */
	public class ImageCallbackImp implements IconImageUtil.ImageCallback{

		@Override
		public void imageLoaded(Drawable imageDrawable, String imageUrl) {
			ImageView imageViewByTag = (ImageView) listView.findViewWithTag(imageUrl);
			if (imageViewByTag != null) {
				// Null results are skipped, leaving the cleared image from binding.
				if (imageDrawable != null) {
					imageViewByTag.setImageDrawable(imageDrawable);
				}
			}
		}
	}
	
	/** 
	 * 下载按钮点击
	 */
	
	public class Down implements View.OnClickListener{
		
		@Override
		public void onClick(View v) {
			// v is the tapped button, whose tag holds the download URL set in getView.
			DownloadUtil.download(context, v.getTag().toString());
		}
		
	}
}
