/*
 * Plain data holder for one history row, the game name, type text and code handed out, that
 * MobileBeginLogAdapter reads.
 */
package com.a07073.gamezone.entity;

/**
 * One take of a gift or CD key (or one shop exchange record).
 */
public class KaiFuGetLog {
	private String gameName;
	private String type;
	private String cd_key;

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCd_key() {
		return cd_key;
	}

	public void setCd_key(String cd_key) {
		this.cd_key = cd_key;
	}

}
