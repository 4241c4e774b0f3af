/*
 * Runs the app through AppHost.start, waits for News to load, and then prints the screen name, the
 * selected category, each focus-gallery label and the news titles. It reads everything from the
 * views, so it reports what the screen would show.
 */
package com.sina.iCar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the app as the launcher does, waits until News has
 * loaded and prints what the screen shows. Not a test: the normal run skips it by its name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Activity news = AppHost.start();
		// Waits for the news list, which loads after the full-screen ad that start() already
		// waited for.
		AppHost.waitUntil(() -> !NewsTest.titles(news).isEmpty(), 15000);
		System.out.println("Screen: " + news.getClass().getSimpleName());
		// menus[i] pairs with shown[i]. A menu whose drawable was created from its shown variant
		// is the selected category.
		int[] menus = { R.id.menu1, R.id.menu2, R.id.menu3, R.id.menu4, R.id.menu5, R.id.menu6 };
		int[] shown = { R.drawable.newinformationact_hidden_menu12, R.drawable.newinformationact_hidden_menu22,
				R.drawable.newinformationact_hidden_menu32, R.drawable.newinformationact_hidden_menu42,
				R.drawable.newinformationact_hidden_menu52, R.drawable.newinformationact_hidden_menu62 };
		for (int i = 0; i < menus.length; i++) {
			ImageView menu = (ImageView) news.findViewById(menus[i]);
			if (shadowOf(menu.getDrawable()).getCreatedFromResId() == shown[i])
				System.out.println("Category: " + menu.getContentDescription());
		}
		Gallery gallery = (Gallery) news.findViewById(R.id.main_gallery);
		TextView label = (TextView) news.findViewById(R.id.labletext);
		System.out.println("Focus gallery:");
		// The null check lets screens without the gallery print an empty section.
		for (int i = 0; gallery != null && i < gallery.getCount(); i++) {
			gallery.setSelection(i);
			final int at = i;
			// The label changes only after the main looper handles the selection, so the loop
			// waits for the new position before it reads the text.
			AppHost.waitUntil(() -> gallery.getSelectedItemPosition() == at, 2000);
			System.out.println("  " + label.getText());
		}
		System.out.println("News list:");
		for (String t : NewsTest.titles(news))
			System.out.println("  " + t);
	}
}
