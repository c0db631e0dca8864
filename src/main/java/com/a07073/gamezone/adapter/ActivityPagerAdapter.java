/*
 * Supplies ViewPager pages that each host an EveryDayNewActivity started inside the given
 * ActivityGroup, one slot per entry of views. The page count is the length of views.
 * instantiateItem picks a game from mListGame in reverse order, passes its id and d_id as extras,
 * stores the started activity's decor view in views and adds it to the pager, and destroyItem
 * removes it again. mListGame is read at each call, so slots fill in as it grows.
 */
package com.a07073.gamezone.adapter;

import android.app.ActivityGroup;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.a07073.gamezone.activity.EveryDayNewActivity;
import com.a07073.gamezone.entity.Game;

import java.util.List;

public class ActivityPagerAdapter extends PagerAdapter {

	String TAG = "ActivityPagerAdapter";
	public int heightVP = 0;
	ViewPager vp;
	private View[] views;
	ActivityGroup mContext;
	private List<Game> mListGame;// 数据源

	/**
	 * 创建一个ViewPagerAdapter适配器
	 * 
	 * @param views
	 *            填充的View
	 */
	public ActivityPagerAdapter(ActivityGroup mActivityGroup,
			View[] views,List<Game> mListGame, ViewPager vp) {
		this.vp = vp;
		this.views = views;
		this.mListGame=mListGame;
		mContext = mActivityGroup;

	}

	/**
	 * 返回ViewPager中的页面总数
	 */
	@Override
	public int getCount() {

		return views.length;
	}

	/**
	 * 是否是由对象生成界面
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity works because instantiateItem returns the very decor view it added.
		return (view == object);
	}

	/**
	 * 移除一个给定位置的页面。
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// A slot stays null when instantiateItem returned null for it, so there is nothing to
		// remove.
		if (views[position] != null)
			((ViewPager) container).removeView(views[position]);
	}

	/**
	 * 实例化一个给定位置的页面，然后添加该页面到容器中然后返回。
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Log.i(TAG, mListGame.size()+" mListGame.size()    position:"+position);
		// A slot whose game is not loaded yet (index views.length-1-position) is not built and
		// null is returned.
		if(mListGame.size()<=views.length-1-position){
			return null;
		}else{
		    
		   Intent intent=new Intent(mContext,EveryDayNewActivity.class);
		   // Pages map to games in reverse. With 5 views, position 0 shows mListGame.get(4) and
		   // position 4 shows get(0).
		   int index=views.length-1;
		   Log.i(TAG, "index:"+(index-position));
		   Game g=mListGame.get(index-position);
		   int id=g.getId();
		   int d_id=g.getD_id();
		   intent.putExtra("id", id);
		   intent.putExtra("d_id", d_id);
		   
			// Each position gets its own id, "activity" plus the position, in the
			// LocalActivityManager.
			View view = mContext.getLocalActivityManager()
					.startActivity("activity" + position, intent)
					.getDecorView();
			((ViewPager) container).getChildAt(position);
			views[position] = view;
			((ViewPager) container).addView(views[position]);

			return view;	
		}
	
		
	}

}
