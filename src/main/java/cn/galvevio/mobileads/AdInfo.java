/*
 * Holds one ad's data as a mutable bean: ids, text and image content, schedule dates, link and
 * link type, display length, ranking, daily clicks, close-button style, and local counters of
 * closes and timeouts. The String setters parse server text and keep the current value when the
 * text is empty, unparseable or out of range, while most int setters store what they are given.
 * Dates parse and format through the shared AdUtil.dateFormat, so strings read back in the same
 * pattern they were parsed with. The close and timeout counters feed the periodic report in the
 * SDK singleton, which uploads only ads where either count is non-zero.
 */
package cn.galvevio.mobileads;

import cn.galvevio.mobileads.util.AdUtil;
import cn.galvevio.mobileads.util.LogUtils;

import java.text.ParseException;
import java.util.Date;

/**
 * 广告信息表
 */
public class AdInfo {

    /**
     * 是否被阻止上传统计数据
     */
    public final static int HAS_UPLOAD = 1;
    /**
     * Flag values for the visible field, which starts as NOT_UPLOAD.
     */
    public final static int NOT_UPLOAD = 0;

    /* 广告数据请求结果的种类 */
    public final static int TYPE_PV = 1;
    public final static int TYPE_CLICK = 2;
    public final static int TYPE_CLOSE = 3;
    public final static int TYPE_TIMEOUT = 4;
    /**
     * The content-type codes overlap the request-result codes above: TYPE_IMAGE and TYPE_PV are
     * both 1, so a stored number means only what the field holding it says.
     */
    public final static int TYPE_TEXT = 0;
    public final static int TYPE_IMAGE = 1;
    public final static int TYPE_VIDEO = 2;

    /**
     * Link-type codes run from 0 to 7, the exact range setAdurltype(String) accepts. WEBSITE and
     * CPADOWNLOAD are aliases of INPUT (0) and DOWNLOAD (1), and the adurltype default of 1 equals
     * ADURLTYPE_DOWNLOAD.
     */
    public final static int ADURLTYPE_INPUT = 0;
    public final static int ADURLTYPE_DOWNLOAD = 1;
    public final static int ADURLTYPE_HTML5 = 2;
    public final static int ADURLTYPE_VIDEO = 3;
    public final static int ADURLTYPE_CALL = 4;
    public final static int ADURLTYPE_MAP = 5;
    public final static int ADURLTYPE_SEARCH = 6;
    public final static int ADURLTYPE_MARKET = 7;
    public final static int ADURLTYPE_WEBSITE = ADURLTYPE_INPUT;
    public final static int ADURLTYPE_CPADOWNLOAD = ADURLTYPE_DOWNLOAD;

    /**
     * Close-button style codes for showclosebuttontype: banner styles use 21-23, full-screen
     * styles 11-13 and the start-up style 1. The setter stores any int without checking it against
     * these.
     */
    public final static int BANNERAD_CAN_CLOSEBUTTON = 21;
    public final static int BANNERAD_CANNOT_CLOSEBUTTON = 22;
    public final static int BANNERAD_UNLIMITED_CLOSEBUTTON = 23;
    public final static int FULLSCREENAD_AUTO_CLOSEBUTTON = 11;
    public final static int FULLSCREENAD_HAND_CLOSEBUTTON = 12;
    public final static int FULLSCREENAD_COMM_CLOSEBUTTON = 13;
    public final static int FLASHAD_STARTINGUP_CLOSEBUTTON = 1;

    /* 代码ID */
    private String posid = null;
    /* 广告内容id，唯一 */
    private String adid = null;
    /* 广告内容类型0-代表文字广告,1-代表图片广告 */
    private int type = TYPE_IMAGE;
    /* 文字广告词文字 */
    private String adword = null;
    /* 文字广告词id */
    private String adwordid = null;
    /* 广告投放开始时间 */
    private Date begintime = null;
    /* 广告投放结束时间 */
    private Date endtime = null;
    /* 展示url */
    private String url = null;
    /* 引导链接地址 */
    private String adurl = null;
    /* 展示时间 */
    private int displaytime = 3;
    /* 广告图片地址 */
    private String imageUrl = null;
    /* 广告跳转方式 0-打开网页，1-下载CPA包 */
    private int adurltype = 1;
    /* 广告广告在该用户所在地区的排序位置 */
    private int sortnum;
    /* 当天该广告累计点击 */
    private int dayclicknum;
    /* 关闭按钮类型 */
    private int showclosebuttontype;
    /* token_id */
    private String tokenid;
    /* 广告描述语 */
    private String desc = null;
    /* 是否被阻止上传统计数据 */
    private int visible = NOT_UPLOAD;
    /**
     * Local counts of closes and timeouts; the SDK's periodic report reads both and uploads an ad
     * only when at least one is non-zero.
     */
    private int closeCount;
    private int timeoutCount;

    public AdInfo() {
    }

