/*
 * Plain data holder for one points-shop item: id, title, icon, original price as text, points
 * cost, stock and the count already taken. Fields start as null or 0 and are filled only through
 * the setters, which check no ranges.
 */
package com.a07073.gamezone.entity;

/**
 * One item of the points shop.
 */
public class Core {
	private int id;
	private String title;
	private String icon;
	/**
	 * Kept as text, unlike the int values below.
	 */
	private String money;// 原价
	private int core;// 消耗积分
	private int kucun;// 库存
	/**
	 * Stored as given; it is not derived from kucun, and kucun is not reduced by it.
	 */
	private int use;// 已抢数量

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public int getCore() {
		return core;
	}

	public void setCore(int core) {
		this.core = core;
	}

	public int getKucun() {
		return kucun;
	}

	public void setKucun(int kucun) {
		this.kucun = kucun;
	}

	public int getUse() {
		return use;
	}

	public void setUse(int use) {
		this.use = use;
	}

}
