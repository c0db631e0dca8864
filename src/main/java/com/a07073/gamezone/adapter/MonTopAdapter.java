/*
 * Shows a list of games with name, capacity, tag, star rating, icon and a download button, reusing
 * rows through a GameViewHolder kept as the row's tag. getView tags the icon with its URL and asks
 * IconImageUtil for it. A returned drawable is shown; otherwise the icon is cleared and
 * ImageCallbackImp later finds it by URL in mListView. The download button is tagged with the
 * game's down_url and gets a Down listener that passes that URL to DownloadUtil.
 */
package com.a07073.gamezone.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

public class MonTopAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Game> list;
	private IconImageUtil asyncImageUtil;
	private ListView mListView;
	private Context context;

	
	public MonTopAdapter(Context context, List<Game> list,ListView mListView) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.context=context;
		this.mListView=mListView;
		this.asyncImageUtil = IconImageUtil.getAsyncImageUtil(context);
		
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GameViewHolder vh;
		if (convertView == null) {
			vh = new GameViewHolder();
			convertView = this.inflater.inflate(R.layout.montop_item, null);
			vh.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			vh.capacity_tv = (TextView) convertView.findViewById(R.id.mti_tv33);
			vh.tag_tv = (TextView) convertView.findViewById(R.id.tag_tv);
			vh.icon_iv = (ImageView) convertView.findViewById(R.id.icon_iv);
			vh.down_btn = (ImageButton) convertView.findViewById(R.id.btn_ib);
			vh.star_iv = (ImageView) convertView.findViewById(R.id.mti_star1);
			convertView.setTag(vh);
		} else {
			vh = (GameViewHolder) convertView.getTag();
		}
		vh.name_tv.setText(list.get(position).getName());
		vh.capacity_tv.setText(list.get(position).getCapacity());
		vh.tag_tv.setText(list.get(position).getTag());
		vh.icon_iv.setTag(list.get(position).getIcon());
		// Stars 0 to 5 each pick their own drawable; any other value leaves star_iv showing what
		// it already had.
		switch(list.get(position).getStar()){
		case 0:
			vh.star_iv.setImageDrawable(convertView.getResources().getDrawable(R.drawable.star0));
			break;
		case 1:
			vh.star_iv.setImageDrawable(convertView.getResources().getDrawable(R.drawable.star1));
			break;
		case 2:
			vh.star_iv.setImageDrawable(convertView.getResources().getDrawable(R.drawable.star2));
			break;
		case 3:
			vh.star_iv.setImageDrawable(convertView.getResources().getDrawable(R.drawable.star3));
			break;
		case 4:
			vh.star_iv.setImageDrawable(convertView.getResources().getDrawable(R.drawable.star4));
			break;
		case 5:
			vh.star_iv.setImageDrawable(convertView.getResources().getDrawable(R.drawable.star5));
			break;
		default:
			break;
		}
		vh.icon_iv.setTag(list.get(position).getIcon());
		Drawable cachedImage =asyncImageUtil.loadDrawable(list.get(position).getIcon(), new ImageCallbackImp());
		if (cachedImage != null) {
			vh.icon_iv.setImageDrawable(cachedImage);
		} else {
			// Clearing the icon keeps a recycled row from showing the previous game's icon until
			// the new one arrives.
			vh.icon_iv.setImageDrawable(null);
		}
		// The URL lives on the button's tag so that Down reads it at click time; the listener is
		// also replaced on every bind.
		vh.down_btn.setTag(list.get(position).getDown_url());
		vh.down_btn.setOnClickListener(new Down(vh));
		return convertView;
	}

	
	public class Down implements View.OnClickListener{
		
		 GameViewHolder vh;
		 Down( GameViewHolder vh){
			 this.vh=vh;
		 }

		@Override
		public void onClick(View v) {
			// Calling toString on the tag requires the row's down_url to be non-null, or the click
			// throws.
			DownloadUtil.download(context,v.getTag().toString() );
		}
		
	}
	
	public class ImageCallbackImp implements IconImageUtil.ImageCallback {
        @Override
        public void imageLoaded(Drawable imageDrawable, String imageUrl) {
            // findViewWithTag matches by equals, so an icon view that was recycled to another
            // game's URL no longer receives this image.
            ImageView imageViewByTag = (ImageView)mListView.findViewWithTag(imageUrl);
            if (imageViewByTag != null) {
            	if (imageDrawable != null) {
					imageViewByTag.setImageDrawable(imageDrawable);
				}else {
					imageViewByTag.setImageDrawable(null);
				}
            }
        }
    }

}
