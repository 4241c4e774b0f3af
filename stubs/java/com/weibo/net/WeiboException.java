// Stand-in for the Weibo Android SDK (a sign-in and posting service, not rebuilt; see Weibo):
// the SDK's error, with the message callers show or test.
package com.weibo.net;

public class WeiboException extends Exception {

	public WeiboException(String message) {
		super(message);
	}

	public WeiboException(Exception cause) {
		super(cause.getMessage(), cause);
	}
}
