/*
 * Fills one MyGridView with game icon buttons for one group of a grouped list, and turns a tap
 * into a result for the calling Activity. getView inflates gridview_item anew each time, tags the
 * button with the icon URL and sets its background from DefImageUtil, or later through
 * ImageCallbackImp. On click it turns the in-group position into a running index across all groups
 * and stores the groups on App. It then puts the index, id and d_id in an Intent and finishes the
 * Activity with result code 200.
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
import com.a07073.gamezone.App;
import com.a07073.gamezone.R;
import com.a07073.gamezone.activity.EveryDayPagerActivity;
import com.a07073.gamezone.entity.Game;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Game> list;
	private DefImageUtil asyncImageUtil;
	private MyGridView listView;
	Context context;
	/**
	 * Index of this adapter's group inside mListGrids; the click handler sums the sizes of the
	 * groups before it.
	 */
	int listPosition;
	private List<List<Game>> mListGrids;
	private App app;
	
	
	public GridViewAdapter(Context context, List<Game> list,MyGridView listView,int listPosition,
			List<List<Game>> mListGrids) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.listView=listView;
		this.listPosition=listPosition;
		this.mListGrids=mListGrids;
		this.context=context;
		this.app=(App)context.getApplicationContext();
		this.asyncImageUtil = DefImageUtil.getAsyncImageUtil(context);
		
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		convertView = this.inflater.inflate(R.layout.gridview_item, null);
		Button pic_btn=(Button)convertView.findViewById(R.id.def_btn);
		ImageView view=(ImageView)convertView.findViewById(R.id.def_iv);
		pic_btn.setTag(list.get(position).getIcon());
		Drawable cachedImage = asyncImageUtil.loadDrawable(list.get(position).getIcon(), new	ImageCallbackImp());
		if (cachedImage != null) {
			pic_btn.setBackgroundDrawable(cachedImage);
		}
		// Concatenating with an empty string hands setText a String, whatever type getTime
		// returns.
		pic_btn.setText(list.get(position).getTime() + "");
		
		pic_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// overall index of this item across all preceding grids
				int count=0;
				// Example: groups of 4 and 6 items before this one (listPosition 2) and position 1
				// give count 11, which is sent as 12, so the extra is one-based.
				for(int i=0;i<listPosition;i++){
					count+=mListGrids.get(i).size();
				}
				count+=position;
				Intent mIntent=new Intent(context,EveryDayPagerActivity.class);
				// The grids travel through the App object; the index and the pick go in the Intent.
				app.setmListGrids(mListGrids);
				mIntent.putExtra("count", count+1);
				// EveryDayActivity, which also opens this list, reloads the pick by these two.
				mIntent.putExtra("id", list.get(position).getId());
				mIntent.putExtra("d_id", list.get(position).getD_id());
				((Activity)context).setResult(200, mIntent);
				((Activity)context).finish();
			}
		});
		return convertView;
	}
	
	
	public class ImageCallbackImp implements DefImageUtil.ImageCallback {
        @Override
        public void imageLoaded(Drawable imageDrawable, String imageUrl) {
            Button imageViewByTag = (Button)listView.findViewWithTag(imageUrl);
            // Nothing is updated when the button is no longer in the grid or the load gave no
            // drawable, so the layout's own background stays.
            if (imageViewByTag != null && imageDrawable != null) {
            	imageViewByTag.setBackgroundDrawable(imageDrawable);
            }
        }
    }

}
