/*
 * Supplies a Gallery with one ImageView per image URL, sized by the picture's shape. getView
 * builds a new ImageView on every call, tags it with its URL and asks DefImageUtil for the
 * drawable. A returned drawable sets the height straight away. Otherwise the view fills its parent
 * until ImageCallbackImp finds it by the URL tag in mGallery and applies the same sizing rule.
 */
package com.a07073.gamezone.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.a07073.android.util.DefImageUtil;

import java.util.List;

public class GellaryAdapter extends BaseAdapter {
	private Context mContext;
	private List<String>  mImage;
	DefImageUtil defImageUtil;
	Gallery mGallery;
	public GellaryAdapter(Context c, List<String> image, Gallery mGallery){
		this.mGallery = mGallery;
		mContext = c;
		mImage = image;
		defImageUtil = DefImageUtil.getAsyncImageUtil(c);
	}
	
	@Override
	public int getCount() {
		return mImage.size();
	}

	@Override
	public Object getItem(int position) {
		return mImage.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView i = new ImageView(mContext);
		i.setScaleType(ImageView.ScaleType.FIT_XY);
		i.setTag(mImage.get(position));
		
		Drawable drawable = defImageUtil.loadDrawable(
				mImage.get(position), 
				new ImageCallbackImp());
		
		if(drawable != null ){
			// portrait images get a taller row
			int h = drawable.getIntrinsicHeight();
			int w = drawable.getIntrinsicWidth();
			int height = 400;
			// Only a strictly taller image gets 800, so a square one counts as landscape; for
			// example a drawable 300 wide by 500 high gives 800, and one 500 by 500 gives 400.
			if(h > w){
				height = 800;
			}else{
				height = 400;
			}
			i.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,height));
			i.setImageDrawable(drawable);
		}else {
			i.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
		}
		return i;
	}
	
	
	public class ImageCallbackImp implements DefImageUtil.ImageCallback {
        @Override
        public void imageLoaded(Drawable imageDrawable, String imageUrl) {
            ImageView imageViewByTag = (ImageView) mGallery.findViewWithTag(imageUrl);
            Log.i("image", imageViewByTag+"=imageViewByTag    imageDrawable="+imageDrawable);
            // A null drawable, or a view no longer found in the Gallery, leaves the view untouched
            // and still filling its parent.
            if (imageViewByTag != null && imageDrawable!= null) {
            	Log.i("image", "imageDrawable");
				// Repeats the sizing from getView so late images end up the same height as cached
				// ones.
				int h = imageDrawable.getIntrinsicHeight();
				int w = imageDrawable.getIntrinsicWidth();
				int height = 400;
				if(h > w){
					height = 800;
				}else{
					height = 400;
				}
				imageViewByTag
						.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,height));
            	imageViewByTag.setImageDrawable(imageDrawable);
			}
        }
    }

}
