package com.a07073.gamezone.entity;

import java.util.List;

/**
 * One page of GameOpenServer entries with page_total. mList is null until set.
 */
public class ReolveOpenServer {
	private int page_total;
	private List<GameOpenServer> mList;

	public List<GameOpenServer> getmList() {
		return mList;
	}

	public void setmList(List<GameOpenServer> mList) {
		this.mList = mList;
	}

	public int getPage_total() {
		return page_total;
	}

	public void setPage_total(int page_total) {
		this.page_total = page_total;
	}

}
