/*
 * Serializable record of a sub-brand name, its brand id and an untyped list of sub-brand entries.
 */
package com.sina.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SubPingPai implements Serializable {
	
	public String cname;// 子品牌名称
	public String bid;// 品牌ID
	public ArrayList<Object> subbrand_list = new ArrayList<Object>();
}
