/*
 * Shows one game's details, fetched with the ids passed in the Intent. The game is shown with its
 * text fields, an icon and a large background picture. The response arrives on mHandler, is parsed
 * into a Game, stored in g and written to the views by update. Images are drawn at once when
 * loadDrawable returns one, or later through the two callback classes. The description starts
 * collapsed to six lines, and unFlod switches it between expanded and collapsed.
 */
package com.a07073.gamezone.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.a07073.android.util.BigDefImageUtil;
import com.a07073.android.util.IconImageUtil;
import com.a07073.gamezone.R;
import com.a07073.gamezone.entity.Game;
import com.a07073.gamezone.entity.ReolveEveryDay;
import com.a07073.gamezone.uiutil.ConstantUtil;
import com.a07073.gamezone.uiutil.DownloadUtil;
import com.a07073.gamezone.webdata.GetData;

public class EveryDayNewActivity extends Activity implements View.OnClickListener{
	String TAG = "EveryDayNewActivity";
	/**
	 * Both ids come from Intent extras, default 0, and are passed unchanged to the request.
	 */
	int id,d_id;
	private ImageView pic_iv;
	private TextView time_tv,name_tv,language_tv,capacity_tv,type_tv,tag_tv,description_tv;
	private ImageButton down_ib,unfole_ib;
	private LinearLayout ll;
	String url = null;
	private Game g;
	int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.everyday_new);
		initUI();
		id = getIntent().getIntExtra("id", 0);
		d_id = getIntent().getIntExtra("d_id", 0);
		// The request is sent only after initUI, so the views update writes to are already bound
		// when the reply arrives.
		excThread(id,d_id);
	}
	
	private void initUI(){
		name_tv = (TextView) findViewById(R.id.name_tv);
		type_tv = (TextView) findViewById(R.id.type_tv);
		capacity_tv = (TextView) findViewById(R.id.capacity_tv);
		time_tv = (TextView) findViewById(R.id.eddate_tv);
		tag_tv = (TextView) findViewById(R.id.tag_tv);
		description_tv = (TextView) findViewById(R.id.content_tv);
		language_tv = (TextView) findViewById(R.id.language_tv);
		down_ib = (ImageButton) findViewById(R.id.eddl_ib);
		ll = (LinearLayout) findViewById(R.id.ed_bpic);
		pic_iv = (ImageView)findViewById (R.id.pic_iv);
		unfole_ib = (ImageButton) findViewById(R.id.unfold_ib);
		description_tv.setOnClickListener(this);
		down_ib.setOnClickListener(this);
		unfole_ib.setOnClickListener(this);
	}

	 /**
	  * Description:创建线程
	  * @param st_id
	  * @param d_id
	  */
	 public void excThread(int st_id ,int d_id){
		 Log.i(TAG, st_id+" st_id              d_id "+d_id);
    	 // Uses page argument 0. The reply is expected back on mHandler with what EVERYDAY and the
    	 // response text in msg.obj.
    	 GetData.getDataByPage(this, mHandler, ConstantUtil.EVERYDAY, 0, st_id, d_id);
	 }
	 
	 private Handler mHandler = new Handler(){  
	        public void handleMessage(Message msg) {  
	            super.handleMessage(msg);  
	            switch (msg.what) {
				case ConstantUtil.EVERYDAY:
					String result = (String)msg.obj;
					// A null or empty reply only shows a toast. g keeps its earlier value, so the
					// download button stays inert if nothing has loaded yet.
					if(result!=null&&!result.equals("")){
						// g is kept in a field because onClick reads its download URL later.
						g = ReolveEveryDay.reolve(EveryDayNewActivity.this, result);
						update(g);
					}else{
						Toast.makeText(EveryDayNewActivity.this, ":::\u670d\u52a1\u5668\u8fde\u63a5\u5f02\u5e38\uff0c\u8bf7\u68c0\u6d4b\u7f51\u7edc:::", Toast.LENGTH_SHORT).show();
					}
					break;

				default:
					break;
				}
	        }  
	    };  
	 
	    /**
    	  * 	更新UI
    	  * @param g
    	  */
    	 private void update(Game g){
    		 // A null Game, for example when parsing fails, leaves every view as it was.
    		 if(g!=null){
    			 name_tv.setText(g.getName());
    			 type_tv.setText(g.getType());
    			 capacity_tv.setText(g.getCapacity());
    			 time_tv.setText(g.getTime());
    			 tag_tv.setText(g.getTag());
    			 description_tv.setText(Html.fromHtml(g.getDescription()));
    			 description_tv.setLines(10);
    			 // The runnable runs after the text is laid out, so getLineCount reflects the real
    			 // text. More than 6 lines collapses it to 6 and shows the unfold button. 1 to 6
    			 // lines removes the tap listener and hides the button. 0 lines changes nothing.
    			 description_tv.post(new Runnable() {
        			
        			@Override
        			public void run() {
        				int lineCount = description_tv.getLineCount();
        				if(lineCount>6){
    	    				unfole_ib.setVisibility(View.VISIBLE);
    	        			unfole_ib.setImageDrawable(getResources().getDrawable(R.drawable.unfold));
        					description_tv.setLines(6);
        				}else if(lineCount>0&&lineCount<=6){
        					description_tv.setOnClickListener(null);
        					unfole_ib.setVisibility(View.GONE);
        				}
        			}
        		});
    			 // These lines run before the posted runnable, so the listener and the visible
    			 // button set here are what the runnable later keeps or undoes.
    			 description_tv.setOnClickListener(this);
    			 unfole_ib.setVisibility(View.VISIBLE);
				 unfole_ib.setImageDrawable(getResources().getDrawable(R.drawable.unfold));
    			 language_tv.setText(g.getLanguage());
    			 IconImageUtil iconasyncImageUtil = IconImageUtil.getAsyncImageUtil(EveryDayNewActivity.this);
				 // A non-null return is drawn at once. Otherwise the icon is cleared, and it only
				 // changes if IconImageCallbackImp receives a drawable.
				 Drawable iconDrawable = iconasyncImageUtil.loadDrawable(g.getIcon(),new IconImageCallbackImp());
				 if(iconDrawable!=null)pic_iv.setImageDrawable(iconDrawable);
				 else pic_iv.setImageDrawable(null);
				 BigDefImageUtil asyncImageUtil = BigDefImageUtil.getAsyncImageUtil(EveryDayNewActivity.this);
				 // Same pattern for the large picture, which becomes the background of ll rather
				 // than an image.
				 Drawable bitmap = asyncImageUtil.loadDrawable(g.getBigpic(),new ImageCallbackImp());
				 if(bitmap!=null)ll.setBackgroundDrawable(bitmap);
				 else ll.setBackgroundDrawable(null);
    		 }  
    	 }
	 
	 //设置后台好的大图片无缺省
	public class ImageCallbackImp implements BigDefImageUtil.ImageCallback{

		@Override
		public void imageLoaded(Drawable imageDrawable,String imageUrl) {
			if(imageDrawable!=null){
				ll.setBackgroundDrawable(imageDrawable);
			}
		}
	}
	
	public class IconImageCallbackImp implements IconImageUtil.ImageCallback{

		
		@Override
		public void imageLoaded(Drawable imageDrawable,String imageUrl) {
			if(imageDrawable!=null){
				pic_iv.setImageDrawable(imageDrawable);
			}
		}
	}
	
	/**
	 * true means the description is collapsed. Each unFlod call flips it and swaps the button
	 * drawable to match.
	 */
	private boolean flag = true;
	private void unFlod(){
		if(flag){
			flag = false;
			description_tv.setEllipsize(null);// 展开
			// flag is already false here, so setSingleLine(false) lifts the line cap that
			// setLines(6) imposed.
			description_tv.setSingleLine(flag);
			unfole_ib.setImageDrawable(getResources().getDrawable(R.drawable.close));
		}else{
			flag = true;
			description_tv.setEllipsize(TextUtils.TruncateAt.END);// 收起
			// Collapsing goes back to exactly 6 lines with an end ellipsis, the same height the
			// post runnable picks for long text.
			description_tv.setLines(6);
			unfole_ib.setImageDrawable(getResources().getDrawable(R.drawable.unfold));
		}
	}
	
	@Override
	public void onClick(View v) {
		// Tapping the description text and tapping the unfold button both toggle. Download does
		// nothing until a game has been parsed into g.
		switch (v.getId()) {
		case R.id.eddl_ib:
			if(g!=null){
				DownloadUtil.download(this, g.getDown_url());
			}
			break;
		case R.id.content_tv:
			unFlod();
			break;
		case R.id.unfold_ib:
			unFlod();
			break;
		default:
			break;
		}
		
	}

	private class Back implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			finish();
		}
		
	}
}
