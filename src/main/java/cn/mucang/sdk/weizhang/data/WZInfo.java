/*
 * Immutable record of one violation. Every field is set once in the constructor and only read
 * afterwards, so an instance can be shared freely.
 */
package cn.mucang.sdk.weizhang.data;

/**
 * One violation: when, where, what, the fine and the points.
 */
public class WZInfo {

	private final String time;
	private final String place;
	private final String reason;
	/**
	 * The fine and the points are plain ints, so a missing value in the source arrives as whatever
	 * the caller passed, often 0.
	 */
	private final int punish;
	private final int score;

	public WZInfo(String time, String place, String reason, int punish, int score) {
		this.time = time;
		this.place = place;
		this.reason = reason;
		this.punish = punish;
		this.score = score;
	}

	public String getTime() {
		return time;
	}

	public String getPlace() {
		return place;
	}

	public String getReason() {
		return reason;
	}

	public int getPunish() {
		return punish;
	}

	public int getScore() {
		return score;
	}
}
