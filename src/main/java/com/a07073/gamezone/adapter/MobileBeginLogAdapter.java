/*
 * Binds each KaiFuGetLog to a history row, putting its game name, type and code into three text
 * views. Recycled rows are reused, and all three fields are rewritten each time, so no stale text
 * remains.
 */
package com.a07073.gamezone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.a07073.gamezone.R;
import com.a07073.gamezone.entity.KaiFuGetLog;

import java.util.List;

/**
 * Rows of the user's takes: game name, type (gift or CD key) and the code handed out.
 */
public class MobileBeginLogAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<KaiFuGetLog> list;

	/**
	 * Stores the caller's list itself; it must not be null because getCount reads its size.
	 */
	public MobileBeginLogAdapter(Context context, List<KaiFuGetLog> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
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
		// Ids are positions, so they change when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so layout params on the row layout's root are dropped.
			convertView = this.inflater.inflate(R.layout.mobbegin_history_item, null);
		}
		// Null fields show as empty text.
		KaiFuGetLog log = list.get(position);
		((TextView) convertView.findViewById(R.id.name_tv)).setText(log.getGameName());
		((TextView) convertView.findViewById(R.id.type_tv)).setText(log.getType());
		((TextView) convertView.findViewById(R.id.copy_tv)).setText(log.getCd_key());
		return convertView;
	}
}
