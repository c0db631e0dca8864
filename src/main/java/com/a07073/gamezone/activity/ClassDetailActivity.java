/*
 * Loads one game's detail record by the id in the launching intent and fills a screen of text,
 * rating stars, icon and three switchable panels: two Glpc lists and a screenshot pager. onCreate
 * builds the views and starts an asynchronous request, and mHandler parses the reply and calls
 * voluation to populate everything. voluation also starts a Timer whose RemindTask polls the
 * description's line count and posts to a second handler, which decides whether the expand toggle
 * stays. The tab buttons switch panels, and vpIndex, set during pager setup, picks the small or
 * the large pager.
 */
package com.a07073.gamezone.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.a07073.android.util.DefImageUtil;
import com.a07073.android.util.IconImageUtil;
import com.a07073.gamezone.R;
import com.a07073.gamezone.adapter.GlpcAdapter;
import com.a07073.gamezone.adapter.MyPagerAdapter1;
import com.a07073.gamezone.entity.GameDetail;
import com.a07073.gamezone.entity.Glpc;
import com.a07073.gamezone.reolve.ReolveGameDetail;
import com.a07073.gamezone.uiutil.ConstantUtil;
import com.a07073.gamezone.uiutil.DownloadUtil;
import com.a07073.gamezone.uiutil.TabButtom;
import com.a07073.gamezone.webdata.GetData;
import com.a07073.web.dialog.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 游戏详情页
 */
public class ClassDetailActivity extends Activity {

	/**
	 * Both pagers show the same screenshot list, but only one is visible: vp1 for shorter images
	 * and vp2 for taller ones, as decided by the height check.
	 */
	ViewPager vp1, vp2;
	MyPagerAdapter1 adapter1, adapter2;

	private TextView title_tv, name_tv, type_tv, capacity_tv, tag_tv,
			language_tv, description_tv, reward_tv;
	private ImageView down_iv, pic_iv, star_iv,back_iv;
	private Button btn_gl, btn_pc, btn_jt ;
	private ImageButton btn_unfold;
	private ListView pc_content, gl_content;
	private GameDetail gameDetail;
	private CustomProgressDialog progress;
	private int gi_id;
	DefImageUtil defImageUtil;

	private final ArrayList<View> views = new ArrayList<View>();
	/**
	 * True while the description is collapsed; Upflod flips it on each click.
	 */
	private boolean flag = true;
	
	private int page = 1;

