/*
 * Loads an image file shrunk to fit a bound, reading only its dimensions first so the full-size
 * bitmap is never decoded.
 */
package com.a07073.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {

	/**
	 * Decodes the file at path, sampled down so that it is no larger than maxWidth x maxHeight
	 * (by powers of two). Null when the file cannot be decoded.
	 */
	public static Bitmap createBitmap(String path, int maxWidth, int maxHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Doubles the sample until both sides fit: 1000x600 into 300x300 tries 2 (500x300), then
		// stops at 4 (250x150).
		while (opts.outWidth / sample > maxWidth || opts.outHeight / sample > maxHeight) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}
}
