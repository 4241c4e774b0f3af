/*
 * Shows one news item in a WebView and lets the user post a comment, see the comment count, email,
 * favorite or share the item, and view a banner ad. The item comes from ApplicationSession under
 * "item" and must be set before this screen opens. Slow work runs as RefreshThread tasks on a
 * single-thread pool; each task reports back by posting a message code to refreshHander, which
 * updates views on the main thread. The shared fields are item, countsize, contextStr and the
 * items labels. onDestroy calls forceStop() first so that late tasks and messages are ignored.
 */
package com.sina.iCar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvevio.mobileads.Ad;
import cn.galvevio.mobileads.AdListener;
import cn.galvevio.mobileads.AdRequest;
import cn.galvevio.mobileads.util.LogUtils;
import cn.galvevio.mobileads.view.BannerAd;

import com.sina.bean.New;
import com.sina.cache.AppConstants;
import com.sina.cache.GPSVolume;
import com.sina.common.ApplicationSession;
import com.sina.common.ForwardsUtil;
import com.sina.common.ScreenInfo;
import com.sina.common.ToastUtil;
import com.sina.dao.JsonParserFactory;
import com.sina.db.DataService;
import com.sina.db.SettingSharePreference;
import com.sina.db.ShareContent;
import com.sina.db.ShareService;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 查看新闻详情界面
 */
