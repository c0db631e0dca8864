/*
 * Holds the editor text, title text and large image views of one list row.
 */
package com.a07073.gamezone.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class SubjectViewHolder {

	
	public TextView editor_tv;//布局内的控件
	
	public TextView subject_title_tv;
	public ImageView bigpic_iv;
}
