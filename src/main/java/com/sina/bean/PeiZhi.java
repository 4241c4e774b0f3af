/*
 * Holds one car configuration as a flat set of public string fields, filled and read field by
 * field with no parsing, validation or relations between values. Most fields start as the empty
 * string, but the five declared first and fuzhu_doupo start as null. Only the fields from car_id
 * through max_speed also have getter and setter pairs; every other field is reached directly.
 * Numeric-looking values such as max_speed or wheelbase are kept as text, so any arithmetic or
 * comparison needs the caller to parse them.
 */
package com.sina.bean;

/**
 * No constructor is declared, so the default one leaves each field at its declared initial value.
 */
public class PeiZhi
{
	/**
	 * These five have no initializer and read as null until assigned; calling a String method such
	 * as equals or length on one before then throws NullPointerException, while the fields below
	 * give an empty result.
	 */
	public String away_degree;
	public String chechuang_jiashixi;
	public String fadongji;
	public String fujiashi_jianbu;
	public String yushua_houganying;
	/**
	 * From here every field except fuzhu_doupo defaults to the empty string, so an unfilled
	 * instance yields "" rather than null, and string concatenation adds nothing instead of the
	 * text "null".
	 */
	public String car_id = "";
	/**
	 * gid, bid and subid share their names with fields of PiCeDetailPart, and car_id and cname
	 * with PiCeDetailTypeItem, but nothing in this class copies or links values between them.
	 */
	public String gid = "";
	public String bid = "";
	public String subid = "";
	public String auto_type = "";
	public String cname = "";
	public String country = "";
	public String outgas = "";
	public String car_intro = "";
	public String keywords = "";
	public String status = "";
	/**
	 * Two separate price strings; neither is derived from or checked against the other.
	 */
	public String merchant_price_indoor = "";
	public String merchant_price_outdoor = "";
	public String seat_rows = "";
	public String drive_type = "";
	/**
	 * max_speed is the last field with accessors; fields after it have none.
	 */
	public String max_speed = "";
	/**
	 * Measurements are text: Integer.parseInt or Double.parseDouble on an unfilled field gets ""
	 * and throws NumberFormatException, so callers parsing these must check for empty first.
	 */
	public String wheelbase = "";
	public String ground_distance = "";
	public String back_volume = "";
	public String oilbox_volume = "";
	public String overall_quality = "";
	public String engine_location = "";
	public String engine_type = "";
	public String compression_ratio = "";
	public String max_power = "";
	public String max_torque = "";
	public String derailleur_type = "";
	public String redirector_type = "";
	public String door_num = "";
	/**
	 * seat_num and seat_rows are separate fields; setting one does not change the other.
	 */
	public String seat_num = "";
	public String wind_resistance_coefficient = "";
	public String min_turning_diameter = "";
	public String max_climbing = "";

	/**
	 * URL-named fields such as mul_view_url, trydrive_url, merchant_url and param_url are plain
	 * strings; no format check or encoding happens when they are set.
	 */
	public String mul_view_url = "";
	public String lookon = "";
	public String trydrive_url = "";
	public String abs = "";
	public String product_status = "";
	public String club = "";
	public String bbs = "";

	public String merchant_url = "";
	public String near_degree = "";
	public String effluent_standard = "";
	public String fuel_type = "";
	public String vedio_url = "";
	public String wallpaper_url = "";
	/**
	 * market_date is text too; no date parsing or format is applied here.
	 */
	public String market_date = "";
	public String rival = "";
	public String oil_use_gov = "";

	/**
	 * The oil_use fields are independent strings; no field is computed from another, so updating
	 * one leaves the rest unchanged.
	 */
	public String oil_use_gov_suburb = "";
	public String oil_use_gov_composite = "";
	public String param_url = "";
	public String hit_standard = "";
	public String oil_use_even = "";
	public String oil_use_composite = "";
	public String overall_qualitative = "";
	public String baoyang = "";
	public String shoubao = "";
	public String chang = "";
	public String kuan = "";
	public String gao = "";
	public String qianlunju = "";
	public String houlunju = "";
	public String chengzai = "";
	public String jiegou = "";
	public String qimen = "";
	public String qigang = "";
	public String qimen_jiegou = "";
	public String zhengashi = "";
	public String mali = "";

