/*
 * Holds one catalog record as public text fields plus a single image URL and an array of gallery
 * URLs. Every field can be reached directly or through its getter/setter pair, and both paths use
 * the same storage. Text fields start as empty strings rather than null. toString prints every
 * text field but neither the image URL nor the jpgs array.
 */
package com.sina.bean;

/**
 * 车类型
 *
 */
public class CarType {
	/**
	 * Every string field defaults to an empty string, so readers can call equals or length without
	 * a null check unless a setter has stored null.
	 */
	public String subid = "";//子品牌ID
	public String gid ="";//车系id
	public String bid ="";//品牌id
	public String cname ="";//主名称
	public String stylelist ="";//年款       年款 id组&&&其他名称
	public String focus_img_lists ="";//组图片
	public String hit_standard ="";//排放标准
	public String bbs ="";//bbs
	public String outprice ="";//厂商指导价  限价/原厂指导价 
	public String price_area ="";//经销商报价 
	public String pub_price_area ="";//公布售价
	public String effluent_standard =""; 
	public String market_report =""; //经销商，厂商促销
	public String auto_type =""; //沟通方式
	public String act_price =""; //经销商报价
	public String environment_policy ="";//政策
	public String initial_miles ="";//上牌费用
	public String spell =""; //拼音
	public String clicks =""; //排序，按添加时间作为排序，最新添加的则不排列在最前
	/**
	 * Unlike the string fields, this starts as null and stays null until setJpgs is called, so
	 * callers must check it before reading its length.
	 */
	public String[] jpgs = null; //图集的url数组
	public String image = ""; //图片url
	
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	/**
	 * Returns the stored array itself, not a copy, so changes made by the caller show up in this
	 * object.
	 */
	public String[] getJpgs() {
		return jpgs;
	}
	/**
	 * Keeps the caller's array reference, so later edits to that array change this record too.
	 */
	public void setJpgs(String[] jpgs) {
		this.jpgs = jpgs;
	}
	public String getSubid() {
		return subid;
	}
	public void setSubid(String subid) {
		this.subid = subid;
	}
	public String getGid() {
		return gid;
	}
	public void setGid(String gid) {
		this.gid = gid;
	}
	public String getBid() {
		return bid;
	}
	public void setBid(String bid) {
		this.bid = bid;
	}
	public String getCname() {
		return cname;
	}
	public void setCname(String cname) {
		this.cname = cname;
	}
	public String getStylelist() {
		return stylelist;
	}
	public void setStylelist(String stylelist) {
		this.stylelist = stylelist;
	}
	public String getFocus_img_lists() {
		return focus_img_lists;
	}
	public void setFocus_img_lists(String focus_img_lists) {
		this.focus_img_lists = focus_img_lists;
	}
	public String getHit_standard() {
		return hit_standard;
	}
	public void setHit_standard(String hit_standard) {
		this.hit_standard = hit_standard;
	}
	public String getBbs() {
		return bbs;
	}
	public void setBbs(String bbs) {
		this.bbs = bbs;
	}
	public String getOutprice() {
		return outprice;
	}
	public void setOutprice(String outprice) {
		this.outprice = outprice;
	}
	public String getPrice_area() {
		return price_area;
	}
	public void setPrice_area(String price_area) {
		this.price_area = price_area;
	}
	public String getPub_price_area() {
		return pub_price_area;
	}
	public void setPub_price_area(String pub_price_area) {
		this.pub_price_area = pub_price_area;
	}
	public String getEffluent_standard() {
		return effluent_standard;
	}
	public void setEffluent_standard(String effluent_standard) {
		this.effluent_standard = effluent_standard;
	}
	public String getMarket_report() {
		return market_report;
	}
	public void setMarket_report(String market_report) {
		this.market_report = market_report;
	}
	public String getAuto_type() {
		return auto_type;
	}
	public void setAuto_type(String auto_type) {
		this.auto_type = auto_type;
	}
	public String getAct_price() {
		return act_price;
	}
	public void setAct_price(String act_price) {
		this.act_price = act_price;
	}
	public String getEnvironment_policy() {
		return environment_policy;
	}
	public void setEnvironment_policy(String environment_policy) {
		this.environment_policy = environment_policy;
	}
	public String getInitial_miles() {
		return initial_miles;
	}
	public void setInitial_miles(String initial_miles) {
		this.initial_miles = initial_miles;
	}
	public String getSpell() {
		return spell;
	}
	public void setSpell(String spell) {
		this.spell = spell;
	}
	public String getClicks() {
		return clicks;
	}
	public void setClicks(String clicks) {
		this.clicks = clicks;
	}

	/**
	 * Lists the text fields in declaration order and leaves out image and jpgs, so two records
	 * that differ only in pictures print alike.
	 */
	@Override
	public String toString() {
		return "CarType [subid=" + subid + ", gid=" + gid + ", bid=" + bid
				+ ", cname=" + cname + ", stylelist=" + stylelist
				+ ", focus_img_lists=" + focus_img_lists + ", hit_standard="
				+ hit_standard + ", bbs=" + bbs + ", outprice=" + outprice
				+ ", price_area=" + price_area + ", pub_price_area="
				+ pub_price_area + ", effluent_standard=" + effluent_standard
				+ ", market_report=" + market_report + ", auto_type="
				+ auto_type + ", act_price=" + act_price
				+ ", environment_policy=" + environment_policy
				+ ", initial_miles=" + initial_miles + ", spell=" + spell
				+ ", clicks=" + clicks + "]";
	}
	

}
