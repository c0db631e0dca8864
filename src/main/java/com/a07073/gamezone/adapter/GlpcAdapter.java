/*
 * Shows one text row per Glpc entry, its getGp_title value, reusing recycled row views and only
 * rewriting their text.
 */
package com.a07073.gamezone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.a07073.gamezone.R;
import com.a07073.gamezone.entity.Glpc;

import java.util.List;

/**
 * Titles of a game's guides or reviews, one per row.
 */
public class GlpcAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Glpc> list;

	public GlpcAdapter(Context context, List<Glpc> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// Keeps the caller's list, not a copy; it must not be null, and changes to it need
		// notifyDataSetChanged.
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when entries are inserted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so layout params on the row's root are ignored.
			convertView = this.inflater.inflate(R.layout.simple_item, null);
		}
		((TextView) convertView.findViewById(R.id.def_tv)).setText(list.get(position).getGp_title());
		return convertView;
	}
}
