/*
 * Plain data holder for one server opening: its id, name, state text and opening date, kept as an
 * MM-dd string with no year.
 */
package com.a07073.gamezone.entity;

/**
 * One game server opening.
 */
public class GameOpenServer {
	private int id;
	private String date;// 开服日期 MM-dd
	private String name;
	private String state;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

}
