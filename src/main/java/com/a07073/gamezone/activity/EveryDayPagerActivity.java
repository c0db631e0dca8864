/*
 * Pages through recommended games in a ViewPager hosted by an ActivityGroup. Each response is
 * parsed and appended to mListGame, which the adapter shares, so a notify shows new games. When
 * the server reports more pages, a 501-slot pager opening at slot 500 is built once, and swiping
 * toward the start prefetches the next page. Tapping the title opens EveryListActivity; its result
 * moves the pager to the picked game, rebuilding it from the App's grouped lists if those hold
 * more games.
 */
package com.a07073.gamezone.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.a07073.gamezone.App;
import com.a07073.gamezone.R;
import com.a07073.gamezone.adapter.ActivityPagerAdapter;
import com.a07073.gamezone.entity.Game;
import com.a07073.gamezone.entity.GameFenZu;
import com.a07073.gamezone.reolve.ReolveEveryDayNew;
import com.a07073.gamezone.uiutil.ConstantUtil;
import com.a07073.gamezone.uiutil.TitleUiUtil;
import com.a07073.gamezone.webdata.GetData;

import java.util.ArrayList;
import java.util.List;

public class EveryDayPagerActivity extends ActivityGroup implements TitleUiUtil.OnHistoryClickListener{
	private ViewPager def_vp;
	private List<Game> mListGame;
	private View[] views ;
	private App app;
	/**
	 * Replaced, together with views, on every initViewPager call.
	 */
	PagerAdapter adapter;
	private int what = ConstantUtil.EVERYDAYLIST;
	/**
	 * Next page to request; it starts at 1 and goes up once per reply that carries games.
	 */
	private int page = 1;
	String TAG = "EveryDayPagerActivity";
	
