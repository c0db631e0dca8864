/*
 * Downloads an image in the background, scales it by the screen factor kept in App, and saves it
 * as a PNG on external storage. After saving, it records two preference entries that link the
 * image name to its URL and the URL to the file path. It then notifies the caller through a
 * Handler created on the calling thread. Callers get the instance through getAsyncImageUtil and
 * read the saved file through those preferences, as MainUiUpdate does.
 */
package com.a07073.gamezone.uiutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.a07073.android.util.PreferencesUtils;
import com.a07073.gamezone.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadImageUtil {

	/**
	 * Set only by the first getAsyncImageUtil call; contexts passed later are ignored.
	 */
	public static Context mContext; 
	static String TAG = "DownloadImageUtil";
	
	private DownloadImageUtil(){}
	
	private static DownloadImageUtil instance = null;
	
	/**
	 * Builds the single instance on the first call and returns that same instance afterwards.
	 */
	public static DownloadImageUtil getAsyncImageUtil(Context context){
		if(mContext == null){
			mContext = context;
		}
		if(instance == null) 
			instance = new DownloadImageUtil();  
		return instance; 
	}
	
	
	
	public Drawable downDrawable(final String imageUrl,final String imageName, final ImageCallback imageCallback){
		App app = (App)mContext.getApplicationContext();
		// The scale factor is read once on the calling thread and captured for the background
		// task.
		final double bili = app.getBili();
		
        // A Handler built without a looper binds to the calling thread's looper, so the callback
        // runs on that thread, normally the UI thread; downDrawable therefore has to be called
        // from a thread with a looper.
        final Handler handler = new Handler(){ 
            @Override 
            public void handleMessage(Message message) { 
                imageCallback.imageLoaded(imageName,imageUrl); 
            } 
        }; 
        
        class ImageTask extends AsyncTask<String, Integer, String> {
			@Override
			protected String doInBackground(String... params) {
				Bitmap bm = getHttpBitMap(imageUrl);
				if(bm != null){
					Log.i(TAG, "bili:" + bili);
					bm = zoomBitmap(bm, bili);
					saveBitmapToSd(bm,imageUrl,imageName);
				}
				// The message is sent even when the download or save failed, so the callback fires
				// in every case and must look up the preferences to learn whether a file was
				// stored.
				Message msg = handler.obtainMessage(0, imageName);
				handler.sendMessage(msg);
				return "";
			}
        	
        }
        new ImageTask().execute((String[]) null);
          
        // Always returns null; the result arrives only through the callback and the saved
        // preferences.
        return null; 
    }
	
	/**
	 * Returns null when the URL is malformed, reading fails, or the data can't be decoded as an
	 * image.
	 */
	public  Bitmap getHttpBitMap(String url) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(url);
			InputStream is = myFileUrl.openStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	
	private boolean saveBitmapToSd(Bitmap mBitmap,String url,String imageName) {
		boolean flag = false;
		try {
			if (mBitmap != null && ExistSDCard()) {
				File bitsave = new File(Environment.getExternalStorageDirectory(), "/07073/main");
				if (!bitsave.exists())
					bitsave.mkdirs();
				// The name comes from the current time in milliseconds, so every download writes a
				// new file and the preferences point to the newest one.
				String bitname = System.currentTimeMillis() + ".png";
				File file = new File(Environment.getExternalStorageDirectory(), "/07073/main/" + bitname);
				OutputStream outStream = new FileOutputStream(file);
				mBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
				// These two entries form a chain, imageName to url and url to file path, which
				// readers follow in that order.
				PreferencesUtils.setUserPreferences(mContext, url, file.getPath());
				PreferencesUtils.setUserPreferences(mContext, imageName, url);
				outStream.flush();
				outStream.close();
				flag = true;
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	public interface ImageCallback{ 
		public void imageLoaded(String imageName,String imageUrl); 
    }
	
	/**
	 * The factor is applied to both sides and truncated to int: with bili 1.5, a 200 by 100 bitmap
	 * becomes 300 by 150, while with 0.5 a width of 201 becomes 100.
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, double bili) {
	    Log.i(TAG, "bili=" +bili);
	    int width = (int) (bitmap.getWidth() * bili);
	    int height = (int) (bitmap.getHeight() * bili);
	    Log.i(TAG, "bitmap.getWidth()=" + bitmap.getWidth());
	    Log.i(TAG, "width=" + width);
		int w = bitmap.getWidth();  
	    int h = bitmap.getHeight();  
	    Matrix matrix = new Matrix();  
	    float scaleWidht = ((float)width / w);  
	    float scaleHeight = ((float)height / h);  
	    matrix.postScale(scaleWidht, scaleHeight);  
	    Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);  
	    return newbmp;  
	}
	
	private boolean ExistSDCard() {
		if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}

	
	
}
