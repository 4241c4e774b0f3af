/*
 * Serializable record for one car model's listing data, with every text field held as a string
 * that starts empty rather than null. Fields are public and are also reachable through getters and
 * setters. getImage is the one method with logic: when no image was set, it derives one from the
 * semicolon-separated focus image list. It stores that image and fills focus_img_listsArray as a
 * side effect, so later calls and toString see the derived values. The adapters in this package
 * read cname, act_price, gone, subid and the image.
 */
package com.sina.bean;

import java.io.Serializable;
import java.util.Arrays;

public class ModelOrPrice implements Serializable {
	/**
	 * subid is the key the info adapter passes to DataService.deleteModelOrPrice when a row is
	 * deleted.
	 */
	public String subid = "";
	public String gid = "";
	public String bid = "";
	/**
	 * cname is shown as the row title by both ModelOrPrice list adapters.
	 */
	public String cname = "";
	public String stylelist = "";
	public String focus_img_lists = "";
	public String hit_standard = "";
	public String bbs = "";
	public String outprice = "";
	public String price_area = "";
	public String pub_price_area = "";
	public String effluent_standard = "";
	public String market_report = "";
	public String auto_type = "";
	/**
	 * act_price is appended after a fixed label as the row's price text in both list adapters.
	 */
	public String act_price = "";
	public String environment_policy = "";
	public String initial_miles = "";
	public String image = "";
	/**
	 * The list adapters hide the delete button when gone is empty and show it for any other value,
	 * even whitespace.
	 */
	public String gone = "";
	public String spell = "";
	public String clicks = "";
	public String merchant_price_indoor="";
	/**
	 * Stays null until getImage derives an image or the setter supplies an array.
	 */
	public String[] focus_img_listsArray = null;

	public String getImage() {
		// Without an explicit image, use the first of the focus images
		if("".equals(image)&&!"".equals(focus_img_lists)){
			 // Example: "a.jpg;b.jpg" splits into ["a.jpg", "b.jpg"] and image becomes "a.jpg".
			 // Since image is then non-empty, later calls skip this branch.
			 focus_img_listsArray = focus_img_lists.split(";");
			 // If the list starts with ";" the first entry is "", so image stays empty and the
			 // split is repeated on every call.
			 image=focus_img_listsArray[0];
		}
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
	
	public String getGone() {
		return gone;
	}

	public void setGone(String gone) {
		this.gone = gone;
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

	public String[] getFocus_img_listsArray() {
		return focus_img_listsArray;
	}

	public void setFocus_img_listsArray(String[] focus_img_listsArray) {
		this.focus_img_listsArray = focus_img_listsArray;
	}

	public String getMerchant_price_indoor() {
		return merchant_price_indoor;
	}

	public void setMerchant_price_indoor(String merchantPriceIndoor) {
		merchant_price_indoor = merchantPriceIndoor;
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

	@Override
	public String toString() {
		// Lists most fields but leaves out image, gone, spell, clicks and merchant_price_indoor.
		// The array prints as "null" until getImage or its setter fills it.
		return "ModelOrPrice [subid=" + subid + ", gid=" + gid + ", bid=" + bid
				+ ", cname=" + cname + ", stylelist=" + stylelist
				+ ", focus_img_lists=" + focus_img_lists + ", hit_standard="
				+ hit_standard + ", bbs=" + bbs + ", outprice=" + outprice
				+ ", price_area=" + price_area + ", pub_price_area="
				+ pub_price_area + ", effluent_standard=" + effluent_standard
				+ ", market_report=" + market_report + ", auto_type="
				+ auto_type + ", act_price=" + act_price
				+ ", environment_policy=" + environment_policy
				+ ", initial_miles=" + initial_miles + ", focus_img_listsArray="
				+ Arrays.toString(focus_img_listsArray) + "]";
	}




}