    /**
     * Builds a one-line debug text of every field except closeCount and timeoutCount; dates print
     * through Date.toString, not through the shared dateFormat.
     */
    public String toString() {
        return "AdInfo{" +
                "posid=" + posid +
                ", adid=" + adid +
                ", type=" + type +
                ", adword=" + "'" + adword +
                ", adwordid=" + adwordid +
                ", begintime" + begintime +
                ", endtime=" + endtime +
                ", url=" + url +
                ", adurl=" + "'" + adurl +
                ", displaytime=" + displaytime +
                ", imageUrl=" + "'" + imageUrl +
                ", adurltype=" + adurltype +
                ", sortnum=" + sortnum +
                ", dayclicknum=" + dayclicknum +
                ", showclosebuttontype=" + showclosebuttontype +
                ", tokenid=" + tokenid +
                ", desc=" + "'" + desc +
                ", visible=" + visible +
                "}";
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getAdurl() {
        return adurl;
    }

    public void setAdurl(String adurl) {
        this.adurl = adurl;
    }

    public String getAdword() {
        return adword;
    }

    public void setAdword(String adword) {
        this.adword = adword;
    }

    public String getAdwordid() {
        return adwordid;
    }

    public void setAdwordid(String adwordid) {
        this.adwordid = adwordid;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getDisplaytime() {
        return displaytime;
    }

    /**
     * Non-positive values are ignored, so the field keeps the default 3 or the last positive
     * value.
     */
    public void setDisplaytime(int displaytime) {
        if (displaytime > 0) {
            this.displaytime = displaytime;
        }
    }

    /**
     * Parses server text. Null, empty, non-numeric or non-positive input leaves displaytime
     * unchanged: "5" sets 5, while "0" or "5s" keeps the old value. Parse errors are swallowed
     * silently.
     */
    public void setDisplaytime(String displaytime) {
        try {
            if (displaytime != null && !"".equals(displaytime)) {
                int _value = Integer.parseInt(displaytime);
                if (_value > 0) {
                    this.displaytime = _value;
                }
            }
        } catch (Exception e) {
        }
    }

    public Date getEndtime() {
        return endtime;
    }

    public void setEndtime(Date endtime) {
        this.endtime = endtime;
    }

    /**
     * Formats with the same shared formatter that setEndtime(String) parses with, so a parsed
     * value comes back in the same pattern.
     */
    public String getEndtimeString() {
        return AdUtil.dateFormat.format(this.endtime);
    }

    /**
     * On a ParseException the error is logged and the previous endtime is kept.
     */
    public void setEndtime(String endtime) {
        try {
            this.endtime = AdUtil.dateFormat.parse(endtime);
        } catch (ParseException e) {
            LogUtils.error("ad endtime error", e);
        }
    }

    /**
     * Same parsing and failure rule as setEndtime(String). There is no Date overload, so this is
     * the only way to set begintime.
     */
    public void setBegintime(String begintime) {
        try {
            this.begintime = AdUtil.dateFormat.parse(begintime);
        } catch (ParseException e) {
            LogUtils.error("ad begintime error", e);
        }
    }

    public Date getBegintime() {
        return begintime;
    }

    public String getBegintimeString() {
        return AdUtil.dateFormat.format(this.begintime);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getShowclosebuttontype() {
        return showclosebuttontype;
    }

    public void setShowclosebuttontype(int showclosebutton) {
        this.showclosebuttontype = showclosebutton;
    }

    public int getAdurltype() {
        return adurltype;
    }

    public void setAdurltype(int adurltype) {
        this.adurltype = adurltype;
    }

    /**
     * Accepts only 0 through 7, the ADURLTYPE_ codes. For example, "7" sets the market type, while
     * "8" or "-1" is ignored and the default 1 stays. The int overload does no range check.
     */
    public void setAdurltype(String adurltype) {
        try {
            if (adurltype != null && !"".equals(adurltype)) {
                int _value = Integer.parseInt(adurltype);
                if (_value > -1 && _value < 8) {
                    this.adurltype = _value;
                }
            }
        } catch (Exception e) {
        }
    }

    public int getSortnum() {
        return sortnum;
    }

    public void setSortnum(int sortnum) {
        this.sortnum = sortnum;
    }

    /**
     * Keeps the current value for empty, non-positive or non-numeric text. Parse failures print a
     * stack trace instead of being dropped silently as in setDisplaytime(String). The int overload
     * stores any value.
     */
    public void setSortnum(String sortnum) {
        try {
            if (sortnum != null && !"".equals(sortnum)) {
                int _value = Integer.parseInt(sortnum);
                if (_value > 0) {
                    this.sortnum = _value;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getDayclicknum() {
        return dayclicknum;
    }

    public void setDayclicknum(int displaynum) {
        this.dayclicknum = displaynum;
    }

    /**
     * Same rule as setSortnum(String): only a positive parsed count replaces dayclicknum, so "0"
     * cannot reset it, while the int overload can.
     */
    public void setDayclicknum(String displaynum) {
        try {
            if (displaynum != null && !"".equals(displaynum)) {
                int _value = Integer.parseInt(displaynum);
                if (_value > 0) {
                    this.dayclicknum = _value;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public void setPosid(String posid) {
        this.posid = posid;
    }

    public String getPosid() {
        return posid;
    }

    public void setCloseCount(int closeCount) {
        this.closeCount = closeCount;
    }

    public int getCloseCount() {
        return closeCount;
    }

    public void setTimeoutCount(int timeoutCount) {
        this.timeoutCount = timeoutCount;
    }

    public int getTimeoutCount() {
        return timeoutCount;
    }

    public void setTokenid(String tokenid) {
        this.tokenid = tokenid;
    }

    public String getTokenid() {
        return tokenid;
    }
}
