/*
 * Singleton loader whose pictures get rounded corners before they are cached, so every later cache
 * hit is already rounded. It shares the three-thread pool of the base loader but has its own
 * cache. It overrides only process and wraps the base callback in its own ImageCallback.
 */
package com.a07073.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 异步加载圆角图片 (topic pictures, with rounded corners).
 */
public class RoundImageUtil extends AsyncImageLoader {

	private static RoundImageUtil instance;

	private RoundImageUtil(Context context) {
		super(context);
	}

	public static synchronized RoundImageUtil getAsyncImageUtil(Context context) {
		if (instance == null) {
			instance = new RoundImageUtil(context);
		}
		return instance;
	}

	@Override
	protected Bitmap process(Bitmap bitmap) {
		// Draws an opaque rounded rectangle on a transparent bitmap of the same size, then paints
		// the picture over it with SRC_IN, so only pixels inside that shape remain.
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The radius is a twelfth of the shorter side: a 240x180 picture gets 15-pixel corners.
		float radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 12f;
		canvas.drawRoundRect(rect, radius, radius, paint);
		// Set only after the mask is drawn; set before, the mask would be combined with the empty
		// canvas and vanish.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return out;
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
