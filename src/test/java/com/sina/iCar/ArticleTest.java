/*
 * Drives the article screen and the screens it opens, such as the comment list, the Weibo binding
 * and the post screens, against the stub server. Helpers open an article with its news item placed
 * in the session, read the comment count, and work the comment dialog and the share menu. Each
 * test then checks what the user would see: the toasts, the counts, the rows, the started Intents
 * and what DataService stored.
 */
package com.sina.iCar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.bean.New;
import com.sina.bean.NewList;
import com.sina.bean.User;
import com.sina.common.ApplicationSession;
import com.sina.dao.JsonParserFactory;
import com.sina.db.DataService;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The news article, its comments, and mail / save / Weibo share. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

	/**
	 * Application context used for parsing, for connectivity and for starting the article.
	 */
	static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	/** Puts the headline newsid in the session as NewInformationAct's list click does and starts the article. */
	static ActivityController<NewInformationDetailAct> open(String newsid) throws Exception {
		// Fetches page 1 of the news list and puts the item whose newsid matches into the session
		// under "item"; if none matches, nothing is put. The article is then started with that
		// item.
		AppHost.startServer();
		NewList list = new NewList();
		JsonParserFactory.getInstance().getNewList(ctx(), list, 1);
		for (New n : list.nextall)
			if (n.newsid.equals(newsid)) ApplicationSession.setRequestParameter("item", n);
		ActivityController<NewInformationDetailAct> c = Robolectric.buildActivity(NewInformationDetailAct.class,
				new Intent(ctx(), NewInformationDetailAct.class)).setup();
		// The enabled show-all button is the sign that the article has finished loading its
		// comment count.
		AppHost.waitUntil(() -> c.get().findViewById(R.id.comment_show_all).isEnabled(), 5000);
		return c;
	}

	static String count(Activity a) {
		View v = a.findViewById(R.id.comment_count);
		// Gives "" when the count view is hidden, so "no count shown" differs from a shown number.
		return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
	}

	/** Clicks the view that opens the comment dialog and returns the dialog. */
	static Dialog input(View opener) {
		opener.performClick();
		// The dialog opened by that click is the newest one.
		return ShadowDialog.getLatestDialog();
	}

	/** Types text in the comment dialog and presses its publish button. */
	static void publish(Dialog d, String text) {
		((EditText) d.findViewById(R.id.publishcomment_dialog_input)).setText(text);
		d.findViewById(R.id.publishcomment_dialog_publish2).performClick();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Picks entry i of the share dialog (mail, save, Weibo). */
	static void share(Activity a, int i) {
		a.findViewById(R.id.comment__share).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
	}

	static String row(ListView lv, int i, int id) {
		return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString();
	}

	@Test
	public void newsRowOpensArticleWithCommentCount() throws Exception {
		Activity news = NewsTest.started();
		ListView lv = NewsTest.list(news);
		// Header rows, such as the banner ad, come before the news rows, so the first news row is
		// at index first.
		int first = lv.getHeaderViewsCount();
		lv.performItemClick(lv.getAdapter().getView(first, null, lv), first, first);
		Activity a = AppHost.follow(news);
		// The first news row is item 106, and its page is loaded by newsid.
		assertEquals("http://203.0.113.10/interface/get_newpage_bynewsid.php?newsid=106",
				shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
		AppHost.waitUntil(() -> "2".equals(count(a)), 5000);
	}

	@Test
	public void postedCommentCountsAndShowsInList() throws Exception {
		NewInformationDetailAct a = open("107").get();
		assertEquals("1", count(a));
		Dialog d = input(a.findViewById(R.id.onclickedittext));
		// The padded text is stored trimmed; the list row below shows it without the spaces.
		publish(d, "  动力不错 ");
		AppHost.waitUntil(() -> "2".equals(count(a)), 5000);
		assertEquals("发表成功", toast());
		assertFalse(d.isShowing());

		a.findViewById(R.id.comment_show_all).performClick();
		Activity list = AppHost.follow(a);
		// The list screen shows the count with a suffix, unlike the article's bare number.
		AppHost.waitUntil(() -> "2条".equals(((TextView) list.findViewById(R.id.comment_count)).getText().toString()), 5000);
		ListView lv = (ListView) list.findViewById(R.id.comment_listview);
		assertEquals("动力不错", row(lv, 0, R.id.message_title));
		// The list shows the newest comment first.
		assertEquals("期待上市", row(lv, 1, R.id.message_title));
	}

	/** A blank comment is stopped before it is sent; without a network the post fails and the dialog stays. */
	@Test
	public void refusedComments() throws Exception {
		NewInformationDetailAct a = open("108").get();
		Dialog d = input(a.findViewById(R.id.onclickedittext));
		publish(d, "   ");
		assertEquals("请输入评论内容", toast());
		assertTrue(d.isShowing());

		ConnectivityManager cm = (ConnectivityManager) ctx().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// Removing the active network makes the post fail. The saved info is restored afterwards
		// so that the server check below can reach the server.
		shadowOf(cm).setActiveNetworkInfo(null);
		publish(d, "好车");
		AppHost.waitUntil(() -> "发表失败".equals(toast()), 5000);
		assertTrue(d.isShowing());
		// After the failure the count stays hidden, and the server holds no comment for 108.
		assertEquals("", count(a));
		shadowOf(cm).setActiveNetworkInfo(net);
		assertEquals(0, JsonParserFactory.getInstance().getMessageListCount(ctx(), "108"));
	}

	/** A reply posted on the list screen quotes the comment and is added to the article's count on return. */
	@Test
	public void replyFromListCountsOnArticle() throws Exception {
		ActivityController<NewInformationDetailAct> c = open("110");
		assertEquals("1", count(c.get()));
		c.get().findViewById(R.id.comment_show_all).performClick();
		Activity list = AppHost.follow(c.get());
		// Pausing and stopping the article mirrors it going behind the list screen, so the restart
		// below runs its return path, which re-reads the count.
		c.pause().stop();
		ListView lv = (ListView) list.findViewById(R.id.comment_listview);
		AppHost.waitUntil(() -> lv.getAdapter() != null, 5000);
		Dialog d = input(lv.getAdapter().getView(0, null, lv).findViewById(R.id.message_bt_back));
		EditText text = (EditText) d.findViewById(R.id.publishcomment_dialog_input);
		// The reply dialog starts with the quoted comment, and the reply appends to that text.
		assertEquals("回复@老司机//[油耗多少]", text.getText().toString());
		publish(d, text.getText() + "百公里8升");
		AppHost.waitUntil(() -> "发表成功".equals(toast()), 5000);
		// The list now holds two rows, the reply at the top above the original comment.
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("回复@老司机//[油耗多少]百公里8升", row(lv, 0, R.id.message_title));
		list.finish();
		c.restart().start().resume();
		assertEquals("2", count(c.get()));
	}

	/** The first comment on a news item without any, posted on the list screen, shows in the list. */
	@Test
	public void firstCommentFromListShowsInList() throws Exception {
		NewInformationDetailAct a = open("111").get();
		a.findViewById(R.id.comment_show_all).performClick();
		Activity list = AppHost.follow(a);
		// A news item with no comments shows the empty toast on the list screen, and the publish
		// view there opens the dialog.
		AppHost.waitUntil(() -> "没有评论".equals(toast()), 5000);
		Dialog d = input(list.findViewById(R.id.submigdialog));
		publish(d, "第一条评论");
		AppHost.waitUntil(() -> "发表成功".equals(toast()), 5000);
		ListView lv = (ListView) list.findViewById(R.id.comment_listview);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("第一条评论", row(lv, 0, R.id.message_title));
		assertEquals("1条", ((TextView) list.findViewById(R.id.comment_count)).getText().toString());
		assertFalse(d.isShowing());
	}

	/** Save stores the news for Favourites and flips the entry to remove it; mail sends the title and link. */
	@Test
	public void saveAndMail() throws Exception {
		NewInformationDetailAct a = open("109").get();
		// Entry 1 toggles. The first press saves the item, and the second removes it.
		share(a, 1);
		AppHost.waitUntil(() -> "收藏成功".equals(toast()), 5000);
		ArrayList<New> saved = new ArrayList<New>();
		new DataService(a).getNewList(saved);
		assertEquals("头条新闻9", saved.get(0).getTitle());
		assertEquals("http://203.0.113.10/interface/get_newpage_bynewsid.php?newsid=109", saved.get(0).getUrl());
		share(a, 1);
		AppHost.waitUntil(() -> "已取消收藏".equals(toast()), 5000);
		assertFalse(new DataService(a).hasNew("109"));

		share(a, 0);
		Intent mail = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The mail carries the public article link, not the interface URL stored by save.
		assertEquals("头条新闻9\nhttp://auto.news.example/109.shtml", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void weiboShareWithoutAccountBindsThenPosts() throws Exception {
		NewInformationDetailAct a = open("106").get();
		// No account is bound, so the Weibo entry opens the binding screen first.
		assertFalse(ApplicationSession.isLoagin());
		share(a, 2);
		Activity bind = AppHost.follow(a);
		assertEquals(BindingAccountActivity.class, bind.getClass());
		((EditText) bind.findViewById(R.id.bindingaccount_username)).setText("driver");
		((EditText) bind.findViewById(R.id.bindingaccount_password)).setText("secret");
		bind.findViewById(R.id.bindingaccount_btn_login).performClick();
		AppHost.waitUntil(() -> bind.isFinishing(), 5000);
		User user = new DataService(bind).getCurrUser();
		assertEquals("driver", user.getUsername());
		// The stored user's token is the one placed in the session under "Token".
		assertEquals(ApplicationSession.getSessionParameter("Token"), user.getToken());
		assertTrue(ApplicationSession.isLoagin());

		Activity post = AppHost.follow(bind);
		assertEquals("头条新闻6\nhttp://auto.news.example/106.shtml",
				((EditText) post.findViewById(R.id.idea)).getText().toString());
		// The post screen's send button has the same id as the binding screen's login button.
		post.findViewById(R.id.bindingaccount_btn_login).performClick();
		AppHost.waitUntil(() -> post.isFinishing(), 5000);
		assertEquals("分享成功", toast());
	}

	@Test
	public void weiboLoginRefusesEmptyPassword() throws Exception {
		AppHost.startServer();
		Activity bind = AppHost.launch(BindingAccountActivity.class, new Intent());
		((EditText) bind.findViewById(R.id.bindingaccount_username)).setText("driver");
		((EditText) bind.findViewById(R.id.bindingaccount_password)).setText("  ");
		bind.findViewById(R.id.bindingaccount_btn_login).performClick();
		assertEquals("用户名密码不能为空", toast());
		assertFalse(bind.isFinishing());
		assertNull(new DataService(bind).getCurrUser());
	}
}
