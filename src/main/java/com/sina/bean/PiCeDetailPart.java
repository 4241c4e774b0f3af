/*
 * Holds one sub-brand's header data as strings, all defaulting to empty except
 * focus_img_listsArray. focus_img_lists is a ';'-separated string; getFocus_img_listsArray splits
 * it into the cached focus_img_listsArray field, and getImage goes through that method to return
 * the first entry. getMarket_report does not return the stored field directly but passes it
 * through StringUtil.getDateFromHtml.
 */
package com.sina.bean;

import com.sina.common.StringUtil;

public class PiCeDetailPart
{
	 public String subid = "";
	 public  String gid = "";
	 public  String bid = "";
	 public  String cname = "";
	 public String act_price = "";
	 public String pub_price_area = "";
	 public String weibo_id = "";
	 public String shipin_id = "";
	 public String shipin_url = "";
	 public String getAct_price()
	{
		return act_price;
	}

	public void setAct_price(String act_price)
	{
		this.act_price = act_price;
	}

	/**
	 * Null until getFocus_img_listsArray runs on a non-empty focus_img_lists; it is reassigned
	 * only then, so an empty string leaves whatever array was there before.
	 */
	public String[] focus_img_listsArray = null;
	
	/**
	 * Example: focus_img_lists "a.jpg;b.jpg" splits into two entries and "a.jpg" is returned; with
	 * focus_img_lists empty and no earlier split, the array is null and "" is returned.
	 */
	public String getImage()
	{   
		getFocus_img_listsArray();
		if(focus_img_listsArray != null)
		{
		 return focus_img_listsArray[0];
		}
		else
		{
			return "";
		}
	}
	public String[] getFocus_img_listsArray()
	{
		
		// The empty check skips splitting "", which String.split would turn into a one-element
		// array holding "".
		if(!"".equals(focus_img_lists))
		{
	    focus_img_listsArray = focus_img_lists.split(";");
		}
	    return focus_img_listsArray;
	}
	
	 public  String stylelist = "";
	 public  String focus_img_lists = "";
	 public  String hit_standard = "";
	 public  String bbs = "";
	 public  String outprice = "";
	 public  String price_area = "";
	 public  String effluent_standard = "";
	 public  String market_report = "";
	 public  String auto_type = "";
	 public  String environment_policy = "";
	 public  String initial_miles = "";
	 public  String spell = "";
	
	 
	 /**
	  * Leaves out act_price, pub_price_area, weibo_id, the shipin fields and the cached array.
	  */
	 @Override
	public String toString()
	{
		return "PiCeDetailPart [subid=" + subid + ", gid=" + gid + ", bid=" + bid + ", cname=" + cname + ", stylelist=" + stylelist + ", focus_img_lists=" + focus_img_lists + ", hit_standard=" + hit_standard
				+ ", bbs=" + bbs + ", outprice=" + outprice + ", price_area=" + price_area + ", effluent_standard=" + effluent_standard + ", market_report=" + market_report + ", auto_type=" + auto_type
				+ ", environment_policy=" + environment_policy + ", initial_miles=" + initial_miles + ", spell=" + spell + "]";
	}

	public String getSubid()
	{
		return subid;
	}

	public void setSubid(String subid)
	{
		this.subid = subid;
	}

	public String getGid()
	{
		return gid;
	}

	public void setGid(String gid)
	{
		this.gid = gid;
	}

	public String getBid()
	{
		return bid;
	}

	public void setBid(String bid)
	{
		this.bid = bid;
	}

	public String getCname()
	{
		return cname;
	}

	public void setCname(String cname)
	{
		this.cname = cname;
	}

	public String getStylelist()
	{
		return stylelist;
	}

	public void setStylelist(String stylelist)
	{
		this.stylelist = stylelist;
	}

	public String getFocus_img_lists()
	{
		return focus_img_lists;
	}

	public void setFocus_img_lists(String focus_img_lists)
	{
		this.focus_img_lists = focus_img_lists;
	}

	public String getHit_standard()
	{
		return hit_standard;
	}

	public void setHit_standard(String hit_standard)
	{
		this.hit_standard = hit_standard;
	}

	public String getBbs()
	{
		return bbs;
	}

	public void setBbs(String bbs)
	{
		this.bbs = bbs;
	}

	public String getOutprice()
	{
		return outprice;
	}

	public void setOutprice(String outprice)
	{
		this.outprice = outprice;
	}

	public String getPrice_area()
	{
		return price_area;
	}

	public void setPrice_area(String price_area)
	{
		this.price_area = price_area;
	}

	public String getEffluent_standard()
	{
		return effluent_standard;
	}

	public void setEffluent_standard(String effluent_standard)
	{
		this.effluent_standard = effluent_standard;
	}

	/**
	 * Returns StringUtil.getDateFromHtml applied to the stored text while the setter stores raw
	 * text, so a get after a set need not return the same string.
	 */
	public String getMarket_report()
	{
		return StringUtil.getDateFromHtml(market_report);
	}

	public void setMarket_report(String market_report)
	{
		this.market_report = market_report;
	}

	public String getAuto_type()
	{
		return auto_type;
	}

	public void setAuto_type(String auto_type)
	{
		this.auto_type = auto_type;
	}

	public String getEnvironment_policy()
	{
		return environment_policy;
	}

	public void setEnvironment_policy(String environment_policy)
	{
		this.environment_policy = environment_policy;
	}

	public String getInitial_miles()
	{
		return initial_miles;
	}

	public void setInitial_miles(String initial_miles)
	{
		this.initial_miles = initial_miles;
	}

	public String getSpell()
	{
		return spell;
	}

	public void setSpell(String spell)
	{
		this.spell = spell;
	}
}
