/*
 * Debug logging entry points; the overload taking only a context forwards its messages with
 * String.class as the class argument.
 */
package com.sina.log;

import android.content.Context;

public class LogUitl {
	public static void debug(Context context,String... messages) {
		debug(String.class,context,messages);
	}

	public static void debug(Class<?> currClass,Context context,String... messages) {
	}

	private static final String CONSOLE = "CONSOLE";
}
