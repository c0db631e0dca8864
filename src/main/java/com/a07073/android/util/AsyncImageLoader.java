/*
 * Shared base for the singleton image loaders. Each instance keeps decoded pictures in its own map
 * from url to soft reference, and all of them download misses on one fixed pool of three threads.
 * load answers at once from the map when it can; otherwise it schedules a download whose bitmap
 * passes through process, is cached and is posted back to the main thread. Subclasses change only
 * process, which runs on a pool thread.
 */
package com.a07073.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The loading and keeping behind IconImageUtil, DefImageUtil, BigDefImageUtil and RoundImageUtil:
 * a memory cache by url, downloads on a small pool, results handed over on the main thread.
 */
abstract class AsyncImageLoader {

	/**
	 * Called on the main thread; drawable is null when the download or decoding failed.
	 */
	interface Loaded {
		void loaded(Drawable drawable, String url);
	}

	/**
	 * Static, so all loaders together run at most three downloads at a time and further requests
	 * queue.
	 */
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
	/**
	 * Locked on itself because pool threads write it while callers read it; soft references let
	 * the system drop pictures under memory pressure, and a dropped one is fetched again.
	 */
	private final Map<String, SoftReference<Drawable>> cache = new HashMap<String, SoftReference<Drawable>>();
	protected final Context context;

	AsyncImageLoader(Context context) {
		// Keeps the application context so a long-lived singleton holds no activity.
		this.context = context.getApplicationContext();
	}

	/** Turns the downloaded bitmap into the picture kept and shown. */
	protected Bitmap process(Bitmap bitmap) {
		return bitmap;
	}

	/**
	 * Returns the picture at once when it is held, else null; then loads it off the main thread
	 * and hands it (null on failure) to loaded on the main thread.
	 */
	Drawable load(final String url, final Loaded loaded) {
		if (url == null) {
			return null;
		}
		synchronized (cache) {
			SoftReference<Drawable> ref = cache.get(url);
			// A reference whose picture was already reclaimed counts as a miss.
			if (ref != null && ref.get() != null) {
				return ref.get();
			}
		}
		final Handler main = new Handler(Looper.getMainLooper());
		// Each call for a url not yet cached starts its own download; nothing tracks requests in
		// flight.
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				Drawable d = null;
				try {
					InputStream in = new URL(url).openStream();
					Bitmap bm = BitmapFactory.decodeStream(in);
					in.close();
					// decodeStream gives null for data that is not an image; then nothing is
					// cached and the listener gets null.
					if (bm != null) {
						d = new BitmapDrawable(context.getResources(), process(bm));
						synchronized (cache) {
							cache.put(url, new SoftReference<Drawable>(d));
						}
					}
				} catch (Exception e) {
					Log.i("AsyncImageLoader", url + " " + e);
				}
				final Drawable drawable = d;
				// Without a listener the download still fills the cache for a later call.
				if (loaded != null) {
					main.post(new Runnable() {
						@Override
						public void run() {
							loaded.loaded(drawable, url);
						}
					});
				}
			}
		});
		return null;
	}
}
