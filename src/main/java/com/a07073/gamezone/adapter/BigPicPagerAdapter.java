/*
 * Pages through a list of picture urls, inflating one page per position and filling its image
 * either at once from the shared DefImageUtil cache or later, when the download finishes. The
 * pager adds and removes pages through instantiateItem and destroyItem, and the page view itself
 * serves as the key object.
 */
package com.a07073.gamezone.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.a07073.android.util.DefImageUtil;
import com.a07073.gamezone.R;

import java.util.ArrayList;

/**
 * 图片查看器的适配器: one page (layout bigpicact) per picture url. Uses DefImageUtil, the loader
 * that ClassDetailActivity already filled with the screenshots.
 */
public class BigPicPagerAdapter extends PagerAdapter {

	private Context mContext;
	private ArrayList<String> images;
	private DefImageUtil defImageUtil;

	public BigPicPagerAdapter(Context mContext, ArrayList<String> images) {
		this.mContext = mContext;
		this.images = images;
		defImageUtil = DefImageUtil.getAsyncImageUtil(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as having no pages.
		return images == null ? 0 : images.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = LayoutInflater.from(mContext).inflate(R.layout.bigpicact, container, false);
		final ImageView big_pic_iv = (ImageView) page.findViewById(R.id.big_pic_iv);
		Drawable drawable = defImageUtil.loadDrawable(images.get(position),
				new DefImageUtil.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {
						// A failed download leaves the page's default image in place.
						if (imageDrawable != null) {
							big_pic_iv.setImageDrawable(imageDrawable);
						}
					}
				});
		// Non-null only on a cache hit, in which case no download starts and the callback is never
		// called.
		if (drawable != null) {
			big_pic_iv.setImageDrawable(drawable);
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Holds because instantiateItem returns the page view itself as the key.
		return view == object;
	}
}
