package com.sina.bean;

/**
 * The brand part of a car's detail record, filled by CheXingXiangxiJsonParser.
 */
public class Brand_data {
	public String gid = "";
	public String bid = "";
	public String cname = "";
	public String intro = "";
	public String logourl = "";
	public String logopic = "";
	public String story = "";
	public String url = "";
}
