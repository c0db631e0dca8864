/*
 * Serializable data holder for one game, so a Game can be written into a Bundle or an Intent extra
 * as a whole. It carries both its game id and d_id, and the rest is display text, a download
 * address and two ints, star and reward. Fields start null or 0 and change only through the
 * setters.
 */
package com.a07073.gamezone.entity;

import java.io.Serializable;

/**
 * One game as the lists and detail screens show it. Fields stay null or 0 until set.
 */
public class Game implements Serializable {
	/**
	 * No serialVersionUID is declared, so the default one is computed from the class and changes
	 * when fields are added or removed, which breaks reading older serialized copies.
	 */
	private int id;// 游戏id
	private int d_id;// 每日一荐id
	private String name;// 游戏名称
	private String icon;// 游戏图标
	private String bigpic;// 大图
	private String tag;// 游戏标签
	private String type;// 游戏类型
	private String capacity;// 游戏大小
	private String language;// 游戏语言
	private String description;// 游戏描述
	private String down_url;// 下载地址
	/**
	 * A plain int with no range check.
	 */
	private int star;// 星级
	/**
	 * Points awarded, stored as given with no check.
	 */
	private int reward;// 奖励积分
	private String time;// 时间
	private String editor;// 编辑
	private String comments;// 点评

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getD_id() {
		return d_id;
	}

	public void setD_id(int d_id) {
		this.d_id = d_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getBigpic() {
		return bigpic;
	}

	public void setBigpic(String bigpic) {
		this.bigpic = bigpic;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCapacity() {
		return capacity;
	}

	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDown_url() {
		return down_url;
	}

	public void setDown_url(String down_url) {
		this.down_url = down_url;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public int getReward() {
		return reward;
	}

	public void setReward(int reward) {
		this.reward = reward;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getEditor() {
		return editor;
	}

	public void setEditor(String editor) {
		this.editor = editor;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	@Override
	public String toString() {
		// Prints only id, d_id and name, which is enough to tell games apart in logs.
		return "Game [id=" + id + ", d_id=" + d_id + ", name=" + name + "]";
	}

}
