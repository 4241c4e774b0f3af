package com.sina.iCar.second.entity;

import java.io.Serializable;

/**
 * 
 * @ClassName: MyCarInfo
 * @Description: 我的爱车信息
 */
public class MyCarInfo implements Serializable {
	/**
	 * The serialized form follows the field names, so renaming a field breaks stored or passed
	 * instances.
	 */
	public String uid = null; // 用户id
	public String carid = null; // 车型型号id
	public String subid = null; // 车型细分后id
	public String bid = null; // 品牌id
	public String carname = null; // 车型型号名称（含品牌）
	public String cname = null; // 车型型号名称
	public String bname = null; // 品牌名称
	public String status = null; // 状态
	public String sysid = null; // 爱车系统id
	public String color = null; // 颜色id
	public String odometer = null; // 里程数
	public String price = null; // 节点价格
	public String ctime = null; // 购车时间
	public String chepaihao = null; // 车牌号
	public String jiaoguanju = null; // 交管局
	public String fadongjihao = null; // 发动机号
	public String weizhangcishu = null; // 违章次数
	public String starttime = null; // 燃油记录开始时间
	public String car_intro = null; // 车简介
	public String bbs = null; // 是否有论坛
	public String oilnum = null; // 油耗记录数
	public String washcarnum = null; // 洗车数量
	public String stopcarnum = null; // 停车数量
	public String maintaincarnum = null; // 保养数量
	public String assurecarnum = null; // 汽车保险数量
	public String finecarnum = null; // 罚款数量
	public String beautifycarnum = null; // 美容保养数量
	public String refitcarnum = null; // 改装数量

	/**
	 * First character of chepaihao, e.g. "A12345" gives "A". Returns null when chepaihao is null,
	 * and throws on an empty string.
	 */
	public String getAbbs() {
		return (this.chepaihao != null) ? this.chepaihao.substring(0, 1) : null;
	}

	/**
	 * The same split as above, applied to any string.
	 */
	public String getAbbs(String str) {
		return (str != null) ? str.substring(0, 1) : null;
	}

	/**
	 * Everything after the first character, e.g. "A12345" gives "12345". Together with getAbbs it
	 * rebuilds the whole plate.
	 */
	public String getPostCP() {
		return (this.chepaihao != null) ? this.chepaihao.substring(1) : null;
	}

	public String getPostCP(String str) {
		return (str != null) ? str.substring(1) : null;
	}

}
