/*
 * Wires the five bottom tab icons of a screen. setTabButtom highlights the selected tab and
 * registers this object as the click listener. onClick starts the tapped tab's activity unless the
 * current activity's name already matches it. It then finishes the current activity unless that
 * activity is MainActivity.
 */
package com.a07073.gamezone.uiutil;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.a07073.gamezone.MainActivity;
import com.a07073.gamezone.R;
import com.a07073.gamezone.activity.CoreActivity;
import com.a07073.gamezone.activity.MobileBeginActivity;
import com.a07073.gamezone.activity.MonthTopActivity;
import com.a07073.gamezone.activity.ZuiXinActivity;

public class TabButtom implements View.OnClickListener {
	
	private ImageView timefree_iv;  //限时免费

	private ImageView monthtop_iv;  //月度销量榜
	private ImageView gamezone_iv;  //游戏区  （主界面）
	private ImageView mobilebegin_iv; //什么都好玩
	private ImageView usercenter_iv; //用户中心
	private Activity mContext;

	public TabButtom(Activity context){
		this.mContext = context;
	}
	
	/**
	 * which picks the highlighted icon: 1 timefree, 2 mobilebegin, 3 gamezone, 4 monthtop, 5
	 * usercenter; any other value highlights none. v must contain all five ids, because each found
	 * view gets a listener below.
	 */
	public void setTabButtom(View v, int which){
		timefree_iv = (ImageView)v.findViewById(R.id.timefree_iv);
		monthtop_iv = (ImageView)v.findViewById(R.id.monthtop_iv);
		gamezone_iv = (ImageView)v.findViewById(R.id.gamezone_iv);
		mobilebegin_iv = (ImageView)v.findViewById(R.id.mobilebegin_iv);
		usercenter_iv = (ImageView)v.findViewById(R.id.usercenter_iv);
		switch(which){
		case 1:
		timefree_iv.setBackgroundResource(R.drawable.timefree3);
			break;
		case 2:
		mobilebegin_iv.setBackgroundResource(R.drawable.mobilebegin3);
			break;
		case 3:
		gamezone_iv.setBackgroundResource(R.drawable.gamezone3);
			break;
		case 4:
		monthtop_iv.setBackgroundResource(R.drawable.monthtop3);
			break;
		case 5:
		usercenter_iv.setBackgroundResource(R.drawable.usercenter3);
			break;
			default:
				break;
		}
		timefree_iv.setOnClickListener(this);
		monthtop_iv.setOnClickListener(this);
		gamezone_iv.setOnClickListener(this);
		mobilebegin_iv.setOnClickListener(this);
		usercenter_iv.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View view) {
		// getLocalClassName drops the application package, so a screen in the activity subpackage
		// reads as activity.ZuiXinActivity; contains is used to match it.
		String s = mContext.getLocalClassName();
		
		Log.i("trabbuttom", "className=" + s);
		Intent intent = new Intent();
		switch(view.getId()){
		case R.id.timefree_iv:
			// Tapping the current screen's own tab returns early, so no activity starts and
			// backAll is skipped, keeping the screen open.
			if (s.contains("ZuiXinActivity"))
				return;
			intent.setClass(mContext, ZuiXinActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(intent);
			// This tab alone uses startActivity rather than a request code, and reaches backAll
			// here and again after the switch.
			backAll(mContext);
			break;
		case R.id.mobilebegin_iv:
			if (s.contains("MobileBeginActivity"))
				return;
			intent = new Intent(mContext,MobileBeginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Every other tab uses the same request code, 200.
			mContext.startActivityForResult(intent, 200);
			break;
		case R.id.gamezone_iv:
			if (s.contains("MainActivity"))
				return;
			intent = new Intent(mContext,MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivityForResult(intent, 200);
			break;
		case R.id.monthtop_iv:
			if (s.contains("MonthTopActivity"))
				return;
			intent = new Intent(mContext,MonthTopActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivityForResult(intent, 200);
			break;
		case R.id.usercenter_iv:
			if (s.contains("CoreActivity"))
				return;
			intent = new Intent(mContext,CoreActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivityForResult(intent, 200);
				break;
				
			
		}
		// Reached for every id that did not return early, including views outside the five cases.
		backAll(mContext);
		
	}
	
	
	/**
	 * The screen whose local class name ends with MainActivity is never finished, so it stays in
	 * the stack; any other screen closes once a tab opens a new one.
	 */
	public static void backAll(Activity mContext) {
		String s = mContext.getLocalClassName();
		if (!s.endsWith("MainActivity")) {
			mContext.finish();
			Log.i("----------", "1=1=1=1=1=1=1=1=1=1=1");
		}

	}
	



}