	/**
	 * Runs on the main thread with the raw reply in msg.obj; null or empty means the request
	 * failed, so only a toast appears and the views stay blank.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progress != null) {
				progress.dismiss();
			}
			String str = (String) msg.obj;
			if (str == null || str.equals("")) {
				Toast.makeText(ClassDetailActivity.this, ":::服务器连接异常，请检测网络:::", Toast.LENGTH_SHORT).show();
			} else {
				switch (msg.what) {
				case ConstantUtil.CLASSICSDETAIL:
					gameDetail = ReolveGameDetail
							.reolve(ClassDetailActivity.this, str);
					voluation(gameDetail);
					break;

				}

			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classdetail);
		defImageUtil=DefImageUtil.getAsyncImageUtil(this);
		// 添加底部条
		View tabButtom=findViewById(R.id.tab_buttom);
		new TabButtom(this).setTabButtom(tabButtom, 3);
		
		gi_id = getIntent().getIntExtra("id", 0);

		initUI();

		// Everything else on screen is filled only when mHandler receives this reply.
		excThread(page);
	}

	private void initUI() {

		title_tv = (TextView) findViewById(R.id.cdtitle_tv);
		title_tv.setText("游戏内容");
		name_tv = (TextView) findViewById(R.id.name_tv);
		type_tv = (TextView) findViewById(R.id.type_tv);
		capacity_tv = (TextView) findViewById(R.id.capacity_tv);
		language_tv = (TextView) findViewById(R.id.language_tv);
		tag_tv = (TextView) findViewById(R.id.tag_tv);
		description_tv = (TextView) findViewById(R.id.describe_tv);
		reward_tv = (TextView) findViewById(R.id.reward_tv);

		gl_content = (ListView) findViewById(R.id.gl_contentlv);
		pc_content = (ListView) findViewById(R.id.pc_contentlv);
		
		back_iv=(ImageView) findViewById(R.id.cdback);
		back_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		down_iv = (ImageView) findViewById(R.id.down_iv);
		pic_iv = (ImageView) findViewById(R.id.icon_iv);
		star_iv = (ImageView) findViewById(R.id.star_iv);
		btn_gl = (Button) findViewById(R.id.gl_btn);
		btn_pc = (Button) findViewById(R.id.pcc_btn);
		btn_jt = (Button) findViewById(R.id.jt_btn);
		btn_unfold = (ImageButton) findViewById(R.id.unfold_btn);
		btn_unfold.setOnClickListener(new Upflod());

		// Set before any data arrives, but Down ignores taps until gameDetail is non-null.
		down_iv.setOnClickListener(new Down());
		// The unfold button and the description text share the same toggle, so tapping either
		// expands or collapses the text.
		description_tv.setOnClickListener(new Upflod());

	}

	private void voluation(GameDetail gameDetail) {
		if (gameDetail != null) {
			name_tv.setText(gameDetail.getGame().getName());
			type_tv.setText(gameDetail.getGame().getType());
			capacity_tv.setText(gameDetail.getGame().getCapacity());
			language_tv.setText(gameDetail.getGame().getLanguage());
			tag_tv.setText(gameDetail.getGame().getTag());
			// The eight leading spaces act as a first-line indent; concatenating with the parsed
			// HTML turns it into plain text without markup.
			description_tv.setText("        "
					+ Html.fromHtml(gameDetail.getGame().getDescription()));
			// Polls every 10 ms after a 10 ms delay, because the line count reads 0 until the text
			// view has been laid out.
			timer = new Timer();
			timer.schedule(new RemindTask(), 10, 10);

			reward_tv.setText(gameDetail.getGame().getReward() + "分");
			/** *****图片加载******** */
			IconImageUtil iconasyncImageUtil = IconImageUtil.getAsyncImageUtil(this);
			// When no drawable comes back, the icon is cleared for now and IconImageCallbackImp
			// sets it if the load later succeeds.
			Drawable drawable = iconasyncImageUtil.loadDrawable(gameDetail
					.getGame().getIcon(), new IconImageCallbackImp());
			if (drawable != null) {
				pic_iv.setImageDrawable(drawable);
			} else {
				pic_iv.setImageDrawable(null);
			}

			down_iv.setOnClickListener(new Down());
			// Ratings 0 to 5 map to the matching star drawable; any other value leaves the star
			// image unchanged.
			switch (gameDetail.getGame().getStar()) {
			case 0:
				star_iv.setImageDrawable(getResources().getDrawable(
						R.drawable.star0));
				break;
			case 1:
				star_iv.setImageDrawable(getResources().getDrawable(
						R.drawable.star1));
				break;
			case 2:
				star_iv.setImageDrawable(getResources().getDrawable(
						R.drawable.star2));
				break;
			case 3:
				star_iv.setImageDrawable(getResources().getDrawable(
						R.drawable.star3));
				break;
			case 4:
				star_iv.setImageDrawable(getResources().getDrawable(
						R.drawable.star4));
				break;
			case 5:
				star_iv.setImageDrawable(getResources().getDrawable(
						R.drawable.star5));
				break;

			default:
				break;
			}

			pc = gameDetail.getPc();
			gl = gameDetail.getGl();
			List<String> jt=gameDetail.getJt_lst();
			
			
			// A tab button gets a listener only when its content is non-empty, so tapping a tab
			// with no data does nothing.
			if (pc != null && pc.size() > 0) {
				btn_pc.setOnClickListener(new PC_btn());
			}
			if (gl != null && gl.size() > 0) {
				btn_gl.setOnClickListener(new GL_btn());
			}
			if (jt != null && jt.size() > 0) {
				btn_jt.setOnClickListener(new JT_btn());
			}

