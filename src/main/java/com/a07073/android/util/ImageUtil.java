/*
 * Writes the user's avatar to the app's private files as a scaled PNG, always under the same file
 * name, so each save replaces the previous one.
 */
package com.a07073.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

	/**
	 * Scales the avatar by bili (手机像素比例), saves it as a PNG in the app's files and returns its
	 * path.
	 */
	public String saveHeadToSd(Context context, Drawable drawable, double bili) throws IOException {
		Bitmap bitmap;
		// Other drawables are drawn onto a new bitmap of their intrinsic size, at least 1x1
		// because shapes and colors report -1.
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
					Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
			drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
			drawable.draw(new Canvas(bitmap));
		}
		// Scaled sides are truncated and kept at least 1 pixel: 100x80 at bili 1.5 gives 150x120,
		// and at 0.001 it gives 1x1.
		int w = Math.max(1, (int) (bitmap.getWidth() * bili));
		int h = Math.max(1, (int) (bitmap.getHeight() * bili));
		Bitmap head = Bitmap.createScaledBitmap(bitmap, w, h, true);
		File file = new File(context.getFilesDir(), "user_head.png");
		FileOutputStream out = new FileOutputStream(file);
		// The stream is closed even when compression throws.
		try {
			head.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		return file.getPath();
	}
}
