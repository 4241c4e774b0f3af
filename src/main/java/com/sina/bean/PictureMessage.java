package com.sina.bean;

/**
 * One photo of a car series, filled from the photo JSON by JsonParser. position and groupIntem
 * place it in the picture screens' groups; typeCname is its group title.
 */
public class PictureMessage {
	public int position = 0;
	public int groupIntem = 0;
	public String photoid = "";
	public String img_small = "";
	public String img = "";
	public String title = "";
	public String script = "";
	public String type3 = "";
	public String typeCname = "";

	public String getPhotoid() {
		return photoid;
	}

	public String getImg_small() {
		return img_small;
	}

	public String getImg() {
		return img;
	}

	public String getScript() {
		return script;
	}

	public String getType3() {
		return type3;
	}
}
