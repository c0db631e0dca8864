/*
 * Shows a list of image URLs as ViewPager pages, one ImageView per page, sized by the image's
 * shape. Each page is tagged with its URL. A drawable that DefImageUtil has ready is shown at
 * once, with height 700 when taller than wide and 400 otherwise. A page with nothing ready fills
 * the container until ImageCallbackImp finds it by tag and applies the same sizing to the loaded
 * image.
 */
package com.a07073.gamezone.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.a07073.android.util.DefImageUtil;

import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter{
	
	
	Context mContext;
	ViewPager vp;
	DefImageUtil defImageUtil;
	public int heightVP = 0;
	
	private List<String> images;
	
	
	public MyViewPagerAdapter(List<String> images,Context mContext,ViewPager vp) {
		
		defImageUtil = DefImageUtil.getAsyncImageUtil(mContext);
		this.vp = vp;
		this.images = images;
		this.mContext = mContext;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setTag(images.get(position));
		Drawable drawable = defImageUtil.loadDrawable(images.get(position),new ImageCallbackImp());
		Log.i("image", "drawable  " + drawable);
		// Example: a 600-wide, 800-high image gives height 700, while an 800 by 600 or square one
		// gives 400, since only strictly taller images take the larger value.
		if (drawable != null) {
			int h = drawable.getIntrinsicHeight();
			int w = drawable.getIntrinsicWidth();
			int height = 0;
			if (h > w) {
				height = 700;
			}else {
				height = 400;
			}
			Gallery.LayoutParams layoutParams = new Gallery.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, height);
			imageView.setLayoutParams(layoutParams);
			imageView.setImageDrawable(drawable);
		}else {
			Gallery.LayoutParams layoutParams = new Gallery.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
			imageView.setLayoutParams(layoutParams);
		}
		
		// Returning the ImageView as the page key matches the identity check in isViewFromObject.
		container.addView(imageView, 0);
		return imageView;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	/** 
	 * 异步加载图片
	 */
	public class ImageCallbackImp implements DefImageUtil.ImageCallback{

		@Override
		public void imageLoaded(Drawable imageDrawable, String imageUrl) {
			// A page removed by destroyItem cannot be found, so a late result for it is ignored.
			ImageView imageViewByTag = (ImageView) vp.findViewWithTag(imageUrl);
			Log.i("image", imageViewByTag + "=imageViewByTag    imageDrawable=" + imageDrawable);
			if (imageViewByTag != null) {
				if (imageDrawable != null) {
					Log.i("image", "imageDrawable");
					int h = imageDrawable.getIntrinsicHeight();
					int w = imageDrawable.getIntrinsicWidth();
					int height = 0;
					if (h > w) {
						height = 700;
					}else {
						height = 400;
					}
					if (h > 0 && heightVP != 0) {
						heightVP = height;
					}
					// The page is already in the pager, so it takes the pager's own params.
					ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
					layoutParams.height = height;
					imageViewByTag.setLayoutParams(layoutParams);
					imageViewByTag.setImageDrawable(imageDrawable);
				}
			}
		}
	}

}
