/*
 * Sets the backgrounds of seven image views from files saved by DownloadImageUtil. Each key main1
 * to main7 maps to an image URL, and that URL maps to a stored file path.
 */
package com.a07073.gamezone.uiutil;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.a07073.android.util.PreferencesUtils;

public class MainUiUpdate {
	
	String[] mainPics = new String[]{"main1","main2","main3","main4","main5","main6","main7"};
	

	public void setMainPic(Context mContext,ImageView[] imageViews){
		// imageViews needs at least seven entries; views whose key has no URL keep their current
		// background.
		for(int i = 0; i < 7; i ++){
			String url = PreferencesUtils.getUserPreferences(mContext, mainPics[i]);
			
			if(url != null && !"".equals(url)){
				String path = PreferencesUtils.getUserPreferences(mContext, url);//找到那个图片的路径
				imageViews[i].setBackgroundDrawable(Drawable.createFromPath(path));
			}
		}
		
	}

}
