/*
 * Robolectric tests for the start screen NewInformationAct: the headline list and gallery, the
 * update check at launch, navigation between the four sections through the composer menu, exit
 * through a dialog on the back key, news categories, paging, pull-to-refresh, and the retry view
 * shown without a connection. titles reads only the adapter that the HeaderViewListAdapter wraps,
 * so refresh headers and footers are left out. reload treats a new ListView instance as the sign
 * that the screen has been rebuilt, and it also waits for rows so that an empty new list does not
 * end the wait.
 */
package com.sina.iCar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.bean.MyProcessbar;
import com.sina.iCar.second.MainActivity;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start, the four sections and exit, and the news categories. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	static ListView list(Activity news) {
		return (ListView) news.findViewById(R.id.mainlistview);
	}

	/** The titles of the news rows that the list shows (headers and footer left out). */
	static List<String> titles(Activity news) {
		List<String> t = new ArrayList<String>();
		ListView lv = list(news);
		// Before the first load the list or its adapter can be null, and then no titles are
		// returned.
		if (lv == null || lv.getAdapter() == null) return t;
		Adapter rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < rows.getCount(); i++)
			t.add(((TextView) rows.getView(i, null, lv).findViewById(R.id.newinformationact_listview_item_title)).getText().toString());
		return t;
	}

	/** Does what the user does, then waits until the screen is rebuilt with a filled list. */
	static void reload(Activity news, Runnable click) throws Exception {
		ListView before = list(news);
		click.run();
		// Waiting for a non-empty list as well keeps the wait from ending on a rebuilt list that
		// has not filled yet.
		AppHost.waitUntil(() -> list(news) != before && !titles(news).isEmpty(), 10000);
	}

	static Activity started() throws Exception {
		Activity news = AppHost.start();
		AppHost.waitUntil(() -> !titles(news).isEmpty(), 10000);
		return news;
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The composer's toggle lies inside the window, where a finger can reach it. */
	static void composerInWindow(Activity a) {
		// Idling lets layout finish, so the toggle's size and window position are settled before
		// they are checked.
		shadowOf(Looper.getMainLooper()).idle();
		View toggle = a.findViewById(R.id.composer_buttons_show_hide_button);
		int[] xy = new int[2];
		toggle.getLocationInWindow(xy);
		// The toggle must have a height and lie fully inside the decor view, from its top edge to
		// its bottom edge.
		assertTrue(toggle.getHeight() > 0 && xy[1] >= 0 && xy[1] + toggle.getHeight() <= a.getWindow().getDecorView().getHeight());
	}

	static String next(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void launchOpensHeadlinesAndTakesTheUpdateCheck() throws Exception {
		// Starting from true means the flag can only become false when this launch's check
		// answers.
		StartSplashAct.islastversio = true;
		Activity news = started();
		assertTrue(news instanceof NewInformationAct);
		// the server's 3.1.0 is newer than the app's 3.0.0
		AppHost.waitUntil(() -> !StartSplashAct.islastversio, 5000);
		AdapterView<?> gallery = (AdapterView<?>) news.findViewById(R.id.main_gallery);
		assertEquals(5, gallery.getAdapter().getCount());
		List<String> t = titles(news);
		// Ten headlines show in the list, and 头条新闻6 is first.
		assertEquals(10, t.size());
		assertEquals("头条新闻6", t.get(0));
		// a row's spinner, hidden once its picture is in, stops turning
		MyProcessbar spinner = (MyProcessbar) list(news).findViewById(R.id.progress);
		AppHost.waitUntil(() -> spinner.getVisibility() == View.INVISIBLE, 10000);
		Drawable frame = spinner.getDrawable();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The same drawable after two seconds shows that the hidden spinner's animation has
		// stopped.
		assertSame(frame, spinner.getDrawable());
	}

	/**
	 * All permissions are allowed, so installing and removing this manager works. Only System.exit
	 * is blocked, and it throws with the exit status so the test can assert it.
	 */
	static class NoExit extends SecurityManager {
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkExit(int status) {
			throw new SecurityException("exit " + status);
		}
	}

	@Test
	public void menusOpenTheSectionsAndBackExits() throws Exception {
		Activity news = started();
		composerInWindow(news);
		click(news, R.id.composer_buttons_show_hide_button);
		assertEquals(View.VISIBLE, news.findViewById(R.id.composer_button_2).getVisibility());
		// Button 2 is checked visible first, since the toggle has to open the menu before its
		// buttons can be clicked.
		click(news, R.id.composer_button_2);
		Activity types = AppHost.follow(news);
		assertTrue(types instanceof SearchCarTypePage);
		composerInWindow(types);
		click(types, R.id.composer_buttons_show_hide_button);
		click(types, R.id.composer_button_4);
		Activity more = AppHost.follow(types);
		assertTrue(more instanceof MoreMenuSettingAct);
		composerInWindow(more);
		click(more, R.id.composer_buttons_show_hide_button);
		click(more, R.id.composer_button_3);
		Activity tools = AppHost.follow(more);
		assertTrue(tools instanceof MainActivity);
		composerInWindow(tools);
		// The news screen is still alive under the later screens, so its side menu can be used
		// after them.
		click(news, R.id.main_menu_swtich);
		assertEquals(View.VISIBLE, news.findViewById(R.id.menu_group).getVisibility());
		click(news, R.id.main_menu4);
		assertEquals(MainActivity.class.getName(), next(news));

		news.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		// The back key only asks; the screen does not finish until the exit is confirmed.
		assertFalse(news.isFinishing());
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new NoExit());
		try {
			ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// The click must reach System.exit, which throws through NoExit; reaching this line
			// means no exit was attempted.
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// The earlier security manager is put back whatever happens, so later tests can exit
			// normally.
			System.setSecurityManager(old);
		}
		assertTrue(news.isFinishing());
	}

	@Test
	public void categoryShowsItsOwnNewsAndTheNextPageAppends() throws Exception {
		Activity news = started();
		click(news, R.id.main_titlebarR);
		reload(news, () -> click(news, R.id.menu2));
		assertEquals(Arrays.asList("新车新闻1", "新车新闻2", "新车新闻3"), titles(news));
		// a pull on a list whose rows all fit reloads page 1, as on a long list
		reload(news, () -> pull(list(news)));
		assertEquals(Arrays.asList("新车新闻1", "新车新闻2", "新车新闻3"), titles(news));
		// 全部 keeps all of its items in the list: none is split off into a gallery head
		click(news, R.id.main_titlebarR);
		reload(news, () -> click(news, R.id.menu6));
		assertEquals(Arrays.asList("全部新闻1", "全部新闻2", "全部新闻3", "全部新闻4"), titles(news));
		// The 全部 category has no gallery view at all.
		assertEquals(null, news.findViewById(R.id.main_gallery));

		click(news, R.id.main_titlebarR);
		reload(news, () -> click(news, R.id.menu1));
		ListView lv = list(news);
		// Selecting the last row puts the list at its end, which is the condition for loading the
		// next page.
		lv.setSelection(lv.getCount() - 1);
		AppHost.waitUntil(() -> lv.getLastVisiblePosition() == lv.getCount() - 1, 5000);
		((NewInformationAct) news).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// the worker appends in place: read the rows once the handler's refresh has let the next page be asked for
		AppHost.waitUntil(() -> ((NewInformationAct) news).continueFlag && titles(news).size() == 12, 10000);
		assertEquals("头条新闻17", titles(news).get(11));

		// a pull (or tap) on the refresh header reloads page 1
		View header = ((HeaderViewListAdapter) lv.getAdapter()).getView(0, null, lv);
		reload(news, () -> header.performClick());
		assertEquals(10, titles(news).size());
	}

	/** A finger that pulls the list down by 300 px and lets go. */
	static void pull(ListView lv) {
		long t = SystemClock.uptimeMillis();
		// One DOWN event at y 20, seven MOVE events at 60 through 300, and one UP event at 340;
		// the loop then ends at 380.
		for (int y = 20, action = MotionEvent.ACTION_DOWN; y <= 340; y += 40, action = y < 340 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP) {
			// Event time grows with distance, so the gesture moves forward in time, at x 100 with
			// no meta state.
			MotionEvent e = MotionEvent.obtain(t, t + y, action, 100, y, 0);
			lv.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	@Test
	public void withoutConnectionRedoShowsAndRetries() throws Exception {
		Activity news = started();
		click(news, R.id.main_titlebarR);
		reload(news, () -> click(news, R.id.menu2));
		ConnectivityManager cm = (ConnectivityManager) news.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// Clearing the active network makes the next load see no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		click(news, R.id.main_titlebarR);
		click(news, R.id.menu1);
		View redoView = news.findViewById(R.id.buttons_layout);
		AppHost.waitUntil(() -> redoView.getVisibility() == View.VISIBLE, 10000);
		// The retry view replaces the list, and the list is hidden.
		assertEquals(View.INVISIBLE, list(news).getVisibility());

		// With the network restored, redo must rebuild the list with the headlines again.
		shadowOf(cm).setActiveNetworkInfo(net);
		reload(news, () -> click(news, R.id.redo));
		assertEquals("头条新闻6", titles(news).get(0));
	}
}
