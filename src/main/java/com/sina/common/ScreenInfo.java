package com.sina.common;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Sizes that follow the screen, read by setScreenInfo(Activity). Until the first call they are
 * those of a 480 px wide screen at density 1.5. The layout params are for views whose parent is a
 * RelativeLayout.
 */
public class ScreenInfo {

	private static int screenWidth = 480;
	private static float density = 1.5f;

	public static void setScreenInfo(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		density = dm.density;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	/** Row height of the three-column picture grid: a third of the width at 4:3. */
	public static int getGridheight() {
		return screenWidth / 4;
	}

	/** Impression buttons in one row of testtypemessage_act and koubeimessage_act. */
	private static final int BUTTONS_PER_ROW = 3;

	/** The padding of those layouts on either side of the rows, in dp. */
	private static final int BUTTONS_ROW_PADDING = 6;

	// Impression buttons grow with their percentage between these bounds (pixels, font in sp). A row
	// of buttons at the widest fits in the screen's width less the layouts' padding.
	public static int getButtonsminhegit() {
		return screenWidth / 6;
	}

	public static int getButtonsmaxhegit() {
		return screenWidth / 4;
	}

	/** Five characters, then the percentage, at the smallest font fit in the smallest button (its side padding is 4dip). */
	public static int getButtonsminwidth() {
		return screenWidth * 7 / 32;
	}

	public static int getButtonsmaxwidth() {
		return (screenWidth - 2 * (int) (BUTTONS_ROW_PADDING * density + 0.5f)) / BUTTONS_PER_ROW;
	}

	public static int getButtonsminfont() {
		return 12;
	}

	public static float getButtonsmaxfont() {
		return 18f;
	}

	/** The headline gallery: full width, half as high. */
	public static ViewGroup.LayoutParams getMainGalleryLayoutParams() {
		return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth / 2);
	}

	/** One headline picture inside the gallery, the size of the gallery. */
	public static ViewGroup.LayoutParams getMainitemGalleryLayoutParams() {
		return new RelativeLayout.LayoutParams(screenWidth, screenWidth / 2);
	}

	/** The car-type cover-flow gallery: full width, half as high. */
	public static ViewGroup.LayoutParams getCar_type__galleryRParams() {
		return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth / 2);
	}

	/** WebView initial scale in percent: one CSS pixel per dp. */
	public static int getWebviewScaleNum() {
		return (int) (density * 100);
	}
}