	public String zhuansu_gonglu = "";
	public String zhuansu_niuju = "";
	public String ranyou = "";
	public String gongyou = "";
	public String gangti = "";
	public String dongli_ruohunhe = "";
	public String dongli_qianghunhe = "";
	public String diandong = "";
	public String dangwei = "";
	public String zhidongqi = "";
	public String xuangua_qian = "";
	public String xuangua_hou = "";
	public String zhidong_qian = "";
	public String zhidong_hou = "";
	public String luntai_qian = "";
	public String luntai_hou = "";
	public String beitai_guige = "";
	public String beitai_cailiao = "";
	public String chasusuo = "";
	public String xuangua_kongqi = "";
	public String dipanbaohu = "";
	public String zhidong = "";
	public String shache = "";
	public String kongzhi_qianyin = "";
	public String kongzhi_wending = "";
	public String jiasu = "";
	public String g_zhidong = "";
	public String zhuche = "";
	public String fuzhu_shangpo = "";
	public String xuangua_ketiao = "";
	/**
	 * Unlike its neighbours this field has no initializer, so it is null rather than "" until
	 * assigned.
	 */
	public String fuzhu_doupo;
	public String zhudong_zhuanxiang = "";
	public String zhudong_ceqing = "";
	public String qi_jinshu = "";
	public String qi_putong = "";
	public String yanse_waiguan = "";
	public String yanse_neishi = "";
	public String gereboli = "";
	public String tianchuang_diandong = "";
	public String tianchuang_quanjing = "";
	public String chechuang_qian = "";
	public String chechuang_hou = "";
	public String chechuang_fang = "";
	public String chechuang_fujiashi = "";
	public String chechuang_houpai = "";
	public String dadeng_lusu = "";
	public String dadeng_shaqi = "";
	public String dadeng_rijian = "";
	public String dadeng_faodu = "";
	public String dadeng_qingxi = "";
	public String dadeng_zidong = "";
	public String dadeng_fuzhu = "";
	public String dadeng_zhuanxiang = "";
	public String qianwudeng = "";
	public String houwudeng = "";
	public String led = "";
	public String lungu_caizhi = "";
	public String lungu_chicun = "";
	public String houshijing_diandong = "";
	public String houshijing_jiare = "";
	public String houshijing_fangxuan = "";
	public String houshijing_zhedie = "";
	public String houshijing_zhuangxiangdeng = "";
	public String yushua_qianganying = "";
	public String yushua_wugu = "";
	public String yushua_hou = "";
	public String tianxian = "";
	public String xihemen = "";
	public String houbeixiang = "";
	public String raoliuban = "";
	public String ziqidong = "";
	public String yaoshi_zhineng = "";
	public String yaoshi_yaokong = "";
	public String fangxiangpan_duogongneng = "";
	public String fangxiangpan_zhenpi = "";
	public String fangxiangpan_shangxia = "";
	public String fangxiangpan_qianhou = "";
	public String fangxiangpan_bopian = "";
	public String fangxiangpan_jiare = "";
	public String houshijing_zidongfangxuan = "";
	public String houshijing_shoudongfangxuan = "";
	public String qianpaizhen_yiti = "";
	public String qianpaizhen_fenti = "";
	public String houpaizhen = "";
	public String houpaizhen_zhongjian = "";
	public String dingsu = "";
	public String pachefuzhu = "";
	public String daozheyingxiang = "";
	public String yeshi = "";
	public String diannao = "";
	public String hud = "";
	public String houdangfeng_zheyang = "";
	public String houdangfeng_jiare = "";
	public String zheyanglian_houpaice = "";
	public String zheyangban_huazhuangjing = "";
	public String zheyangban_zhaoming = "";
	public String huazhuangjing_houpai = "";
	public String yanhuihe_qian = "";
	public String dianyanqi_qian = "";
	public String yanhuihe_hou = "";
	public String dianyanqi_hou = "";
	public String jiaozhicheng_hou = "";
	public String zuoyi_zhiwu = "";
	public String zuoyi_pi = "";
	public String zuoyi_zhenpi = "";
	public String zuoyi_yundong = "";
	public String jiashizuo_tiaojie = "";
	public String jiashizuo_jiyi = "";
	public String jiashizuo_yaobu = "";
	public String jiashizuo_jianbu = "";
	public String fujiashi_tiaojie = "";
	public String fujiashi_jiyi = "";
	public String fujiashi_yaobu = "";
	public String qianzuodiantiao = "";
	public String houzuodiantiao = "";
	public String erpaizuo_jiadu = "";
	public String erpaizuo_yidong = "";
	public String jiare_jiashi = "";
	public String jiare_fujiashi = "";
	public String jiare_houpai = "";
	public String jiashizuo_tongfeng = "";
	public String jiashizuo_anmo = "";
	public String fujiashi_tongfeng = "";
	public String fujiashi_anmo = "";
	public String houpaizuo_tongfeng = "";
	public String houpaizuo_anmo = "";
	public String houpaizuo_zhengfangdao = "";
	public String houpaizuo_bifangdao = "";
	public String fushou_qian = "";
	public String fushou_hou = "";
	public String houpaibeijia = "";
	public String disanpaizuoyi = "";
	public String kongtiao_shoudong = "";
	public String kongtiao_zidong = "";
	public String wendongfenqu = "";
	public String kongtiao_kouduli = "";
	public String koutiao_houchufeng = "";
	public String jinghua = "";
	public String luhuafen = "";
	public String bingxiang = "";
	public String qinang_jiashi = "";
	public String qinang_fujia = "";
	public String qinang_fujiakaiguan = "";
	public String qinang_qianpaice = "";
	public String qinang_houpaice = "";
	public String qinang_qianpaitou = "";
	public String qinang_houpaitou = "";
	public String qinang_jiao = "";
	public String anquandai_jiashiti = "";
	public String anquandai_fujiati = "";
	public String anquandai_ranbao = "";
	public String anquandai_houpaisan = "";
	public String ertongyi = "";
	public String touzhen = "";
	public String fadongji_fangdao = "";
	public String zhongkongsuo = "";
	public String houtaoyi = "";
	public String chelunsuo = "";
	public String taiya = "";
	public String lingtaiya = "";
	public String disan_zhidongdeng = "";
	public String gps = "";
	public String jiaohu = "";
	public String yingpan = "";
	public String dianhua = "";
	public String dianshi = "";
	public String houyijing = "";
	public String aux = "";
	public String usb = "";
	public String ipod = "";
	public String cd_dan = "";
	public String cd_ni = "";
	public String cd_duo = "";
	public String cd_geshi = "";
	public String dvd = "";
	public String gaobaozhen = "";
	public String laba = "";
	public String zidong_pache = "";
	public String bingxian_fuzhu = "";
	public String zhudong_anquan = "";
	public String zhongdong_zhuanxiang = "";
	public String yijing_fenping = "";
	public String zixunhang = "";
	public String ceshexiang = "";
	public String gbook = "";
	public String on_start = "";
	public String s_jiasu = "";
	public String s_zhidong = "";
	public String shouyinji = "";
	public String haodianliang = "";
	public String licheng = "";
	public String lichengjiange = "";
	/**
	 * xuhanglicheng, like every field after max_speed, is reachable only as a public field.
	 */
	public String xuhanglicheng = "";

