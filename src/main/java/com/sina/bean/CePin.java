/*
 * Holds one test review as public strings, with four sub-scores packed into fenshu as
 * '#'-separated numbers. getScores parses all four into a reused float array at half scale. Each
 * per-score getter splits fenshu again and caches one part in its own field, so those fields
 * reflect fenshu only after their getter runs. An empty fenshu yields zeros from both paths.
 */
package com.sina.bean;

public class CePin {
	public String liangdian = "";//亮点
	public String buzu="";//不足
	public String fenshu="";//得分(内饰分,外观分,车内分,车联性能分)
	public String pingyu="";//评语
	public String lianjie="";//链接
	public String jiasu="";//百km加速时间 累计油耗，正常油耗 ＃ 大约续航 理论油耗 ＃ 一公里电费 
	public String shache="";//百km刹车距离*1*1*1 ＃ 120km/h刹车时间*1*1*1
	public String youhao="";//80km/h等速百km*1*1*1 ＃ 油耗                   电耗
	public String ceshishijian="";//测试时间
	public String didian="";//测试地点
	public String lukuang="";//路况
	public String xingming="";//测试者姓名
	public String zhaopian="";//配图  侧 前45度 后
	public String neishifen="";//内饰分
	public String waiguan="";//外观分
	public String chenei="";//车内分
	public String chelianxingneng="";//车联性能
	/**
	 * Four slots, one per sub-score; getScores fills and returns this same array, so a caller
	 * holding an earlier result sees it change.
	 */
	private float[] scores = new float[4];

	public float[] getScores() {
		if ("".equals(fenshu)) {
			for (int i = 0; i < scores.length; i++) {
				scores[i] = 0;
			}
		} else {
			// Splitting "8#6#7#9" gives four parts, stored halved as 4, 3, 3.5 and 4.5. A
			// non-numeric part throws NumberFormatException, more than four parts run past the
			// array, and fewer leave the remaining slots as they were.
			String[] scoress = fenshu.split("#");
			for (int i = 0; i < scoress.length; i++) {
				scores[i] = Float.parseFloat(scoress[i]) / 2;
			}
		}
		return scores;
	}

	public void setScores(float[] scores) {
		this.scores = scores;
	}

	/**
	 * Recomputed from part 0 of fenshu on every call, overwriting whatever setNeishifen stored; an
	 * empty fenshu gives "0".
	 */
	public String getNeishifen() {
		if ("".equals(fenshu)) {
			neishifen = "0";
		} else {

			neishifen = fenshu.split("#")[0];
		}
		return neishifen;
	}

	public void setNeishifen(String neishifen) {
		this.neishifen = neishifen;
	}

	public String getWaiguan() {
		if ("".equals(fenshu)) {
			waiguan = "0";
		} else {
			// Needs at least two '#' parts, or indexing past the split array throws.
			waiguan = fenshu.split("#")[1];
		}

		return waiguan;
	}

	public void setWaiguan(String waiguan) {
		this.waiguan = waiguan;
	}

	public String getChenei() {
		if ("".equals(fenshu)) {
			chenei = "0";
		} else {
			chenei = fenshu.split("#")[2];
		}

		return chenei;
	}

	public void setChenei(String chenei) {
		this.chenei = chenei;
	}

	/**
	 * Reads part 3, so fenshu must hold four parts here.
	 */
	public String getChelianxingneng() {
		if ("".equals(fenshu)) {
			chelianxingneng = "0";
		} else {
			chelianxingneng = fenshu.split("#")[3];
		}

		return chelianxingneng;
	}

	public void setChelianxingneng(String chelianxingneng) {
		this.chelianxingneng = chelianxingneng;
	}

	public String getLiangdian() {
		return liangdian;
	}
	public void setLiangdian(String liangdian) {
		this.liangdian = liangdian;
	}
	public String getBuzu() {
		return buzu;
	}
	public void setBuzu(String buzu) {
		this.buzu = buzu;
	}
	public String getFenshu() {
		return fenshu;
	}
	public void setFenshu(String fenshu) {
		this.fenshu = fenshu;
	}
	public String getPingyu() {
		return pingyu;
	}
	public void setPingyu(String pingyu) {
		this.pingyu = pingyu;
	}
	public String getLianjie() {
		return lianjie;
	}
	public void setLianjie(String lianjie) {
		this.lianjie = lianjie;
	}
	public String getJiasu() {
		return jiasu;
	}
	public void setJiasu(String jiasu) {
		this.jiasu = jiasu;
	}
	public String getShache() {
		return shache;
	}
	public void setShache(String shache) {
		this.shache = shache;
	}
	public String getYouhao() {
		return youhao;
	}
	public void setYouhao(String youhao) {
		this.youhao = youhao;
	}
	public String getCeshishijian() {
		return ceshishijian;
	}
	public void setCeshishijian(String ceshishijian) {
		this.ceshishijian = ceshishijian;
	}
	public String getDidian() {
		return didian;
	}
	public void setDidian(String didian) {
		this.didian = didian;
	}
	public String getLukuang() {
		return lukuang;
	}
	public void setLukuang(String lukuang) {
		this.lukuang = lukuang;
	}
	public String getXingming() {
		return xingming;
	}
	public void setXingming(String xingming) {
		this.xingming = xingming;
	}
	public String getZhaopian() {
		return zhaopian;
	}
	public void setZhaopian(String zhaopian) {
		this.zhaopian = zhaopian;
	}
	/**
	 * Prints the cached score fields as they stand, so they show empty strings until their getters
	 * or setters have run.
	 */
	@Override
	public String toString() {
		return "CePin [liangdian=" + liangdian + ", buzu=" + buzu
				+ ", fenshu=" + fenshu + ", pingyu=" + pingyu + ", lianjie="
				+ lianjie + ", jiasu=" + jiasu + ", shache=" + shache
				+ ", youhao=" + youhao + ", ceshishijian=" + ceshishijian
				+ ", didian=" + didian + ", lukuang=" + lukuang + ", xingming="
				+ xingming + ", zhaopian=" + zhaopian + ", neishifen="
				+ neishifen + ", waiguan=" + waiguan + ", chenei=" + chenei
				+ ", chelianxingneng=" + chelianxingneng + "]";
	}
	
}