			initViewPager(jt);
		}
	}

	/**
	 * 显示大图
	 * 
	 * @param url
	 */
	void showBigPic(String url) {
		Intent intent = new Intent(this, BigPicActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}
	
	/**
	 * 初始化 ViewPager
	 * @param mImage
	 */
	void initViewPager(List<String> mImage){
		vp1 = (ViewPager) findViewById(R.id.vp1);
		vp2 = (ViewPager) findViewById(R.id.vp2);
		// One listener serves both adapters and reruns the pager choice when an adapter reports
		// its height.
		VPInitListener vpil=new VPInitListener(); 
		adapter1 = new MyPagerAdapter1(
				mImage,this,vp1,vpil);
		adapter2 = new MyPagerAdapter1(
				mImage,this,vp2,vpil);

		vp1.setAdapter(adapter1);
		vp2.setAdapter(adapter2);
		
		// Calls loadDrawable for every screenshot up front with no callback, so nothing here uses
		// the results directly.
		for (int i = 0; i < mImage.size(); i++) {
			defImageUtil.loadDrawable(mImage.get(i), null);
		}
		
		// Heights over 500 pick vp2 and heights 1 to 499 pick vp1; a height of 0 or exactly 500
		// leaves the layout's visibility and vpIndex as they were. Example: heightVP 620 hides
		// vp1, shows vp2 and sets vpIndex to 2.
		if(adapter1.heightVP>0 && adapter1.heightVP>500){//显示大图
			vp1.setVisibility(View.GONE);
			vp2.setVisibility(View.VISIBLE);
			vpIndex=2;
		}else if(adapter1.heightVP>0 && adapter1.heightVP<500){//显示小图
			vp1.setVisibility(View.VISIBLE);
			vp2.setVisibility(View.GONE);
			vpIndex=1;
		}
		
	}

	// gl 的内容
	List<Glpc> gl;

	/**
	 * Shows the gl list: hides both pagers and the pc list, highlights this button, greys the
	 * other two, and rebuilds the list from gameDetail on each click.
	 */
	private class GL_btn implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			vp1.setVisibility(View.GONE);
			vp2.setVisibility(View.GONE);
			pc_content.setVisibility(View.GONE);

			gl_content.setVisibility(View.VISIBLE);

			btn_gl.setTextColor(getResources().getColor(R.color.white));
			btn_gl.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.yuanjiao_button));

			btn_jt.setTextColor(getResources().getColor(R.color.gray));
			btn_pc.setTextColor(getResources().getColor(R.color.gray));

			btn_jt.setBackgroundColor(0);
			btn_pc.setBackgroundColor(0);

			gl = gameDetail.getGl();
			// A null list becomes an empty one, so the adapter and the item lookup never see null.
			if (gl == null) {
				gl = new ArrayList<Glpc>();
			}
			Log.i("GL_btn", "gl" + gl);

			gl_content.setAdapter(new GlpcAdapter(ClassDetailActivity.this,
					gl));

			gl_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(ClassDetailActivity.this,
							PingCeDetailActivity.class);
					// Opens PingCeDetailActivity for the tapped item; PC_btn does the same with
					// viewIndex 3 instead of 5.
					intent.putExtra("st_id", gl.get(position).getId());
					intent.putExtra("viewIndex", 5);
					startActivity(intent);
				}
			});
		}
	}

	// pc 的内容
	List<Glpc> pc;

	private class PC_btn implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			vp1.setVisibility(View.GONE);
			vp2.setVisibility(View.GONE);
			gl_content.setVisibility(View.GONE);
			pc_content.setVisibility(View.VISIBLE);

			btn_pc.setTextColor(getResources().getColor(R.color.white));
			btn_pc.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.yuanjiao_button));

			btn_gl.setTextColor(getResources().getColor(R.color.gray));
			btn_jt.setTextColor(getResources().getColor(R.color.gray));
			btn_jt.setBackgroundColor(0);
			btn_gl.setBackgroundColor(0);

			pc = gameDetail.getPc();
			if (pc == null) {
				pc = new ArrayList<Glpc>();
			}

			Log.i("PC_btn", "-------pc" + pc);

			pc_content.setAdapter(new GlpcAdapter(ClassDetailActivity.this,
					pc));
			pc_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(ClassDetailActivity.this,
							PingCeDetailActivity.class);
					intent.putExtra("st_id", pc.get(position).getId());
					intent.putExtra("viewIndex", 3);
					startActivity(intent);

				}
			});

		}
	}

	/**
	 * Restores the screenshot panel, choosing the pager through vpIndex: 1 shows vp1, any other
	 * value shows vp2.
	 */
	private class JT_btn implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			if(vpIndex==1){
				vp1.setVisibility(View.VISIBLE);
				vp2.setVisibility(View.GONE);
			}else{
				vp1.setVisibility(View.GONE);
				vp2.setVisibility(View.VISIBLE);
			}
			
			btn_jt.setTextColor(getResources().getColor(R.color.white));
			btn_jt.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.yuanjiao_button));

			btn_gl.setTextColor(getResources().getColor(R.color.gray));
			btn_pc.setTextColor(getResources().getColor(R.color.gray));
			btn_pc.setBackgroundColor(0);
			btn_gl.setBackgroundColor(0);

			pc_content.setVisibility(View.GONE);
			gl_content.setVisibility(View.GONE);

		}
	}
 
	class Down implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Before the detail arrives, gameDetail is null, so a tap on the download image is
			// ignored.
			if (gameDetail != null)
				DownloadUtil.download(ClassDetailActivity.this, gameDetail.getGame().getDown_url());
		}
	}

	
	boolean getcount	=false;
	/**
	 * 控制描述字的展开与关闭
	 * 
	 */
	public class Upflod implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Expanding clears the ellipsis and turns off single-line mode so the text wraps to
			// full length; collapsing restores the end ellipsis and the three-line limit.
			if (flag) {
				flag = false;
				description_tv.setEllipsize(null);
				description_tv.setSingleLine(flag);
				btn_unfold.setImageDrawable(getResources().getDrawable(
						R.drawable.close));
			} else {
				flag = true;
				description_tv.setEllipsize(TextUtils.TruncateAt.END);
				description_tv.setLines(3);
				btn_unfold.setImageDrawable(getResources().getDrawable(
						R.drawable.unfold));

			}
		}
	}

	int vpIndex=1;
	/**
	 * 初始化 ViewPager
	 */
	public class VPInitListener implements MyPagerAdapter1.ViewPagerInitListener{

		/**
		 * Repeats the height decision from initViewPager when an adapter signals, so the right
		 * pager is chosen even if the height was unknown at setup.
		 */
		@Override
		public void initVierPager() {
			if(adapter1.heightVP>0 && adapter1.heightVP>500){//显示大图
				vp1.setVisibility(View.GONE);
				vp2.setVisibility(View.VISIBLE);
				vpIndex=2;
			}else if(adapter1.heightVP>0 && adapter1.heightVP<500){//显示小图
				vp1.setVisibility(View.VISIBLE);
				vp2.setVisibility(View.GONE);
				vpIndex=1;
			}
		}
		
	}	
	
	
	
    /**
     * Counts polls that saw a line count of 0, and is raised only on the main thread through
     * message 4.
     */
    private volatile int xunhuan		 = 0;
	private Timer timer;
    
	/**
	 * Applies RemindTask's decision on the main thread, since the timer's thread cannot touch
	 * views. Messages 1 and 3 remove the expand toggle, 2 clamps the text to three lines and keeps
	 * it, and 4 counts an empty poll.
	 */
	private Handler handler = new Handler(){
    	@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				description_tv.setOnClickListener(null);
				btn_unfold.setVisibility(View.GONE);
				break;
			case 2:
				description_tv.setLines(3);
				break;
			case 3:
				description_tv.setOnClickListener(null);
				btn_unfold.setVisibility(View.GONE);
				break;

			case 4:
				xunhuan++;
				break;

			}
		}
    
    };
    


	/**
	 * Checks run in order: after 10 counted empty polls it gives up (1), more than 3 lines gives
	 * 2, and 1 to 3 lines gives 3; each of these cancels the timer, while a count of 0 sends 4 and
	 * keeps polling. Since xunhuan grows only as message 4 is handled, a few extra ticks may pass
	 * before the limit is seen. Example: text laid out as 5 lines sends 2 and stops.
	 */
	class RemindTask extends TimerTask {
		public void run() {
			Message message = handler.obtainMessage();
			int count = description_tv.getLineCount();
			if (xunhuan >= 10) {
				message.what = 1;
				timer.cancel();
			} else if (count > 3) {
				message.what = 2;
				timer.cancel();
			} else if (count > 0 && count <= 3) {
				message.what = 3;
				timer.cancel();
			} else if (count == 0) {
				message.what = 4;
			}

			handler.sendMessage(message);
		}
	}

	
    
	/**
	 * Re-reads the game id and requests its detail record; the reply reaches mHandler tagged
	 * ConstantUtil.CLASSICSDETAIL.
	 */
	public void excThread(int page) {
		gi_id = getIntent().getIntExtra("id", 0);
		GetData.getDataByPage(ClassDetailActivity.this, mHandler,
				ConstantUtil.CLASSICSDETAIL, 1, gi_id, 0);

	}

	public class IconImageCallbackImp implements DefImageUtil.ImageCallback,IconImageUtil.ImageCallback {
		@Override
		public void imageLoaded(Drawable imageDrawable, String imageUrl) {
			if (imageDrawable != null) {
				Log.i("image", "imageDrawable");
				pic_iv.setImageDrawable(imageDrawable);
			}
		}
	}
	
	
}
