package com.sina.iCar.second.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts a size in a TypedValue unit to pixels for the current display.
 */
public class DimensionPixelUtil {

	public static int getDimensionPixelSize(int unit, float value, Context context) {
		float px = TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
		return Math.round(px);
	}
}
