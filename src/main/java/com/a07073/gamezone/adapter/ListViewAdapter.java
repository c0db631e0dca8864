/*
 * Builds one row per title, each holding a title text and a MyGridView that shows the matching
 * group from mListGrids. On every getView a new GridViewAdapter is attached with this row's
 * position and the full group list, which it needs to number items across groups. When mListGrids
 * is empty, a fresh listview_item is returned with no text and no grid adapter.
 */
package com.a07073.gamezone.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.a07073.android.widget.MyGridView;
import com.a07073.gamezone.R;
import com.a07073.gamezone.entity.Game;

import java.util.List;

public class ListViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> listTitle;
	private List<List<Game>> mListGrids;
	private ListView listView;
	private Context context;
	
	public ListViewAdapter(Context context, List<String> listTitle,
			List<List<Game>> mListGrids,ListView listView){
		this.inflater = LayoutInflater.from(context);
		this.listTitle=listTitle;
		this.context=context;
		this.mListGrids=mListGrids;		
	}

	@Override
	public int getCount() {
		return listTitle.size();
	}

	@Override
	public Object getItem(int position) {
		return listTitle.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("lsitview adapter", "position===="+position);
		Log.i("lsitview adapter", "mListGrids===="+mListGrids.size());
		View view;
		if (mListGrids.size() == 0) {
			view = this.inflater.inflate(R.layout.listview_item, null);
		} else {
			if (convertView == null)
				convertView = this.inflater.inflate(R.layout.listview_item,
						null);
			TextView def_tv = (TextView) convertView.findViewById(R.id.def_tv);
			def_tv.setText(listTitle.get(position));
			// When mListGrids is not empty it must hold at least as many groups as listTitle has
			// titles, since position indexes both lists.
			MyGridView gridView = (MyGridView) convertView.findViewById(R.id.def_gv);
			// A new adapter per bind keeps a recycled row from showing the group of the title it
			// held before.
			GridViewAdapter gridAdapter = new GridViewAdapter(context,
					mListGrids.get(position), gridView, position, mListGrids);
			gridView.setAdapter(gridAdapter);
			view=convertView;
		}

		return view;
	}

}