	/**
	 * Makes the 501-slot pager be built only on the first reply that reports further pages; later
	 * replies only notify the adapter.
	 */
	boolean initState = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (App) getApplication();
		setContentView(R.layout.everyday_group);
		mListGame = new ArrayList<Game>();
		TitleUiUtil title= new TitleUiUtil(this, this);
		title.setTitle("\u6bcf\u65e5\u4e00\u8350", 3, 3);
		excThread(page);
	}
	
	 /**
	  * Decription:初始化ViewPager方法
	  * @param pageCount
	  * @param firstPage
	  * @param update
	  */
	 private void initViewPager(int pageCount,int firstPage,boolean update){
		 // Only guarantees mListGame is non-null; an existing non-empty list is kept.
		 if(mListGame!=null&&mListGame.size()>0){
			 
		 }else{
			 mListGame = new ArrayList<Game>();
		 }
		 
		 def_vp = (ViewPager)findViewById(R.id.def_vp);
		 // One slot per page. The adapter receives the live mListGame, so games added later appear
		 // after notifyDataSetChanged.
		 views = new View[pageCount];
	 	 adapter = new ActivityPagerAdapter(this,views,mListGame,def_vp);
		 def_vp.setAdapter(adapter); 
		 def_vp.setCurrentItem(firstPage);
		 // The swipe listener that triggers prefetching is added only when update is true, which
		 // is the 501-slot case.
		 if(update)def_vp.setOnPageChangeListener(new MyOnPageChangeListener());
	 }
	
	 /**
	  * Description:创建线程
	  * @param page
	  */
	 public void excThread(int page){
    	 GetData.getDataByPage(this, mHandler, ConstantUtil.EVERYDAYLIST, page,0,0);
	 }
	 
	 private Handler mHandler = new Handler(){  
	        public void handleMessage(Message msg) {  
	            super.handleMessage(msg);  
	            switch (msg.what) {
				case ConstantUtil.EVERYDAYLIST:
					updataListView(msg);
					break;
				default:
					break;
				}
	        }  
	    };  
    
	    /**
    	  * 	更新UI
    	  * @param msg
    	  */
    	 private void updataListView(Message msg){
    		 if(mListGame!=null&&mListGame.size()>0){
    			 
    		}else{
    			mListGame = new ArrayList<Game>();
    		}
    		 String result = (String)msg.obj;
    		 if(result==null||"".equals(result)){
    			 // A failed or empty reply shows a toast and leaves page and the list unchanged.
    			 Toast.makeText(this, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25", Toast.LENGTH_SHORT).show();
    			 return ;
    		 }
    		 GameFenZu edl = ReolveEveryDayNew.reolve(this, result,page);
    		if(edl!=null){
    			if(edl.getListGame()!=null&&edl.getListGame().size()>0){
    				 int page_total = edl.getPage_total();
    				 // An arg1 of 0 or 1 resets paging. For example, the first reply clears the
    				 // list, adds its games and leaves page at 2.
    				 if(msg.arg1==1||msg.arg1==0){
		        		 page = 1;
		        		 mListGame.clear();
		        	 }
    				 mListGame.addAll(edl.getListGame());
    				 page++;
    				 // page_total 0 builds a pager with one slot per game, opening on the last
    				 // one. For 8 games that is slot 7.
    				 if(page_total==0){
    					 Log.i(TAG, msg.what+" \u91cd\u65b0\u521d\u59cb\u5316 "+page);
    	        		 initViewPager(mListGame.size(),mListGame.size()-1,false);
    	        	 }else{
    	        		if(!initState){
    	        			initViewPager(501,500,true);
        					 initState = true;
    	        		 }
    	        	 }
    	        	 // adapter is always set by this point, because one of the two init paths has
    	        	 // run on an earlier or the current reply.
    	        	 adapter.notifyDataSetChanged();
    				}
    		}
    	 }
	    
    	 /**
    	  * Description：滑动页面监听
    	  *
    	  */
    	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

    		@Override
    		public void onPageScrollStateChanged(int state) {
    			
    		}

    		@Override
    		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    			
    		}

    		@Override
    		public void onPageSelected(int position) {
    			// Counts the games still reachable toward the start. With 10 games the pager opens
    			// at 500 with count 10; swiping to 499 gives 9, which requests the next page. Each
    			// further selection below 10 sends another request.
    			int count = mListGame.size() + position - 500;
    			Log.i(TAG, count + "count  onPageSelected "  + position);
    			if(count < 10){
    				excThread(page);
    			}
    		}
    		
    	}

		@Override
		public void onClick() {
			//跳转listActivity
			Intent intent = new Intent(this, EveryListActivity.class);
			// Request code 200, matched in onActivityResult together with result code 200.
			this.startActivityForResult(intent, 200);
		}
	  
		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			Log.i(TAG, requestCode + "=requestCode " + " " + resultCode);
			if(requestCode==200&&resultCode==200){
				// count is the pick's 1-based place in the list, newest first: the slot shown is
				// views.length - count, whose game index is count - 1.
				int count = data.getIntExtra("count", 0);
				Log.i(TAG, "count;"+count);
				List<List<Game>> mListGrids =  app.getmListGrids();
				int listSize = 0;
				// Totals the games held across the App's grouped lists.
				for(int i=0;i<mListGrids.size();i++){
					listSize = listSize + mListGrids.get(i).size();
				}
				// If the groups hold more games, they are flattened in order into mListGame and
				// the pager is rebuilt with listSize slots. With 30 games and count 3 it opens at
				// slot 27.
				if(listSize>mListGame.size()){
					mListGame.clear();
					for(int i=0;i<mListGrids.size();i++){
						for(int j=0;j<mListGrids.get(i).size();j++){
							mListGame.add(mListGrids.get(i).get(j));
						}
					}
					Log.i(TAG, "mListGame;"+mListGame.size());
					initViewPager(listSize,mListGame.size()-count,false);
				}else{
					// Otherwise the existing pager is moved. In the 501-slot layout, count 1 gives
					// slot 500.
					def_vp.setCurrentItem(views.length-count);
					adapter.notifyDataSetChanged();
				}
			}
		}
}