	/**
	 * Getters return the stored reference unchanged; with no setter call they return the declared
	 * default "" for these fields.
	 */
	public String getCar_id()
	{
		return car_id;
	}

	/**
	 * Setters assign without trimming or checks, so passing null replaces the "" default with null
	 * and a later getCar_id returns null.
	 */
	public void setCar_id(String car_id)
	{
		this.car_id = car_id;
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

	public String getSubid()
	{
		return subid;
	}

	public void setSubid(String subid)
	{
		this.subid = subid;
	}

	public String getAuto_type()
	{
		return auto_type;
	}

	public void setAuto_type(String auto_type)
	{
		this.auto_type = auto_type;
	}

	public String getCname()
	{
		return cname;
	}

	public void setCname(String cname)
	{
		this.cname = cname;
	}

	public String getCountry()
	{
		return country;
	}

	public void setCountry(String country)
	{
		this.country = country;
	}

	public String getOutgas()
	{
		return outgas;
	}

	public void setOutgas(String outgas)
	{
		this.outgas = outgas;
	}

	public String getCar_intro()
	{
		return car_intro;
	}

	public void setCar_intro(String car_intro)
	{
		this.car_intro = car_intro;
	}

	public String getKeywords()
	{
		return keywords;
	}

	public void setKeywords(String keywords)
	{
		this.keywords = keywords;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getMerchant_price_indoor()
	{
		return merchant_price_indoor;
	}

	public void setMerchant_price_indoor(String merchant_price_indoor)
	{
		this.merchant_price_indoor = merchant_price_indoor;
	}

	public String getMerchant_price_outdoor()
	{
		return merchant_price_outdoor;
	}

	public void setMerchant_price_outdoor(String merchant_price_outdoor)
	{
		this.merchant_price_outdoor = merchant_price_outdoor;
	}

	public String getSeat_rows()
	{
		return seat_rows;
	}

	public void setSeat_rows(String seat_rows)
	{
		this.seat_rows = seat_rows;
	}

	public String getDrive_type()
	{
		return drive_type;
	}

	public void setDrive_type(String drive_type)
	{
		this.drive_type = drive_type;
	}

	/**
	 * Direct field access and these accessors read and write the same field, so an assignment to
	 * max_speed is seen by getMax_speed.
	 */
	public String getMax_speed()
	{
		return max_speed;
	}

	public void setMax_speed(String max_speed)
	{
		this.max_speed = max_speed;
	}

}
