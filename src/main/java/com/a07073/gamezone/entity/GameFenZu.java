/*
 * Holds two lists of Game, listTag and listGame, with a page total; the getters return the stored
 * lists themselves, so changes made through them show in this object.
 */
package com.a07073.gamezone.entity;

import java.util.List;

public class GameFenZu {
	private List<Game> listTag;
	private List<Game> listGame;
	private int page_total;

	public List<Game> getListGame() {
		return listGame;
	}

	public void setListGame(List<Game> listGame) {
		this.listGame = listGame;
	}

	public List<Game> getListTag() {
		return listTag;
	}

	public void setListTag(List<Game> listTag) {
		this.listTag = listTag;
	}

	public int getPage_total() {
		return page_total;
	}

	public void setPage_total(int page_total) {
		this.page_total = page_total;
	}

}
