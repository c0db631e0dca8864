/*
 * Binds a list of Game entries to rows built from the subject_item layout, each showing name,
 * editor and a large picture. getView reuses rows through a SubjectViewHolder kept as the row's
 * tag, writes the texts, tags the picture view with its URL and asks RoundImageUtil for the
 * drawable. A returned drawable is shown at once. Otherwise the ImageCallbackImp passed along,
 * when called back with the URL, finds the view by that tag in mListView and sets the image.
 */
package com.a07073.gamezone.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.a07073.android.util.RoundImageUtil;
import com.a07073.gamezone.R;
import com.a07073.gamezone.entity.Game;

import java.util.List;

public class GameHisoryAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Game> list;
	private RoundImageUtil asyncImageUtil;
	private ListView mListView;
	private Context context;

	
	public GameHisoryAdapter(Context context, List<Game> list,ListView mListView) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.context=context;
		this.mListView=mListView;
		this.asyncImageUtil = RoundImageUtil.getAsyncImageUtil(context);
		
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
		SubjectViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new SubjectViewHolder();
			convertView = this.inflater.inflate(R.layout.subject_item, null);
			viewHolder.subject_title_tv = (TextView) convertView.findViewById(R.id.subject_title_tv);
			viewHolder.editor_tv = (TextView) convertView.findViewById(R.id.editor_tv);
			viewHolder.bigpic_iv = (ImageView) convertView.findViewById(R.id.bigpic_iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SubjectViewHolder) convertView.getTag();
		}
		viewHolder.subject_title_tv.setText(list.get(position).getName());
		viewHolder.editor_tv.setText(list.get(position).getEditor());
		// The URL tag must be set before loading because it is the only link the callback has back
		// to this ImageView. A recycled row gets the new URL, so a late image for its old item no
		// longer matches it.
		viewHolder.bigpic_iv.setTag(list.get(position).getBigpic());
		Drawable cachedImage = asyncImageUtil.loadDrawable(list.get(position).getBigpic(), new	ImageCallbackImp());
		if (cachedImage != null) {
			viewHolder.bigpic_iv.setImageDrawable(cachedImage);
		}else{
			// Clearing the image stops a recycled row from showing the previous item's picture
			// while the new one loads.
			viewHolder.bigpic_iv.setImageDrawable(null);
		}
		
		return convertView;
	}
	public class ImageCallbackImp implements RoundImageUtil.ImageCallback {
        @Override
        public void imageLoaded(Drawable imageDrawable, String imageUrl) {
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
