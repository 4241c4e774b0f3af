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

	// Impression buttons grow with their percentage between these bounds (pixels, font in sp).
	public static int getButtonsminhegit() {
		return screenWidth / 8;
	}

	public static int getButtonsmaxhegit() {
		return screenWidth / 4;
	}

	public static int getButtonsminwidth() {
		return screenWidth / 5;
	}

	public static int getButtonsmaxwidth() {
		return screenWidth * 2 / 5;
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
