/*
 * Returns a new, empty EveryDayFenZu without reading the context, the JSON string or the page
 * number it is given.
 */
package com.a07073.gamezone.reolve;

import android.content.Context;

import com.a07073.gamezone.entity.EveryDayFenZu;

public class CopyOfReolveEveryDayList {
	
	static String TAG = "ReolveEveryDayList";
	
	public static EveryDayFenZu reolve(Context context,String jsonStr,int page){
		EveryDayFenZu fenZu = new EveryDayFenZu();
		return fenZu;
	}
}
