/*
 * Shows a full-screen, swipeable viewer over the image URLs passed in the launching intent,
 * opening at a chosen position.
 */
package com.a07073.gamezone.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;

import com.a07073.gamezone.R;
import com.a07073.gamezone.adapter.BigPicPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片查看器
 */
public class BigPicActivity extends Activity {

	private ViewPager viewPager;
	private List<String> image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title-bar request must come before setContentView, because window features cannot be
		// requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.viewpager_big);

		image = getIntent().getStringArrayListExtra("url");
		
		// Starting page; it defaults to 0, the first image, when the extra is absent.
		int index=getIntent().getIntExtra("index", 0);

		viewPager = (ViewPager) findViewById(R.id.vp);
		viewPager.setAdapter(new BigPicPagerAdapter(this, (ArrayList<String>) image));
		viewPager.setCurrentItem(index);
	}

}
