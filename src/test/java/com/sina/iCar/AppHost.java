package com.sina.iCar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.galvevio.mobileads.view.AdFullScreenImageDialog;

import stubserver.StubServer;

/**
 * The app's host under Robolectric: starts the replacement server, launches screens and follows
 * the Intents that a screen starts, as the Android system would.
 */
public class AppHost {

	public static void startServer() throws Exception {
		settle();
		StubServer.start();
	}

	/** The names of the other threads that are running the app's code. */
	static String appThreads() {
		StringBuilder names = new StringBuilder();
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
			for (StackTraceElement f : t.getValue())
				if (t.getKey() != Thread.currentThread() && f.getClassName().matches("(cn|unnamed|com\\.sina|com\\.lanbelia)\\..*")) {
					names.append(' ').append(t.getKey().getName());
					break;
				}
		return names.toString();
	}

	/**
	 * Waits (10 s at most) until no other thread runs the app's code and the main looper has taken
	 * what they posted (and what that started), twice in a row, so that nothing that an earlier
	 * test left running (loaders, image and ad fetches) lands in the middle of what follows.
	 */
	public static void settle() throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		for (int quiet = 0; quiet < 2 && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			quiet = appThreads().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (!appThreads().isEmpty()) System.err.println("AppHost: still running:" + appThreads());
	}

	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Launches the screen that the given one started last; fails if it started none. */
	public static Activity follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		return launch(cls, next);
	}

	/**
	 * Runs the main looper (advancing its clock) until the condition holds, then lets it take what
	 * is due (what a worker posted before the end that the condition saw); fails after the time limit.
	 */
	public static void waitUntil(BooleanSupplier cond, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (cond.getAsBoolean()) {
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			Thread.sleep(20);
		}
	}

	/**
	 * Starts the app as the launcher does and returns the first screen that the splash opens, once
	 * that screen has shown its full-screen ad (so that the ad comes in no later step).
	 */
	public static Activity start() throws Exception {
		startServer();
		StartSplashAct splash = launch(StartSplashAct.class, new Intent(Intent.ACTION_MAIN));
		waitUntil(() -> splash.isFinishing(), 5000);
		Activity first = follow(splash);
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AdFullScreenImageDialog && ShadowDialog.getLatestDialog().isShowing(), 10000);
		return first;
	}
}
