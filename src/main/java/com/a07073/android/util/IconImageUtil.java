/*
 * Singleton loader for small pictures that keeps downloads unchanged and forwards results to its
 * own ImageCallback. It has a cache separate from the other loaders, so the same url loaded here
 * and through another loader is downloaded twice.
 */
package com.a07073.android.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 异步加载图标 (game icons, shop pictures).
 */
public class IconImageUtil extends AsyncImageLoader {

	private static IconImageUtil instance;

	private IconImageUtil(Context context) {
		super(context);
	}

	/**
	 * Created once under the class lock; every later call returns the same instance, whatever
	 * context it passes.
	 */
	public static synchronized IconImageUtil getAsyncImageUtil(Context context) {
		if (instance == null) {
			instance = new IconImageUtil(context);
		}
		return instance;
	}

	/**
	 * Returns the picture when already held, else null and hands it to callback later on the
	 * main thread (callback may be null).
	 */
	public Drawable loadDrawable(String imageUrl, final ImageCallback callback) {
		return load(imageUrl, callback == null ? null : new Loaded() {
			@Override
			public void loaded(Drawable drawable, String url) {
				callback.imageLoaded(drawable, url);
			}
		});
	}

	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
