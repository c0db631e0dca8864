/*
 * Holds one subject with its id, title, editor, big picture path, date string, page total and list
 * of Game entries; every field is set and read through plain accessors with no checks.
 */
package com.a07073.gamezone.entity;

import java.util.List;

public class Subject {
	private int id;
	private int page_total;
	private String subjectTitle;// 专题名称

	private String editor;// 编辑
	private String big_pic;// 大图
	private List<Game> list;
	/**
	 * Kept as text exactly as given; nothing here parses it.
	 */
	private String date;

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

	public String getSubjectTitle() {
		return subjectTitle;
	}

	public void setSubjectTitle(String subjectTitle) {
		this.subjectTitle = subjectTitle;
	}

	public String getEditor() {
		return editor;
	}

	public void setEditor(String editor) {
		this.editor = editor;
	}

	public String getBig_pic() {
		return big_pic;
	}

	public void setBig_pic(String big_pic) {
		this.big_pic = big_pic;
	}

	public List<Game> getList() {
		return list;
	}

	public void setList(List<Game> list) {
		this.list = list;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	@Override
	public String toString() {
		// Prints subjectTitle under the label title and includes the whole list, so each Game's
		// own toString text appears inside and can make this string long.
		return "Subject [id=" + id + ", title=" + subjectTitle + ", editor="
				+ editor + ", big_pic=" + big_pic + ", list=" + list
				+ ", date=" + date + "]";
	}

}
