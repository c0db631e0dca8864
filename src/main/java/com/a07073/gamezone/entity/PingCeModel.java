/*
 * Plain holder for one article's add time, title, source, content body and gi_down_url, each
 * stored as an unparsed string.
 */
package com.a07073.gamezone.entity;

public class PingCeModel {
	private String a_add_time;
	private String a_title;
	private String a_source;
	private String a_content;
	private String gi_down_url;

	public String getA_add_time() {
		return a_add_time;
	}

	public void setA_add_time(String a_add_time) {
		this.a_add_time = a_add_time;
	}

	public String getA_title() {
		return a_title;
	}

	public void setA_title(String a_title) {
		this.a_title = a_title;
	}

	public String getA_source() {
		return a_source;
	}

	public void setA_source(String a_source) {
		this.a_source = a_source;
	}

	public String getA_content() {
		return a_content;
	}

	public void setA_content(String a_content) {
		this.a_content = a_content;
	}

	public String getGi_down_url() {
		return gi_down_url;
	}

	public void setGi_down_url(String gi_down_url) {
		this.gi_down_url = gi_down_url;
	}

	@Override
	public String toString() {
		// Leaves out a_add_time and a_content, so logging this object never prints the content
		// body. A title X from source Y with no URL prints PingCeModel [a_title=X, a_source=Y,
		// gi_down_url=null].
		return "PingCeModel [a_title=" + a_title + ", a_source=" + a_source
				+ ", gi_down_url=" + gi_down_url + "]";
	}

}
