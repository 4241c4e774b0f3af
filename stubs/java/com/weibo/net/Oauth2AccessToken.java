// Stand-in for the Weibo Android SDK (a sign-in and posting service, not rebuilt; see Weibo):
// an access token as Weibo.getOauth2AccessToken grants it.
package com.weibo.net;

public class Oauth2AccessToken {

	private String token;
	private String tokenContent;
	private String userid;

	Oauth2AccessToken(String token, String tokenContent, String userid) {
		this.token = token;
		this.tokenContent = tokenContent;
		this.userid = userid;
	}

	public String getToken() {
		return token;
	}

	/** The grant as the service answered it (here the token itself). */
	public String getTokenContent() {
		return tokenContent;
	}

	public String getUserid() {
		return userid;
	}
}
