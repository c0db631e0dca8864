/*
 * Singleton loader for large pictures that keeps the downloaded bitmap unchanged and adapts the
 * base loader's callback to its own public ImageCallback. The single instance is created on the
 * first getAsyncImageUtil call, so every caller shares one cache.
 */
package com.a07073.android.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 异步加载大图 (the daily pick's big picture).
 */
public class BigDefImageUtil extends AsyncImageLoader {

	private static BigDefImageUtil instance;

	private BigDefImageUtil(Context context) {
		super(context);
	}

	/**
	 * Synchronized so two threads cannot create two instances with separate caches; context is
	 * used only on the first call.
	 */
	public static synchronized BigDefImageUtil getAsyncImageUtil(Context context) {
		if (instance == null) {
			instance = new BigDefImageUtil(context);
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
