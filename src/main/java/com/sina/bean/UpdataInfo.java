/*
 * Holds an update flag (default "0"), a URL and a description; toString leaves out desc.
 */
package com.sina.bean;

public class UpdataInfo {
	public   String update="0";
	public   String url="";
	public   String desc;

	@Override
	public String toString() {
		return "UpdataInfo [update=" + update + ", url=" + url + "]";
	}
}
