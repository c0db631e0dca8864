/*
 * Serializable pair of an integer id and the gp_title string; toString prints both, for example
 * Glpc [id=3, gp_title=abc] for id 3 and title abc.
 */
package com.a07073.gamezone.entity;

import java.io.Serializable;

public class Glpc implements Serializable {

	private int id;
	private String gp_title;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getGp_title() {
		return gp_title;
	}

	public void setGp_title(String gp_title) {
		this.gp_title = gp_title;
	}

	@Override
	public String toString() {
		return "Glpc [id=" + id + ", gp_title=" + gp_title + "]";
	}
	
	

}
