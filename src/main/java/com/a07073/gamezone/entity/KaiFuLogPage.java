/*
 * Holds a list of KaiFuGetLog entries and the page_total value that goes with them, set and read
 * through plain accessors.
 */
package com.a07073.gamezone.entity;

import java.util.List;

public class KaiFuLogPage {
	private int page_total;
	private List<KaiFuGetLog> list;
	
	public List<KaiFuGetLog> getList() {
		return list;
	}
	public void setList(List<KaiFuGetLog> list) {
		this.list = list;
	}
	public int getPage_total() {
		return page_total;
	}
	public void setPage_total(int page_total) {
		this.page_total = page_total;
	}
	
	
}
