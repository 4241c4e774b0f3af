package com.sina.db;

/**
 * What a share screen is handed through the session key "mShareContent": an image, a title and
 * the text that ShareSinaAct puts in its edit box.
 */
public class ShareContent {
	private String file = "";
	private String title = "";
	private String content = "";

	public void setFile(String file) {
		this.file = file;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
