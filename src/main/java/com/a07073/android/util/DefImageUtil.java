/*
 * Singleton loader for general pictures that keeps downloads unchanged and turns the base loader's
 * callback into its own ImageCallback. Because there is one instance, pictures loaded on one
 * screen are cache hits on the next screen that asks for the same url.
 */
package com.a07073.android.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 异步加载图片 (screenshots, grid pictures).
 */
public class DefImageUtil extends AsyncImageLoader {

	private static DefImageUtil instance;

	private DefImageUtil(Context context) {
		super(context);
	}

	/**
	 * The first caller's context fixes the instance; later arguments are ignored, and synchronized
	 * stops a second cache from appearing.
	 */
	public static synchronized DefImageUtil getAsyncImageUtil(Context context) {
		if (instance == null) {
			instance = new DefImageUtil(context);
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
