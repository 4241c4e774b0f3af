package cn.galvevio.mobileads;

/**
 * 广告位尺寸，高度以dp计
 */
public final class AdSize {

	public static final AdSize BANNER = new AdSize(50, "BANNER");
	public static final AdSize IAB_MRECT = new AdSize(250, "IAB_MRECT");
	public static final AdSize IAB_BANNER = new AdSize(60, "IAB_BANNER");
	public static final AdSize IAB_LEADERBOARD = new AdSize(90, "IAB_LEADERBOARD");
	/** The full-screen dialog fills the window, so it has no height of its own. */
	public static final AdSize FULLSCREEN = new AdSize(0, "fullscreen");

	private final float height;
	private final String name;

	private AdSize(float height, String name) {
		this.height = height;
		this.name = name;
	}

	public float getHeight() {
		return height;
	}

	/**
	 * BannerAd compares this with "fullscreen".
	 */
	@Override
	public String toString() {
		return name;
	}
}
