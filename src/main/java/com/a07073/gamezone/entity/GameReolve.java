/*
 * Holds one page of parsed Game results and the page_total value reported with them.
 */
package com.a07073.gamezone.entity;

import java.util.List;

/**
 * 用来解析json 游戏
 */
public class GameReolve {
	private int page_total;
	private List<Game> mList;

	public List<Game> getmList() {
		return mList;
	}

	public void setmList(List<Game> mList) {
		this.mList = mList;
	}

	public int getPage_total() {
		return page_total;
	}

	public void setPage_total(int page_total) {
		this.page_total = page_total;
	}

}
