/*
 * Holds the child views of one inflated game row, so adapters look them up once and keep the
 * holder as the row's tag; MonTopAdapter fills six of these fields.
 */
package com.a07073.gamezone.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class GameViewHolder {
	public TextView name_tv;
	public TextView type_tv;
	public TextView capacity_tv;
	public TextView tag_tv;
	public TextView language_tv;
	public TextView reward_tv;
	public TextView editor_tv;
	public TextView comments_tv;
	public ImageView icon_iv;
	public ImageView star_iv;
	public ImageButton unfold_tv;
	public ImageButton down_btn;
}
