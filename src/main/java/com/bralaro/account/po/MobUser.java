package com.bralaro.account.po;

/**
 * The logged-in user, with the id that the game's server gave at login.
 */
public class MobUser {
	private String userid;

	public MobUser(String userid) {
		this.userid = userid;
	}

	public String getUserid() {
		return userid;
	}
}
