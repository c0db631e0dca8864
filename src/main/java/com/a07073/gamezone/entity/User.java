/*
 * Plain mutable holder for one account: numeric id, points balance, the email, mobile and qq
 * contact fields, and several strings that are only set here. Nothing is validated or derived;
 * each setter stores its argument as given.
 */
package com.a07073.gamezone.entity;

/**
 * The logged-in user, kept in App.
 */
public class User {
	private int id;// uid
	private int coin;// 积分
	private String email;
	private String mobile;
	private String password;
	private String qq;
	private String sinatalk;
	private String tentalk;
	private String sessionid;
	private String checkIn;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setSinatalk(String sinatalk) {
		this.sinatalk = sinatalk;
	}

	public void setTentalk(String tentalk) {
		this.tentalk = tentalk;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public void setCheckIn(String checkIn) {
		this.checkIn = checkIn;
	}

	@Override
	public String toString() {
		// Only id, coin, email, mobile and qq are printed; password, sessionid, checkIn and the
		// two talk fields never appear in the text.
		return "User [id=" + id + ", coin=" + coin + ", email=" + email
				+ ", mobile=" + mobile + ", qq=" + qq + "]";
	}

}
