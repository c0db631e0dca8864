/*
 * Holds games in groups, as a list of Game lists, next to a list of title strings and a page
 * total; nothing here keeps the two lists the same length.
 */
package com.a07073.gamezone.entity;

import java.util.List;

public class EveryDayFenZu {
	private List<List<Game>> listGame;
	private List<String> listTitle;
	private int page_total;

	public List<List<Game>> getListGame() {
		return listGame;
	}

	public void setListGame(List<List<Game>> listGame) {
		this.listGame = listGame;
	}

	public List<String> getListTitle() {
		return listTitle;
	}

	public void setListTitle(List<String> listTitle) {
		this.listTitle = listTitle;
	}

	public int getPage_total() {
		return page_total;
	}

	public void setPage_total(int page_total) {
		this.page_total = page_total;
	}

}
