/*
 * Serializable holder for one Game, two lists of Glpc entries held in gl and pc, and a list of
 * strings in jt_lst. Serializing it whole also requires Game to be serializable.
 */
package com.a07073.gamezone.entity;

import java.io.Serializable;
import java.util.List;

public class GameDetail implements Serializable {
	private List<Glpc> gl;
	private List<Glpc> pc;
	private Game game;
	private List<String> jt_lst;

	public List<Glpc> getGl() {
		return gl;
	}

	public void setGl(List<Glpc> gl) {
		this.gl = gl;
	}

	public List<Glpc> getPc() {
		return pc;
	}

	public void setPc(List<Glpc> pc) {
		this.pc = pc;
	}

	public Game getGame() {
		return game;
	}

	public void setGame(Game game) {
		this.game = game;
	}

	public List<String> getJt_lst() {
		return jt_lst;
	}

	public void setJt_lst(List<String> jt_lst) {
		this.jt_lst = jt_lst;
	}

}
