package com.sina.bean;

/**
 * A Weibo account kept in the USER table (DataService). current is "true" for the account in use.
 */
public class User {
	public String userid = "";
	public String username = "";
	public String password = "";
	public String current = "";
	public String token = "";
	public String tokenSecret = "";
	public String gone = "";

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getToken() {
		return token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}

	public void setCurrent() {
		this.current = "true";
	}

	public String getGone() {
		return gone;
	}

	public void setGone(String gone) {
		this.gone = gone;
	}
}
