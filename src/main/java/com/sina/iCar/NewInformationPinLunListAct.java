/*
 * Shows the comment list for one news item taken from ApplicationSession under "item", and lets
 * the user refresh it, post a comment, or mail, save or share the item. Network and database work
 * runs as RefreshThread jobs on a single-thread pool, so jobs run one at a time in submission
 * order. Each job reports back by sending refreshHander a message whose what code names the
 * outcome: negative codes are failures, 1 is a successful save, and the layout and button ids
 * carry a freshly fetched MessageList in obj. The handler then updates the views and closes the
 * progress dialog opened before the job started.
 */
package com.sina.iCar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.bean.MessageList;
import com.sina.bean.MessageListAdapter;
import com.sina.bean.New;
import com.sina.cache.AppConstants;
import com.sina.cache.GPSVolume;
import com.sina.common.ApplicationSession;
import com.sina.common.ForwardsUtil;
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

public class NewInformationPinLunListAct extends BaseActivity implements
		View.OnClickListener, GPSVolume.ThreeGVolumeListner {
	private Context context = this;
	private MessageList messageList = new MessageList();

	private ListView comment_listview = null;
	private MessageListAdapter mMessageListAdapter = null;

	private Button back, comment_show_all, comment__share, submigdialog,
			submitbutton;
	private JsonParserFactory mJsonParserFactory = null;
	private New item = null;
	private TextView title, comment_count;
	private Dialog d;
	private EditText publishcomment_dialog_input;
	/**
	 * There is one worker thread, so a refresh, a post and a save never overlap; onDestroy shuts
	 * the pool down and sets it to null.
	 */
	public ExecutorService pool = Executors.newFixedThreadPool(1);
	/**
	 * Holds the trimmed comment text. It is captured on the main thread in onClick and read later
	 * by the worker when posting.
	 */
	private String contextStr;
	private DataService mDataService;

	/**
	 * Sets view and service references to null. It is called at the start of onCreate and again at
	 * the end of onDestroy.
	 */
	public void realease() {
		comment_listview = null;
		mMessageListAdapter = null;
		back = null;

		comment_show_all = null;

		comment__share = null;

		submigdialog = null;
		submitbutton = null;
		mJsonParserFactory = null;
		item = null;
		mDataService = null;
		title = null;
		comment_count = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		realease();
		mDataService = new DataService(context);
		// loadContext and every job read item, so the session must hold a New under this key
		// before this screen opens.
		item = (New) ApplicationSession.getRequestParameter("item");
		mJsonParserFactory = JsonParserFactory.getInstance();
		simpleProgressDialog(context, "");
		// The job is queued before setContentView runs. Its result comes back through
		// refreshHander, whose messages are handled on the main thread only after onCreate
		// returns, so the list and count views exist by then.
		pool.execute(new RefreshThread(R.layout.comments_listactivity));
		loadContext();
	}

	public void loadContext() {
		setContentView(R.layout.comments_listactivity);
		comment_listview = (ListView) findViewById(R.id.comment_listview);
		title = (TextView) findViewById(R.id.title);
		comment_count = (TextView) findViewById(R.id.comment_count);
		title.setText(item.getTitle());

		back = (Button) findViewById(R.id.back);

		comment_show_all = (Button) findViewById(R.id.comment_show_all);

		comment__share = (Button) findViewById(R.id.comment__share);

		submigdialog = (Button) findViewById(R.id.submigdialog);
		submigdialog.setOnClickListener(this);
		back.setOnClickListener(this);

		comment_show_all.setOnClickListener(this);

		comment__share.setOnClickListener(this);
	}

	public void initListView(ListView listview,
			MessageListAdapter mMessageListAdapter) {
		listview.setAdapter(mMessageListAdapter);
	}

	public void bindOnEvents(ListView listview) {

	}

	public void updateListView(MessageListAdapter mMessageListAdapter) {
		mMessageListAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Marks the activity stopped before the list, pool and references are torn down. Jobs
		// still queued then skip their work, and the handler drops any late message.
		this.forceStop();
		if (mMessageListAdapter != null) {
			this.messageList.cmsglist.clear();
			mMessageListAdapter = null;
		}
		messageList = null;
		pool.shutdownNow();
		pool = null;
		realease();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;

		case R.id.comment_show_all:// 刷新
			simpleProgressDialog(context, "");
			pool.execute(new RefreshThread(R.layout.comments_listactivity));
			break;
		case R.id.comment__share:// 分享
			openDialog();
			break;

		case R.id.submigdialog:
			opensubmigdialog(null);
			break;
		// 提交对话框
		case R.id.publishcomment_dialog_publish2:

			// This case is reached from the dialog's submit button, which registers this activity
			// as its listener in opensubmigdialog. Empty or whitespace-only text shows a toast and
			// sends nothing.
			contextStr = publishcomment_dialog_input.getText().toString()
					.trim();
			if ("".equals(contextStr)) {
				ToastUtil.shortToast(context, "请输入评论内容");
				break;
			}
			simpleProgressDialog(context, "提交中...");
			pool.execute(new RefreshThread(
					R.id.publishcomment_dialog_publish2));
			break;
		}
	}

	// 打开键盘
	private void openKeyBorad() {
		// Each call starts a Timer thread that ends after its one task. The 200 ms delay lets the
		// dialog window show first.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				timer.cancel();
			}
		}, 200);
	}

	// 关闭键盘
	private void closeKeyBorad() {
		// Uses the same one-shot 200 ms timer as openKeyBorad. Here it hides the keyboard through
		// the decor view's window token after the post dialog closes.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

				inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
				timer.cancel();
			}
		}, 200);
	}

	/**
	 * Builds a new bottom-anchored, full-width input dialog on each call and stores it in d, so
	 * the post result handler dismisses the most recent one. A non-null message prefills the input
	 * as a reply quoting its nick and content. The button on this screen passes null, which leaves
	 * the input empty.
	 */
	public void opensubmigdialog(com.sina.bean.Message item) {
		d = new Dialog(this, R.style.customer);
		d.setCanceledOnTouchOutside(true);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题

		d.setContentView(R.layout.simpleinput);

		publishcomment_dialog_input = (EditText) d
				.findViewById(R.id.publishcomment_dialog_input);
		submitbutton = (Button) d.findViewById(R.id.publishcomment_dialog_publish2);
		submitbutton.setOnClickListener(this);
		if (item != null) {
			publishcomment_dialog_input.setText("回复@" + item.nick + "//["
					+ item.content + "]");

		}

		Window window = d.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);

		d.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					d.dismiss();
					break;
				}
				// Returning false leaves the key unconsumed, so the dialog's default back handling
				// also runs after dismiss.
				return false;
			}

		});
		d.show();
		openKeyBorad();
	}

	public String getPathUrl2Path(String imageUrl) {
		String path = null;
		String urlName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
		if (!"".equals(urlName))
			path = AppConstants.imageCachePath + urlName;
		return path;
	}

	private void openDialog() {
		final String[] items = { "发送邮件", "添加保存", "分享到新浪微博" };
		final AlertDialog.Builder d = new AlertDialog.Builder(context)
				.setTitle("您是否要").setItems(items,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									String imageUrl = item.getImg();
									String path = getPathUrl2Path(imageUrl);
									// A null path means no file name could be derived, so the mail
									// goes out with text only.
									if (path == null) {
										ShareService
												.shareUserMailNoFile(
														context,
														item.getDesc() + "\n"
																+ item.getLink());
									} else {
										ShareService
												.shareUseEMailWithFile(
														context,
														item.getDesc() + "\n"
																+ item.getLink(),
														path);
									}
									break;
								case 1:
									// Saving runs on the pool, and the handler answers with code 1
									// or -1.
									pool.execute(new RefreshThread(1));
									break;
								case 2:
									ShareContent mShareContent = new ShareContent();
									mShareContent.setFile(item.getImg());
									mShareContent.setContent(item.getDesc()
											+ "\n" + item.getUrl());
									mShareContent.setTitle(item.getTitle());
									// The share screen receives its content through the session
									// rather than the intent. Without a login the user is sent to
									// account binding first.
									ApplicationSession.setRequestParameter(
											"mShareContent", mShareContent);
									if (ApplicationSession.isLoagin()) {
										ForwardsUtil.forwardsNext(
												ShareSinaAct.class, context);
									} else {
										ForwardsUtil
												.forwardsNext(
														BindingAccountActivity.class,
														context);
									}
									break;

								}
							}
						}).setNegativeButton("取消", null);
		d.show();
	}

	private class RefreshThread implements Runnable {
		/**
		 * Selects the job run in doInSubThread: a layout or view id, or 1 and 2 for save and
		 * share.
		 */
		private int id = -1;

		public RefreshThread(int id) {
			this.id = id;
		}

		@Override
		public void run() {
			// Skips the job once forceStop has run, so jobs still queued at destroy do no work.
			if (!isForceStop())
				doInSubThread();
		}

		private void doInSubThread() {
			switch (id) {
			case R.layout.comments_listactivity:
				try {

					// The adapter reads messageList on the main thread, so a new list is filled
					// here and swapped in by the handler.
					MessageList fresh = new MessageList();
					mJsonParserFactory.getMessageList(context, item.getNewsid(),
							fresh);
					setMessageByID(R.layout.comments_listactivity, fresh);
				} catch (Exception e) {
					setMessageByID(-3);
				}
				break;
			case R.id.publishcomment_dialog_publish2:
				// A failed post sends -4 and leaves the shown list as it was. On success the list
				// is fetched again, so the screen is rebuilt from the reloaded comments.
				boolean falg = mJsonParserFactory.publishNewOpinion(context, item.getNewsid(),
						contextStr);
				if (falg) {
					MessageList fresh = new MessageList();
					mJsonParserFactory.getMessageList(context, item.getNewsid(),
							fresh);
					setMessageByID(R.id.publishcomment_dialog_publish2, fresh);
				} else {
					setMessageByID(-4);
				}
				break;
			case 1:
				try {
					mDataService.saveNew(item);
					setMessageByID(1);
				} catch (Exception e) {
					setMessageByID(-1);
				}
				break;
			case 2:
				try {
					boolean flag = ShareService.shareUseSianWeibo(context, item
							.getImg(), item.getDesc() + "\n" + item.getUrl());
					if (flag) {
						setMessageByID(2);
					} else {
						setMessageByID(-2);
					}
				} catch (Exception e) {
					setMessageByID(-2);
				}
				break;

			}
		}

		private void setMessageByID(int swith) {
			// The message is obtained before removeMessages runs, so only older queued messages
			// with the same code are dropped, and at most one message of each code waits in the
			// queue.
			Message msg = refreshHander.obtainMessage(swith);
			refreshHander.removeMessages(swith);
			refreshHander.sendMessage(msg);
		}

		private void setMessageByID(int swith, Object obj) {
			Message msg = refreshHander.obtainMessage(swith, obj);
			refreshHander.removeMessages(swith);
			refreshHander.sendMessage(msg);
		}
	}

	private Handler refreshHander = new Handler() {
		public void handleMessage(Message msg) {
			// Results that arrive after destroy are ignored, because the views and list have been
			// released.
			if (isForceStop())
				return;
			dealUiUpdate(msg);
		}

		private void dealUiUpdate(Message msg) {
			switch (msg.what) {
			case -1:// 收藏失败
				ToastUtil.shortToast(context, "保存失败");
				dimissProgressDialog();
				break;
			case -2:// 分享失败
				ToastUtil.shortToast(context, "分享失败");
				dimissProgressDialog();
				break;
			case -3:
				ToastUtil.shortToast(context, "加载失败");
				dimissProgressDialog();
				break;
			case -4:
				ToastUtil.shortToast(context, "发表失败");
				dimissProgressDialog();
				break;
			case -10000:
				messageNetForUser(context);
				SettingSharePreference.setHasShow(context, true);
				break;
			case 1:
				ToastUtil.shortToast(context, "保存成功");
				dimissProgressDialog();
				break;
			case 2:
				ToastUtil.shortToast(context, "分享成功");
				dimissProgressDialog();
				break;
			// An empty result leaves the existing adapter and count untouched and only shows a
			// toast. The count reads as the list size followed by the unit, so 12 comments show
			// "12条".
			case R.layout.comments_listactivity:
				messageList = (MessageList) msg.obj;
				if (messageList.cmsglist.size() > 0) {
					mMessageListAdapter = new MessageListAdapter(context,
							messageList);
					comment_count.setText(messageList.getCmsglist().size() + "条");
					initListView(comment_listview, mMessageListAdapter);
					bindOnEvents(comment_listview);
				} else {
					ToastUtil.shortToast(context, "没有评论");
				}
				dimissProgressDialog();

				break;

			case R.id.publishcomment_dialog_publish2:
				// The fetched list replaces messageList, so an adapter is built over it. The
				// dialog and progress then close.
				messageList = (MessageList) msg.obj;
				mMessageListAdapter = new MessageListAdapter(context, messageList);
				initListView(comment_listview, mMessageListAdapter);
				ToastUtil.shortToast(context, "发表成功");
				// The counter is static, so it keeps growing across instances of this screen with
				// each successful post.
				JsonParserFactory.count++;
				publishcomment_dialog_input.setText("");
				comment_count.setText(messageList.getCmsglist().size() + "条");
				// d must be the dialog opened by opensubmigdialog. closeKeyBorad then hides the
				// keyboard 200 ms later through the activity's window token, after this dialog is
				// gone.
				d.dismiss();
				dimissProgressDialog();
				closeKeyBorad();
				break;
			}

		}
	};

	@Override
	public void sendInformMessageDeal() {
		if (!isMessageuser(context)) {
			Message msg = new Message();
			msg.what = -10000;
			refreshHander.sendMessage(msg);
		}
	}
}
