/*
 * Binds a list of Game entries to list rows showing name, icon, a collapsible comment text and a
 * download button. getView reuses row views through a GameViewHolder kept in the row's tag, then
 * rebinds every field and listener for the current position. The comment text first gets five
 * lines and, once laid out, is either cut to three with an unfold button or left as is; Upflod
 * toggles it. Icons load through IconImageUtil, and ImageCallbackImp finds the row by its icon URL
 * tag. Icon taps open ClassDetailActivity and button taps pass the download URL to DownloadUtil.
 */
package com.a07073.gamezone.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import com.a07073.gamezone.activity.ClassDetailActivity;
import com.a07073.gamezone.entity.Game;
import com.a07073.gamezone.uiutil.DownloadUtil;

import java.util.List;

public class NewGameAdapter extends BaseAdapter {

	private List<Game> list;
	private LayoutInflater inflater;
	private Context context;
	private ListView mListView;

	String TAG = "NewGameAdapter";
	private IconImageUtil asyncImageUtil;
	
	
	public NewGameAdapter(Context context,List<Game> list,ListView mListView){
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
		this.mListView = mListView;
		
		asyncImageUtil = IconImageUtil.getAsyncImageUtil(context);
	
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids stay stable only while the list is unchanged.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final GameViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new GameViewHolder();
			convertView = inflater.inflate(R.layout.new_game_item, null);
			
			
			Log.i("NewGAmAdapter", viewHolder.icon_iv + " head_iv " + list.get(position).getIcon());
			viewHolder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			viewHolder.icon_iv = (ImageView) convertView.findViewById(R.id.icon_iv);
			viewHolder.unfold_tv = (ImageButton) convertView.findViewById(R.id.unfold_ib);
			viewHolder.comments_tv =(TextView) convertView.findViewById(R.id.data_tv);
			viewHolder.down_btn = (ImageButton) convertView.findViewById(R.id.download_ib);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GameViewHolder) convertView.getTag();
		}
		viewHolder.name_tv.setText(list.get(position).getName());
		
		viewHolder.comments_tv.setText(list.get(position).getComments());
		viewHolder.comments_tv.setLines(5);
		// 布局完成后根据实际行数决定是否显示展开按钮
		viewHolder.comments_tv.post(new Runnable() {
			@Override
			public void run() {
				int lineCount = viewHolder.comments_tv.getLineCount();
				Log.i("LINE_NUMBERS", lineCount  +  "");
				// Example: text laid out to four lines is cut to three and gets the unfold button;
				// two lines hide the button; a count of 0 leaves both as they were.
				if (lineCount > 3) {
					viewHolder.unfold_tv.setVisibility(View.VISIBLE);
					viewHolder.unfold_tv.setImageDrawable(context.getResources().getDrawable(R.drawable.unfold));
					viewHolder.comments_tv.setLines(3);
					Log.i(TAG + "", position + "得到数据，大于三行");
				}else if (lineCount>0 && lineCount <= 3) {
					// This runs after the bind below has set Upflod on the text, so short text
					// ends with that listener removed.
					viewHolder.comments_tv.setOnClickListener(null);//设置为不可点击的
					viewHolder.unfold_tv.setVisibility(View.GONE);
					Log.i(TAG + "", position + "得到数据，三行以内");
				}
			}
		});
		Log.i("NewGAmAdapter", viewHolder.icon_iv + " head_iv " + list.get(position).getIcon());
		viewHolder.icon_iv.setTag(list.get(position).getIcon());
		Upflod upflod = new Upflod(viewHolder);
		viewHolder.unfold_tv.setOnClickListener(upflod);
		viewHolder.comments_tv.setOnClickListener(upflod);
		viewHolder.icon_iv.setTag(list.get(position).getIcon());
		// The icon tag is set before this call so ImageCallbackImp can find this row when the
		// image arrives.
		Drawable drawable = asyncImageUtil.loadDrawable(list.get(position).getIcon(),new ImageCallbackImp());
		if (drawable != null) {
			viewHolder.icon_iv.setImageDrawable(drawable);
		}else {
			viewHolder.icon_iv.setImageDrawable(null);
		}
		// The download URL travels in the button's tag, which Down reads when tapped.
		viewHolder.down_btn.setTag(list.get(position).getDown_url());
		viewHolder.down_btn.setOnClickListener(new Down(viewHolder));
		// The id is copied into the listener at bind time; a recycled row gets a new listener on
		// its next bind.
		viewHolder.icon_iv.setOnClickListener(new OnCliItem(list.get(position).getId()));
		return convertView;
	}
	/**
	 * Toggles between full text and three ellipsized lines; flag true means collapsed. The button
	 * and the text share one instance, so they share its flag, reset on every bind.
	 */
	public class Upflod implements View.OnClickListener{
		private boolean flag = true;
		GameViewHolder vh;
		Upflod(GameViewHolder vh){
			this.vh = vh;
		}
		@Override
		public void onClick(View v) {
			Log.i("tv.getLineCount()", vh.comments_tv.getHeight() +"");
			if (flag) {
				flag = false;
				vh.comments_tv.setEllipsize(null);
				// Passing false, the new flag value, clears the line limit set by setLines, so the
				// full text shows.
				vh.comments_tv.setSingleLine(flag);
				vh.unfold_tv.setImageDrawable(context.getResources().getDrawable(R.drawable.close));
			}else {
				flag = true;
				vh.comments_tv.setEllipsize(TextUtils.TruncateAt.END);
				vh.comments_tv.setLines(3);
				vh.unfold_tv.setImageDrawable(context.getResources().getDrawable(R.drawable.unfold));
			}
		}
	}
	


	
	
	
	class OnCliItem implements View.OnClickListener{
		int id;
		OnCliItem(int id){
			this.id = id;
		}
		@Override
		public void onClick(View v) {
			// Opens the detail screen with the game id under the "id" extra.
			Intent intent = new Intent(context,ClassDetailActivity.class);
			intent.putExtra("id", id);
			context.startActivity(intent);
		}
		
	}
	
	/** 
	 * 异步加载图片
	 */
	public class ImageCallbackImp implements IconImageUtil.ImageCallback{

		@Override
		public void imageLoaded(Drawable imageDrawable, String imageUrl) {
			// Only rows currently attached are searched; a row recycled to another icon URL no
			// longer matches and is left alone.
			ImageView imageViewByTag = (ImageView) mListView.findViewWithTag(imageUrl);
			if (imageViewByTag != null) {
				if (imageDrawable != null) {
					imageViewByTag.setImageDrawable(imageDrawable);
				}else {
					imageViewByTag.setImageDrawable(null);
				}
			}
		}
	}

	
	public class Down implements View.OnClickListener{
		
		GameViewHolder vh;
		Down(GameViewHolder vh){
			this.vh = vh;
		}
		@Override
		public void onClick(View v) {
			Log.i("download", "dddddddddddddddd");
			DownloadUtil.download(context, v.getTag().toString());
		}
		
	}
}
