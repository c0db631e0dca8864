/*
 * Lists GameOpenServer entries as striped rows with date, name and state, and lets each row
 * request either a gift or a key from the server. A tap on gift_ll or cdkey_ll reads the row
 * position from the view's tag, shows a progress dialog and starts a MobBeginThread with the entry
 * id and a type of 1 or 0. The thread fetches JSON through MobileBeginData off the UI thread and
 * posts it as message 3003 to mHandler. mHandler dismisses the dialog and hands the JSON to
 * ReolveMobBeginGift.
 */
package com.a07073.gamezone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.a07073.gamezone.R;
import com.a07073.gamezone.entity.GameOpenServer;
import com.a07073.gamezone.reolve.ReolveMobBeginGift;
import com.a07073.gamezone.webdata.MobileBeginData;
import com.a07073.web.dialog.CustomProgressDialog;

import java.util.List;

public class MobileBeginAdapter extends BaseAdapter implements View.OnClickListener {
	private LayoutInflater inflater;
	private List<GameOpenServer> list;
	private Context context;
	/**
	 * Shared between onClick, which creates and shows it, and mHandler, which dismisses it when a
	 * reply arrives.
	 */
	private CustomProgressDialog progress;
	String TAG = "MobileBeginAdapter";
	
	public MobileBeginAdapter(Context context, List<GameOpenServer> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.context=context;		
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.mobbegin_item,
					null);
		}
		// Both branches set a color because a recycled row keeps its last one; even positions get
		// table_item and odd ones are transparent.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.table_item));
		} else {
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}
		
		TextView date_tv = (TextView) convertView.findViewById(R.id.date_tv);
		TextView name_tv = (TextView) convertView.findViewById(R.id.name_tv);
		TextView state_tv = (TextView) convertView.findViewById(R.id.state_tv);
		
			
		View cdkey_ll = convertView.findViewById(R.id.cdkey_ll);
		View gift_ll = convertView.findViewById(R.id.gift_ll);
				
	    // The position tag is how the adapter's single onClick knows which entry was tapped.
	    gift_ll.setTag(position);
	    gift_ll.setOnClickListener(this);
	    cdkey_ll.setTag(position);
		cdkey_ll.setOnClickListener(this);
		
		date_tv.setText(list.get(position).getDate());
		name_tv.setText(list.get(position).getName());
		state_tv.setText(list.get(position).getState());
		
		

		return convertView;
	}

	/**
	 * Built with no Looper argument, so it handles messages on the Looper of the thread that
	 * constructs the adapter, which is where the dialog gets dismissed.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progress != null) {
				progress.dismiss();
			}
			ReolveMobBeginGift reolveMobBeginGift;
			switch (msg.what) {
			
			case 3003:
				String json = (String) msg.obj;
				Log.i(TAG, "json "+msg.obj);
				reolveMobBeginGift = new ReolveMobBeginGift();
				reolveMobBeginGift.reolve(context, json);
				break;	
														
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
			switch(v.getId()){
			case R.id.gift_ll:
				progress=new CustomProgressDialog(context,
						"\u6b63\u5728\u63d0\u4ea4");
				progress.show();
				int j=(Integer)v.getTag();
				new MobBeginThread(list.get(j).getId(),1).start();
				break;
			case R.id.cdkey_ll:
				progress=new CustomProgressDialog(context,
						"\u6b63\u5728\u63d0\u4ea4");
				progress.show();
				int i=(Integer)v.getTag();
				new MobBeginThread(list.get(i).getId(),0).start();
				break;
			}
	}
	 class MobBeginThread extends Thread{
	    	private int id;
	    	private int type;
	    	
	    	public MobBeginThread (int id,int type){
	    		this.id=id;
	    		this.type=type;
	    	
	    	}
	    	@Override
	    	public void run(){
	    		
	    		// Runs the blocking fetch on this thread and passes the JSON back through mHandler
	    		// instead of touching views here.
	    		String json = new MobileBeginData().get(context, id, type);
	    		Message msg = new Message();
	    		msg.what = 3003;
	    		msg.obj = json;
	    		mHandler.sendMessage(msg);
	    	
	    	}
	    }

}
