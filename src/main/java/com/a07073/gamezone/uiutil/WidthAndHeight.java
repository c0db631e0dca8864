/*
 * Reads the display size into App and stores a scale factor of width divided by 720: 1080 pixels
 * give 1.5 and 480 give about 0.667. DownloadImageUtil uses this factor to scale images.
 */
package com.a07073.gamezone.uiutil;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;

import com.a07073.gamezone.App;

public class WidthAndHeight {
	

	public boolean setWidthAndHeight(Activity mContext){
        DisplayMetrics dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		App app = (App)mContext.getApplication();
		app.setHeight(dm.heightPixels);
		app.setWidth(dm.widthPixels);
		app.setBili(dm.widthPixels / 720d);
		
		
		Log.i("WidthAndHeight", dm.widthPixels + "=dm.widthPixels ====  app.bili" + app.getBili());
        // Always returns true.
        return true;
	}

}
