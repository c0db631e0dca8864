/*
 * Holds an id, a page total and a list of Core items, filled through its setters and read back
 * through getters; no method checks or copies the values.
 */
package com.a07073.gamezone.entity;

import java.util.List;

public class CoreSubject {
	private int id;
	private int page_total;
	private List<Core> list;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPage_total() {
		return page_total;
	}

	public void setPage_total(int page_total) {
		this.page_total = page_total;
	}

	public List<Core> getList() {
		return list;
	}

	public void setList(List<Core> list) {
		this.list = list;
	}

}
