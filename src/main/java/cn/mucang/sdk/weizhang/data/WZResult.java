/*
 * Mutable holder of a query's outcome: a success flag, the WZInfo list, an update time, error text
 * and a failure code, an optional Redirect, and the car's number, type, colour and expiry as
 * reported. Each outer field is filled by its setter and read by its getter. Nothing here checks
 * one field against another.
 */
package cn.mucang.sdk.weizhang.data;

import java.util.Date;
import java.util.List;

/**
 * The outcome of a violation query.
 */
public class WZResult {

	/**
	 * Fields start at Java defaults (false, null, 0) until a setter runs, so an unfilled result
	 * reads as failed with no list.
	 */
	private boolean result;
	/**
	 * Stored and returned as given, not copied, so the caller and this object share one list.
	 */
	private List<WZInfo> weizhangList;
	/**
	 * A Date is mutable and is likewise shared rather than copied.
	 */
	private Date lastUpdateTime;
	private String errorInfo;
	private int failtype;
	private Redirect redirect;
	private String carNumber;
	private String carType;
	private String carColor;
	private String carExpired;

	/**
	 * A page the user is sent to instead of a result.
	 */
	public static class Redirect {

		private boolean force;
		/**
		 * Null until setUrl runs, so getUrl may return null.
		 */
		private String url;

		public void setForce(boolean force) {
			this.force = force;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public List<WZInfo> getWeizhangList() {
		return weizhangList;
	}

	public void setWeizhangList(List<WZInfo> weizhangList) {
		this.weizhangList = weizhangList;
	}

	public Date getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(Date lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}

	public int getFailtype() {
		return failtype;
	}

	public void setFailtype(int failtype) {
		this.failtype = failtype;
	}

	public Redirect getRedirect() {
		return redirect;
	}

	public void setRedirect(Redirect redirect) {
		this.redirect = redirect;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getCarColor() {
		return carColor;
	}

	public void setCarColor(String carColor) {
		this.carColor = carColor;
	}

	public String getCarExpired() {
		return carExpired;
	}

	public void setCarExpired(String carExpired) {
		this.carExpired = carExpired;
	}
}
