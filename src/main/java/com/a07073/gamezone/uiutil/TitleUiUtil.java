/*
 * Sets up a screen's title bar and bottom tabs. setTitle passes pic to TabButtom to choose the
 * highlighted tab and writes the title text. It makes the back icon finish the activity. It shows
 * a history button that forwards taps to the listener, unless which is 2.
 */
package com.a07073.gamezone.uiutil;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.a07073.gamezone.R;

public class TitleUiUtil implements View.OnClickListener {
	
	private Activity mContext;
	
	OnHistoryClickListener listener;//抛给里面处理
	

	public TitleUiUtil(Activity activity,OnHistoryClickListener historyListener){
		this.mContext = activity;
		this.listener = historyListener;
	}
	
	
	public void setTitle(String name, int pic, int which){
		View v = mContext.findViewById(R.id.tab_buttom);
		 new TabButtom(mContext).setTabButtom(v, pic);
		TextView title_tv = ((TextView)mContext.findViewById(R.id.title_tv));
		// Without a title_tv view the back and history setup is skipped; when it exists, the back
		// and history_btn views must exist too.
		if (title_tv != null) {
			title_tv.setText(name);
			ImageView back = ((ImageView)mContext.findViewById(R.id.back));
			back.setOnClickListener(this);
			Button history_btn = ((Button)mContext.findViewById(R.id.history_btn));
			if(which != 2){
			history_btn.setVisibility(View.VISIBLE);
			history_btn.setOnClickListener(this);
			}else{
				history_btn.setVisibility(View.GONE);
				}
			}
		}
	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back :
			mContext.finish();
			break;
		case R.id.history_btn:
			// When which is 2 the button is gone and can't be tapped, so only then may the
			// listener be null.
			listener.onClick();
			break;
			default:
				break;
		}
		
	}
	
	public interface OnHistoryClickListener{
		public void onClick();
	}
	
	
	
	
}
