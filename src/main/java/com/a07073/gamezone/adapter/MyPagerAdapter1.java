/*
 * Pages a ViewPager through a list of image URLs, one ImageView per page. instantiateItem tags
 * each page with its URL and asks DefImageUtil for the drawable; a ready drawable is shown at
 * once, otherwise ImageCallbackImp later finds the page by that tag and fills it in. The height in
 * heightVP is set to 700 for images taller than wide and 400 otherwise, and each time the callback
 * sets it, it then calls the ViewPagerInitListener. Tapping a page that has an image opens
 * BigPicActivity with the whole list and that image's index.
 */
package com.a07073.gamezone.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.a07073.android.util.DefImageUtil;
import com.a07073.gamezone.activity.BigPicActivity;

import java.util.ArrayList;
import java.util.List;

public class MyPagerAdapter1 extends PagerAdapter{
	
	
	Context mContext;
	ViewPager vp;
	DefImageUtil defImageUtil;
	/**
	 * Public so the owner can read it; 0 means no image has set it yet. Example: an image 800 high
	 * and 600 wide gives 700, while a square one gives 400 because equal sizes fall to the else
	 * branch.
	 */
	public int heightVP = 0;
	String TAG = "MypagerVVioewadapter";
	private List<String> images;
	
	ViewPagerInitListener vpil;
	
	public MyPagerAdapter1(List<String> images,Context mContext,ViewPager vp,ViewPagerInitListener vpil) {
		
		defImageUtil = DefImageUtil.getAsyncImageUtil(mContext);
		this.vp = vp;
		this.images = images;
		this.vpil = vpil;
		this.mContext = mContext;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Log.i(TAG, "position   " + position);
		
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// The URL tag is how ImageCallbackImp finds this page later and how showBigPic finds its
		// index.
		imageView.setTag(images.get(position));
		Drawable drawable = defImageUtil.loadDrawable(images.get(position),new ImageCallbackImp());
		Log.i("image", "drawable  " + drawable);
		
		// Only the first ready drawable sets the height here; later pages leave it unless the
		// callback overwrites it.
		if (drawable != null && heightVP == 0) {
			int h = drawable.getIntrinsicHeight();
			int w = drawable.getIntrinsicWidth();
			
			if (h > w) {
				heightVP = 700;
				
			}else {
				heightVP = 400;
				
			}
			
		}
		// A page with no drawable yet gets no click listener here; the callback adds one when the
		// image arrives.
		if (drawable != null) {
			
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showBigPic((String)v.getTag());
				}
			});
			
		}
		
		ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
		
		imageView.setLayoutParams(layoutParams);
		
		imageView.setLayoutParams(layoutParams);
		imageView.setImageDrawable(drawable);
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
			// A page already removed by destroyItem is no longer in the pager, so the lookup
			// returns null and the result is dropped.
			ImageView imageViewByTag = (ImageView) vp.findViewWithTag(imageUrl);
			Log.i("image", imageViewByTag + "=imageViewByTag    imageDrawable=" + imageDrawable);
			if (imageViewByTag != null) {
				if (imageDrawable != null) {
					int h = imageDrawable.getIntrinsicHeight();
					int w = imageDrawable.getIntrinsicWidth();
					
					if (h > w) {
						heightVP = 700;
					}else {
						heightVP = 400;
					}
					vpil.initVierPager();
					ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
					imageViewByTag.setLayoutParams(layoutParams);
					imageViewByTag.setImageDrawable(imageDrawable);
					imageViewByTag.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							showBigPic((String)v.getTag());
						}
					});
				}
			}
		}
	}
	
	
	public interface ViewPagerInitListener{
		void initVierPager();
	}
	void showBigPic(String url){
		Intent intent = new Intent(mContext,BigPicActivity.class);
		intent.putStringArrayListExtra("url", (ArrayList<String>) images);
		// indexOf gives the first match, so duplicate URLs open at the earliest copy.
		int indexOf = images.indexOf(url);
		intent.putExtra("index", indexOf);
		mContext.startActivity(intent);
		
	}

}
