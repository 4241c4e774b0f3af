/*
 * Runs a login screen that checks a username and password typed by the user and stores the
 * resulting account. The click handler rejects empty or already-stored credentials, shows a
 * progress dialog and starts a RefreshThread. That thread calls ShareService.loginSina off the UI
 * thread, copies the token into ApplicationSession, and saves the user through DataService. It
 * then posts 1 on success or -1 on failure to refreshHander, which finishes or reports on the UI
 * thread. The email, password and oauth2AccessToken fields are shared between the UI thread and
 * the worker.
 */
package com.sina.iCar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.sina.bean.User;
import com.sina.cache.GPSVolume;
import com.sina.common.ApplicationSession;
import com.sina.common.ToastUtil;
import com.sina.db.DataService;
import com.sina.db.SettingSharePreference;
import com.sina.db.ShareService;
import com.sina.iCar.second.utils.WeiboUtil;
import com.weibo.net.Oauth2AccessToken;

/**
 * 更多菜单帐号登录界面
 * 
 */
public class MoreMenuAccountLoginAct extends BaseActivity implements
		View.OnClickListener, GPSVolume.ThreeGVolumeListner {
	private static final String TAG = "MoreMenuAccountLoginAct";
	private Button back = null;
	private Button bindingaccount_btn_login = null;
	private Button bindingaccount_btn_cancle = null;
	private String email = "";
	private String password = "";
	private EditText bindingaccount_username;
	private EditText bindingaccount_password = null;

	private DataService mDataService = null;

	/**
	 * Drops every view and service reference. It runs at the start of onCreate, before the fields
	 * are reassigned, and again in onDestroy.
	 */
	public void realease() {
		back = null;
		bindingaccount_btn_login = null;
		bindingaccount_btn_cancle = null;
		email = null;
		password = null;
		bindingaccount_username = null;
		bindingaccount_password = null;
		mDataService = null;
	}

	protected void onDestroy() {
		super.onDestroy();
		realease();
	}

	private Context context = this;

	private Oauth2AccessToken oauth2AccessToken = null;
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views. Codes: -1 login failed, 1 login saved, -10000 show the network notice.
	 */
	private Handler refreshHander = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				// The field is null after onDestroy has run realease, so a login result that
				// arrives late is dropped before any view is used.
				if (bindingaccount_password == null) {
					break;
				}
				InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm1.hideSoftInputFromWindow(
						bindingaccount_password.getWindowToken(), 0);

				// The progress dialog from onClick is dismissed on both the failure and success
				// paths.
				dimissProgressDialog();
				ToastUtil.longToast(context, "登录失败请检查用户名密码");
				break;
			case 1:
				if (bindingaccount_password == null) {
					break;
				}
				bindingaccount_password.clearFocus();

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						bindingaccount_password.getWindowToken(), 0);

				Intent intent = new Intent();
				// Returns RESULT_OK with an empty intent to whichever activity started this one
				// for a result.
				setResult(RESULT_OK, intent);
				dimissProgressDialog();
				ToastUtil.longToast(context, "已验证并保存!");
				finish();

				break;
			case -10000:
				messageNetForUser(context);
				SettingSharePreference.setHasShow(context, true);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		realease();

		// Publishes the WeiboUtil consumer values as JVM-wide system properties under the
		// weibo4j.oauth keys before any login thread can start.
		System.setProperty("weibo4j.oauth.consumerKey", WeiboUtil.CONSUMER_KEY);
		System.setProperty("weibo4j.oauth.consumerSecret",
				WeiboUtil.CONSUMER_SECRET);

		mDataService = new DataService(context);
		setContentView(R.layout.login_activity);

		bindingaccount_btn_login = (Button) findViewById(R.id.bindingaccount_btn_login);
		bindingaccount_btn_cancle = (Button) findViewById(R.id.bindingaccount_btn_cancle);
		back = (Button) findViewById(R.id.back);
		bindingaccount_username = (EditText) findViewById(R.id.bindingaccount_username);

		bindingaccount_password = (EditText) findViewById(R.id.bindingaccount_password);

		back.setOnClickListener(this);
		bindingaccount_btn_login.setOnClickListener(this);
		bindingaccount_btn_cancle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bindingaccount_btn_login:
			// Input is trimmed, so whitespace-only input counts as empty and is rejected below.
			email = bindingaccount_username.getText().toString().trim();
			password = bindingaccount_password.getText().toString().trim();
			Log.v("", "email" + email);
			if ("".equals(email) || "".equals(password)) {
				ToastUtil.longToast(context, "用户名密码不能为空");
				return;
			}
			User user = new User();
			user.username = email;
			user.password = password;
			// Looks for a stored account with these credentials before any network call, so a
			// repeated login never starts a thread.
			if (mDataService.hasUser(user)) {
				ToastUtil.longToast(context, "已有相同账号");
				return;
			}

			simpleProgressDialog(context, "登录中...");

			// The thread reads the email and password fields set just above, not copies of them.
			new RefreshThread(R.id.bindingaccount_btn_login).start();
			break;
		case R.id.bindingaccount_btn_cancle:

			finish();
			break;
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	public void sendInformMessageDeal() {
		// Posts the notice code only when isMessageuser reports false. The handler then records
		// through setHasShow that it was shown.
		if (!this.isMessageuser(context)) {
			Message msg = new Message();
			msg.what = -10000;
			refreshHander.sendMessage(msg);
		}
	}

	private class RefreshThread extends Thread {
		private int id = -1;

		public RefreshThread(int id) {
			this.id = id;
		}

		public void run() {
			// Gives the worker thread a Looper so that calls which require one do not throw; the
			// Looper is never run.
			Looper.prepare();
			switch (id) {
			case R.id.bindingaccount_btn_login:
				try {

					oauth2AccessToken = ShareService.loginSina(context, email,
							password);
					Log.v(TAG, "accessToken" + (oauth2AccessToken != null));
					// A null token and any thrown exception both end in code -1, which produces
					// the same failure toast.
					if (oauth2AccessToken != null) {

						ApplicationSession.setSessionParameter("Token",
								oauth2AccessToken.getToken());
						ApplicationSession.setSessionParameter("TokenSecret",
								oauth2AccessToken.getTokenContent());
						ApplicationSession.setSessionParameter("UserId",
								oauth2AccessToken.getUserid());
						User mUser = new User();
						mUser.username = email;
						mUser.password = password;
						mUser.setCurrent();
						mUser.token = oauth2AccessToken.getToken();
						mUser.tokenSecret = oauth2AccessToken.getTokenContent();
						mUser.userid = oauth2AccessToken.getUserid();
						mDataService.saveUser(mUser);
						mDataService.updateUser(mUser);
						setMessageByID(1);
						break;
					} else {
						setMessageByID(-1);
						break;
					}
				} catch (Exception e) {
					setMessageByID(-1);
				}

				break;
			}
			interrupt();
		}

		/**
		 * Hands the result code to refreshHander, which moves handling back onto the UI thread.
		 */
		private void setMessageByID(int handleID) {
			Message msg = new Message();
			msg.what = handleID;
			refreshHander.sendMessage(msg);
		}
	}

}
