/*
 * Contract for fetching one page of JSON by type and ids.
 */
package com.a07073.gamezone.webdata;

import android.content.Context;

/***
 * 
 * 不同页面的接口，可以换card 和 接口
 *
 */
public interface DaoByPage {

	public String getData ( Context mContext ,int pageCode ,int type,int st_id,int d_id  ) ; 
}