public class NewInformationDetailAct extends BaseActivity implements
		View.OnClickListener ,GPSVolume.ThreeGVolumeListner
{
	
	private Button back;
	private Button comment__share;
	private Button comment_show_all;
	private Dialog dialog;
	DataService mDataService;
	private EditText publishcomment_dialog_input;// 输入评论

	private Context context = this;
	public WebView webView = null;
	private New item = null;
	public WebSettings mWebSettings = null;
	private JsonParserFactory mJsonParserFactory = null;
	private EditText onclickedittext = null;
	private Button submitbutton = null;// 点击发表
	RelativeLayout simpleLayout = null;

	private TextView comment_count = null;// 评论数量

	/**
	 * A single worker thread, so background jobs run one at a time in the order they were
	 * submitted.
	 */
	public ExecutorService pool = Executors.newFixedThreadPool(1);
	/**
	 * The trimmed comment text. onClick sets it before the publish job is queued, and the pool
	 * thread reads it later.
	 */
	private String contextStr = "";
	/**
	 * Created when the activity is built on the main thread, so dealUiUpdate runs there. Its codes
	 * come from RefreshThread.setMessageByID and from sendInformMessageDeal.
	 */
	private Handler refreshHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Once forceStop() has been called in onDestroy, messages are dropped here so no view
			// is touched after teardown.
			if (isForceStop()) {
				return;
			}
			dealUiUpdate(msg);
		}

		private void dealUiUpdate(Message msg) {
			// The layout id and view id reused as codes must stay distinct from 1, 2, -1 to -4 and
			// -10000, because they share one switch with those codes.
			switch (msg.what) {
			case -10000:
				messageNetForUser(context);
				SettingSharePreference.setHasShow(context, true);
				break;
			case 1:
				ToastUtil.shortToast(context, "收藏成功");
				// Flipping the label makes the next openDialog offer the opposite action at index
				// 1.
				items[1] = "取消收藏";
				break;
			case -1:
				ToastUtil.shortToast(context, "收藏失败");
				break;
			case -3:
				items[1] = "收藏";
				ToastUtil.shortToast(context, "已取消收藏");
				break;
			case 2:
				ToastUtil.shortToast(context, "分享成功");
				dimissProgressDialog();
				break;
			case -2:
				ToastUtil.shortToast(context, "分享失败");
				dimissProgressDialog();
				break;
			// countsize was written by the pool thread before this message was sent. Zero hides
			// the badge, and the full-list button is enabled only now.
			case R.layout.comments_listactivity:
				if (countsize >0) {
					comment_count.setVisibility(View.VISIBLE);
					comment_count.setText(countsize + "");
				}else
				{
					comment_count.setVisibility(View.INVISIBLE);
				}
				comment_show_all.setEnabled(true);
				break;
			// The count is bumped locally instead of being fetched again, for example 3 becomes 4
			// after a successful post.
			case R.id.publishcomment_dialog_publish2:
				ToastUtil.shortToast(context, "发表成功");
				publishcomment_dialog_input.setText("");
				dialog.dismiss();
				countsize++;
				comment_count.setVisibility(View.VISIBLE);
				comment_count.setText(countsize + "");
				comment_show_all.setEnabled(true);
				dimissProgressDialog();
				closeKeyBorad();
				break;
			case -4:
				ToastUtil.shortToast(context, "发表失败");
				dimissProgressDialog();
				break;
			}

		}
	};

	private int countsize = 0;// 评论总数
	/**
	 * Menu labels for openDialog. Index 0 is email, 1 is the favorite toggle, 2 is the microblog
	 * share, matching the cases in openDialog's click handler.
	 */
	String[] items = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		release();
		// onRestart adds this counter to countsize and zeroes it again. Resetting it here keeps
		// counts left over from earlier screens out.
		JsonParserFactory.count=0;
		ScreenInfo.setScreenInfo(this);
		items = new String[] { "发送邮件", "收藏", "分享到新浪微博" };
		mDataService = new DataService(context);
		// The next line calls toString on the item, so opening this screen without "item" set
		// fails at once.
		item = (New) ApplicationSession.getRequestParameter("item");
		Log.v("", item.toString());
		mJsonParserFactory = JsonParserFactory.getInstance();
		setContentView(R.layout.comments_activity);
		Button publish=null;
		comment_count = (TextView) findViewById(R.id.comment_count);
		webView = (WebView) findViewById(R.id.webview);
		onclickedittext = (EditText) findViewById(R.id.onclickedittext);
		onclickedittext.setOnClickListener(this);
		back = (Button) findViewById(R.id.back);
		publish = (Button) findViewById(R.id.publish);
		publish.setOnClickListener(this);
		comment__share = (Button) findViewById(R.id.comment__share);
		comment_show_all = (Button) findViewById(R.id.comment_show_all);
		back.setOnClickListener(this);

		comment__share.setOnClickListener(this);
		comment_show_all.setOnClickListener(this);

		// Stays disabled until the comment-count job reports back. If that job throws, no message
		// is sent and the button stays disabled.
		comment_show_all.setEnabled(false);
		mWebSettings = webView.getSettings();
		mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebSettings.setJavaScriptEnabled(false);
		mWebSettings.setSupportZoom(true);
		mWebSettings.setBuiltInZoomControls(true);
		webView.clearCache(true);
		webView.setInitialScale(ScreenInfo.getWebviewScaleNum());
		mWebSettings.setDefaultFontSize(25);
		webView.loadUrl(item.getUrl());
		webView.setWebViewClient(new MyWeb());
		// The initial favorite label depends on whether DataService already stores this newsid.
		if (!mDataService.hasNew(item.getNewsid()))
		{
			items[1] = "收藏";
		} else {
			items[1] = "取消收藏";
		}

		pool.execute(new RefreshThread(R.layout.comments_listactivity));
		initAD();
	}

	private void initAD() {
		bannerAd_page = (BannerAd) findViewById(R.id.banner_page);
		bannerAd_page.loadAd(new AdRequest());
		// Only onADClicked does anything: it opens the ad URL with ACTION_VIEW.
		bannerAd_page.setAdListener(new AdListener() {

			@Override
			public void onReceiveAd(Ad paramAd) {
			}

			@Override
			public void onPresentScreen(Ad paramAd) {
			}

			@Override
			public void onLeaveApplication(Ad paramAd) {
			}

			@Override
			public void onHideBanner(Ad paramAd) {
			}

			@Override
			public void onFailedToReceiveAd(Ad paramAd,
					AdRequest.ErrorCode paramErrorCode) {
			}

			@Override
			public void onDismissScreen(Ad paramAd) {
			}

			@Override
			public void onADClicked(Ad paramAd, String adUrl) {
				Uri uri = Uri.parse(adUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				LogUtils.debug("========================");
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The stop flag is set before the pool is shut down, so running or queued tasks return
		// early and their messages are ignored.
		forceStop();
		webView.clearCache(false);
		webView=null;
		pool.shutdownNow();
		pool = null;
		release();
		System.gc();
		Log.v("", "onDestroy");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Adds the comments counted while another screen was open, for example 2 plus a counter of
		// 1 gives 3.
		countsize+=JsonParserFactory.count;
		JsonParserFactory.count=0;
		if(countsize>0)
		{
			comment_count.setVisibility(View.VISIBLE);
			comment_count.setText(countsize+"");
		}else
		{
			comment_count.setVisibility(View.INVISIBLE);
		}
	}

	public void release() {

		back = null;
		comment__share = null;
		comment_show_all = null;
		webView = null;
		item = null;
		mWebSettings = null;
		mJsonParserFactory = null;
		publishcomment_dialog_input = null;
		onclickedittext = null;
		submitbutton = null;
		mDataService = null;
		simpleLayout = null;
		comment_count = null;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.comment_show_all:
			// The comment list screen reads the item from the same session key.
			ApplicationSession.setRequestParameter("item", item);
			ForwardsUtil.forwardsNext(NewInformationPinLunListAct.class,
					context);
			break;
		case R.id.comment__share:
			openDialog();
			break;

		case R.id.onclickedittext:
			// A new input dialog is built on every tap, and the input and submit fields are
			// rebound to it.
			dialog = new Dialog(this, R.style.customer);
			dialog.setCanceledOnTouchOutside(true);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.simpleinput);
			publishcomment_dialog_input = (EditText) dialog
					.findViewById(R.id.publishcomment_dialog_input);
			submitbutton = (Button) dialog
					.findViewById(R.id.publishcomment_dialog_publish2);
			submitbutton.setOnClickListener(this);
			Window window = dialog.getWindow();
			window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			window.setFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					switch (keyCode) {
					case android.view.KeyEvent.KEYCODE_BACK:
						NewInformationDetailAct.this.dialog.dismiss();
						break;
					default:
						break;
					}
					// Returning false lets the default back handling run as well after the manual
					// dismiss.
					return false;
				}
			});
			dialog.show();
			openKeyBorad();

			break;
		case R.id.publishcomment_dialog_publish2:

			contextStr = publishcomment_dialog_input.getText().toString()
					.trim();
			// Input made only of spaces trims to an empty string, so it gets the prompt instead of
			// being sent.
			if ("".equals(contextStr)) {
				ToastUtil.shortToast(context, "请输入评论内容");
			} else {
				simpleProgressDialog(context, "提交中...");
				// The handler dismisses this progress dialog on both the success code and -4.
				pool.execute(new RefreshThread(R.id.publishcomment_dialog_publish2));
			}

			break;
		case R.id.publish:
			ToastUtil.shortToast(context, "请输入评论内容");
			break;
		}

	}

	/**
	 * Maps an image URL to a file name under the image cache directory, for example ".../a/b.jpg"
	 * gives imageCachePath + "b.jpg". A URL ending in "/" gives null. It does not check whether
	 * the file exists.
	 */
	public String getPathUrl2Path(String url) {
		String path = null;
		String filename = url.substring(url.lastIndexOf("/") + 1);
		if (!"".equals(filename)) {
			path = AppConstants.imageCachePath + filename;
		}

		return path;
	}

	private void openDialog() {
		new AlertDialog.Builder(context)
				.setTitle("您是否要")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:// 发送邮件
	
							String filePath = item.getImg();

							String path = getPathUrl2Path(filePath);

							// A null path means there is no file name, so the mail is sent without
							// an attachment.
							if (path == null) {
								ShareService.shareUserMailNoFile(context,
										item.getTitle() + "\n" + item.getLink());
							} else
							{
								ShareService.shareUseEMailWithFile(context,
										item.getTitle() + "\n" + item.getLink(),
										path);
							}

							break;
						case 1:// 收藏
							pool.execute(new RefreshThread(1));
							break;
						case 2:// 分享到新浪微博
							ShareContent mShareContent = new ShareContent();
							mShareContent.setFile(item.getImg());
							mShareContent.setContent(item.title + "\n"
									+ item.getLink());
							mShareContent.setTitle(item.title + "\n"
									+ item.getLink());
							ApplicationSession.setRequestParameter(
									"mShareContent", mShareContent);
							// The share content is handed over through the session. A user who is
							// not logged in is sent to the account binding screen instead of
							// ShareSinaAct.
							if (ApplicationSession.isLoagin()) {
								ForwardsUtil.forwardsNext(ShareSinaAct.class,
										context);
							} else {
								ForwardsUtil.forwardsNext(
										BindingAccountActivity.class, context);
							}
							break;
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * toggleSoftInput flips the keyboard state. The 200 ms delay gives the dialog time to appear
	 * or close first.
	 */
	private void openKeyBorad() {
		// A new Timer is made for each call. Cancelling it inside run ends its thread after the
		// one execution.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 200);
	}

	/**
	 * Hides the keyboard; nothing happens when it is already hidden.
	 */
	private void closeKeyBorad() {
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
			}
		}, 200);
	}

	/**
	 * The id chooses the job and matches the message code sent back on success. Failure codes are
	 * negative, except that the comment-count job sends nothing when it fails.
	 */
	private class RefreshThread implements Runnable {
			private int id = -1;

			public RefreshThread(int id) {
				this.id = id;
			}

			@Override
			public void run() {
				if (isForceStop()) {
					return;
				}
				doInSubThread();
			}

			private void doInSubThread() {
				switch (id) {
				case 1:
					try {// 添加
						// Toggles the favorite: it saves when the item is absent and deletes when
						// present. Any exception reports -1.
						if (!mDataService.hasNew(item.getNewsid()))// 没有的时候
						{
							mDataService.saveNew(item);
							setMessageByID(1);
						} else// 有的时候
						{
							mDataService.deleteNew(item.newsid);
							setMessageByID(-3);
						}
					} catch (Exception e) {

						setMessageByID(-1);
					}

					break;
				case 2:
					try {
						boolean flag = ShareService.shareUseSianWeibo(context,
								item.getImg(),
								(item.getDesc() + "\n" + item.getUrl()));
						if (flag) {
							setMessageByID(2);
						} else {
							setMessageByID(-2);
						}
					} catch (Exception e) {

						setMessageByID(-2);
					}
					break;
				case R.layout.comments_listactivity:
					try {
						// The count is written to the shared field before the message is sent, so
						// the handler reads the new value.
						countsize = mJsonParserFactory.getMessageListCount(context,
								item.getNewsid());
						setMessageByID(R.layout.comments_listactivity);
					} catch (Exception e) {

					}
					break;
				case R.id.publishcomment_dialog_publish2:
					boolean falg = false;
					falg = mJsonParserFactory.publishNewOpinion(context,
							item.getNewsid(), contextStr);
					if (falg) {
						setMessageByID(R.id.publishcomment_dialog_publish2);
					} else {
						setMessageByID(-4);
					}
					break;
				default:
					break;
				}

			}

			/**
			 * Sending to refreshHander moves handling onto the main thread.
			 */
			private void setMessageByID(int swith) {
				Message msg = new Message();// 新建一个消息对象
				msg.what = swith;
				refreshHander.sendMessage(msg);
			}

		}

	@Override
	public void sendInformMessageDeal() {
		if (!isMessageuser(context)) {
			Message msg = new Message();
			msg.what = -10000;
			refreshHander.sendMessage(msg);
		}
	}

	/**
	 * Loads every link in this same WebView and returns true to mark it handled, so no outside
	 * browser opens.
	 */
	class MyWeb extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			webView.clearCache(false);
			return true;
		}
	}

}
