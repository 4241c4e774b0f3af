/*
 * Serializable record whose clone gives the copy its own brand_list.
 */
package com.sina.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PingPai implements Serializable, Cloneable {
	public PingPai clone() throws CloneNotSupportedException {
		PingPai mPingPai = (PingPai) super.clone();
		// The new ArrayList lets the clone add or remove entries without touching the original's
		// list, though the elements themselves are shared.
		if (this.brand_list != null) {
			mPingPai.brand_list = new ArrayList<Object>(brand_list);
		}
		return mPingPai;
	}

	public ArrayList<Object> brand_list = new ArrayList<Object>();
	public String bid;
	public String cname;
	public String logo;
	public String logo_big;
	public String url;
	public String chinese;
}
