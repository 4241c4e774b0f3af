/*
 * Runs an About screen that checks for a newer client version, downloads it and starts installing
 * it, and also hosts a toggling bottom navigation menu. Tapping button2 runs CheckVersionTask on a
 * worker thread. The task reads the installed versionName, asks JsonParserFactory for update info,
 * and posts UPDATA_CLIENT or NO_UPDATE to refreshHander. When the user confirms the dialog,
 * downLoadApk downloads info.url into the cache directory on another thread, showing progress in
 * pd. DOWNSUCCESS then opens the saved file with an ACTION_VIEW intent. The info, file and pd
 * fields are written on worker threads and read later on the UI thread through the handler.
 */
package com.sina.iCar;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sina.bean.UpdataInfo;
import com.sina.cache.GPSVolume;
import com.sina.common.ForwardsUtil;
import com.sina.common.ToastUtil;
import com.sina.dao.JsonParserFactory;
import com.sina.db.SettingSharePreference;
import com.sina.iCar.second.MainActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 关于界面
 * 
 * 
 */
public class MoreMenuGuanYuAct extends BaseActivity implements View.OnClickListener,
		GPSVolume.ThreeGVolumeListner {
	private static final String TAG = "MoreMenuGuanYuAct";

	private ImageView main_menu1, main_menu2, main_menu3, main_menu_swtich,
			main_menu4;

	private Context context = this;
	private MenuListner mMenuListner = null;
	private LinearLayout downMenuGroup;
	private boolean isdownmenuhidden = false;
	String versionname = "1";
	JsonParserFactory mJsonParserFactory = null;
	private UpdataInfo info = null;

	/**
	 * Built on the main thread during construction, so each status code below is handled on the UI
	 * thread.
	 */
	Handler refreshHander = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -10000:
				messageNetForUser(context);
				SettingSharePreference.setHasShow(context, true);
				break;
			case UPDATA_CLIENT:
				showUpdataDialog((String) msg.obj);
				break;
			case GET_UNDATAINFO_ERROR:
				Toast.makeText(getApplicationContext(), "获取服务器更新信息失败",
						Toast.LENGTH_LONG).show();
				break;
			case DOWN_ERROR:
				Toast.makeText(getApplicationContext(), "下载新版本失败",
						Toast.LENGTH_LONG).show();
				break;
			case DOWNSUCCESS:
				// Reads the file field, which the download thread assigns before it posts
				// DOWNSUCCESS.
				installApk(file);
				break;
			case NO_UPDATE:
				ToastUtil.shortToast(context, "已经是最新版本");
				break;
			}

		};

	};

	/**
	 * Nulls the view and listener references. It runs once in onDestroy and once at the start of
	 * onCreate, before anything is assigned.
	 */
	public void realease() {
		main_menu1 = null;
		main_menu2 = null;
		main_menu3 = null;
		main_menu_swtich = null;
		main_menu4 = null;
		mMenuListner = null;
		downMenuGroup = null;
		dafeng = null;
		button2 = null;
		button3 = null;
		back = null;
	}

	protected void onDestroy() {
		super.onDestroy();
		realease();
	}

	/**
	 * 更新版本要用到的几个ID,更新版本的状态码
	 */
	private static final int UPDATA_CLIENT = 1001;
	/**
	 * These codes (1001 to 1005) differ from each other and from the -10000 notice code, so a
	 * single switch in refreshHander can dispatch all of them.
	 */
	private static final int GET_UNDATAINFO_ERROR = 1002;
	private static final int DOWN_ERROR = 1003;
	private static final int DOWNSUCCESS = 1004;
	private static final int NO_UPDATE = 1005;

	private Button back;
	private Button button2;
	private Button button3;
	ProgressDialog pd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		realease();
		setContentView(R.layout.moremenuact_guanyuact);

		button2 = (Button) findViewById(R.id.button2);
		button3 = (Button) findViewById(R.id.button3);
		back = (Button) findViewById(R.id.back);
		mMenuListner = new MenuListner();
		button2.setOnClickListener(this);
		back.setOnClickListener(this);
		downMenuGroup = (LinearLayout) findViewById(R.id.menu_group);
		dafeng = (RelativeLayout) findViewById(R.id.dafeng);
		dafeng.setOnClickListener(this);
		main_menu_swtich = (ImageView) findViewById(R.id.main_menu_swtich);
		main_menu1 = (ImageView) findViewById(R.id.main_menu1);
		main_menu2 = (ImageView) findViewById(R.id.main_menu2);
		main_menu3 = (ImageView) findViewById(R.id.main_menu3);
		main_menu4 = (ImageView) findViewById(R.id.main_menu4);
		main_menu_swtich.setOnClickListener(mMenuListner);
		main_menu1.setOnClickListener(mMenuListner);
		main_menu2.setOnClickListener(mMenuListner);
		main_menu3.setOnClickListener(mMenuListner);
		main_menu4.setOnClickListener(mMenuListner);

		// The flag from StartSplashAct decides which button is visible. Only button2 receives a
		// click listener here, and it starts the version check.
		if (StartSplashAct.islastversio) {
			button3.setVisibility(View.VISIBLE);
			button2.setVisibility(View.INVISIBLE);

		} else {
			button3.setVisibility(View.INVISIBLE);
			button2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 底部菜单点击跳转
	 */
	public void onDownClick(int iD) {
		// The menu is toggled first, because hiddenBottomMenu flips visibility rather than only
		// hiding it.
		hiddenBottomMenu();
		switch (iD) {
		case R.id.main_menu1:
			ForwardsUtil.forwardsNextAndFinish(NewInformationAct.class, context);

			break;
		case R.id.main_menu2:
			System.gc();
			ForwardsUtil.forwardsNextAndFinish(SearchCarTypePage.class, context);
			break;
		case R.id.main_menu4:
			System.gc();
			ForwardsUtil.forwardsNextAndFinish(MainActivity.class, context);

			break;
		// main_menu3 only requests garbage collection and does not navigate anywhere.
		case R.id.main_menu3:
			System.gc();
			break;
		}

	}

	/**
	 * Toggles the menu group. The flag starts false, so the first call makes the group VISIBLE and
	 * sets the flag true; the next call sets it GONE and resets the flag.
	 */
	public void hiddenBottomMenu() {
		if (!isdownmenuhidden) {
			downMenuGroup.setVisibility(View.VISIBLE);
			isdownmenuhidden = true;

		} else {
			downMenuGroup.setVisibility(View.GONE);
			isdownmenuhidden = false;
		}

	}

	private RelativeLayout dafeng;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dafeng:
			ToastUtil.shortToast(context, "去打分正在开发");
			break;
		// 返回
		case R.id.back:
			finish();
			break;
		case R.id.button2:
			// The parser must be assigned before the thread starts, because CheckVersionTask
			// dereferences it immediately.
			mJsonParserFactory = JsonParserFactory.getInstance();
			new Thread(new CheckVersionTask()).start();
			break;
		}
	}

	/**
	 * 获取当前客户端版本信息
	 */
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		String version = packInfo.versionName;
		return version;
	}

	/**
	 * 自动更新效验 从服务器获取更新信息，如果有新版本，那么提示有新版本，并提示更新
	 */
	public class CheckVersionTask implements Runnable {

		public void run() {
			Looper.prepare();
			try {
				// Resetting to "1" leaves a defined value if getVersionName throws; the exception
				// then goes to the catch below.
				versionname = "1";
				versionname = getVersionName();
				info = mJsonParserFactory.getUpdataInfo(context, versionname);
				// Only the exact string "1" counts as an update; any other value posts NO_UPDATE.
				// A null info or a null update field throws and is reported as
				// GET_UNDATAINFO_ERROR.
				if (info.update.equals("1")) {
					// 版本号不同 ,提示用户升级
					Log.i(TAG, "版本号不同 ,提示用户升级 ");
					Message msg = new Message();
					msg.what = UPDATA_CLIENT;
					msg.obj = info.desc;
					refreshHander.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = NO_UPDATE;
					refreshHander.sendMessage(msg);
				}
			} catch (Exception e) {
				Message msg = new Message();
				msg.what = GET_UNDATAINFO_ERROR;
				refreshHander.sendMessage(msg);
				e.printStackTrace();
			}
		};

	}

	/**
	 * 判断sd卡是否可用
	 */
	public boolean avaiableSdcard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	private File file = null;

	/**
	 * 从服务器下载文件，保存为应用缓存目录下的updata.apk，其他应用无法改写
	 */
	public File getFileFromServer(String path, ProgressDialog pd)
			throws Exception {
		// The file is written to the app's private cache directory and always named updata.apk, so
		// each download overwrites the previous one.
		String savepath = getCacheDir().getAbsolutePath();
		// 包装成url的对象
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5000);
		InputStream is = null;
		FileOutputStream fos = null;
		File file = new File(savepath, "updata.apk");
		try {
			// Content length is -1 when the server does not send it; the bar maximum then carries
			// no size.
			pd.setMax(conn.getContentLength());
			is = conn.getInputStream();
			fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			// Progress is the running byte total. For example, a 3000-byte body read as 1024, 1024
			// and 952 bytes gives progress 1024, 2048, 3000.
			while ((len = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				// 获取当前下载量
				pd.setProgress(total);
			}
		} finally {
			// The nested finally blocks close the output, then the input, then disconnect, and
			// each step still runs if an earlier close throws.
			try {
				if (fos != null) {
					fos.close();
				}
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} finally {
					conn.disconnect();
				}
			}
		}
		// Makes the cache file readable by all users, so an installer running outside this app's
		// process can open it.
		file.setReadable(true, false);
		return file;
	}

	/**
	 * 更新提醒对话框
	 */
	protected void showUpdataDialog(String desc) {
		AlertDialog.Builder builer = new AlertDialog.Builder(this);
		builer.setTitle("检测到最新版本请及时更新");
		builer.setMessage(desc);
		// 当点确定按钮时从服务器上下载 新的apk 然后安装
		builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Log.i(TAG, "下载apk,更新");
				downLoadApk();
			}
		});
		// 当点取消按钮时关闭对话框
		builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		AlertDialog dialog = builer.create();
		dialog.show();
	}

	/*
	 * 从服务器中下载APK
	 */
	private void downLoadApk() {

		// pd is stored in a field so the download thread can update and dismiss it.
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
		new Thread() {
			@Override
			public void run() {

				try {

					// info was set by CheckVersionTask before UPDATA_CLIENT was posted, and this
					// dialog path is reachable only through that message.
					file = getFileFromServer(info.url, pd);
					pd.dismiss();
					Message msg = new Message();
					msg.what = DOWNSUCCESS;
					refreshHander.sendMessage(msg);

				} catch (Exception e) {
					// 下载异常
					Message msg = new Message();
					msg.what = DOWN_ERROR;
					refreshHander.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * 安装APK
	 */
	private void installApk(File f) {

		Intent intent = new Intent();
		// 执行动作
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		String type = getMIMEType(f);
		intent.setDataAndType(Uri.fromFile(f), type);
		startActivity(intent);
	}

	/**
	 * 获取文件的MIME类型
	 */
	private String getMIMEType(File f) {
		String type = "";
		String fName = f.getName();
		/* 取得扩展名 */
		String end = fName
				.substring(fName.lastIndexOf(".") + 1, fName.length())
				.toLowerCase();
		/* 按扩展名的类型决定MIME类型 */
		if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
				|| end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
			type = "audio";
		} else if (end.equals("3gp") || end.equals("mp4")) {
			type = "video";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
				|| end.equals("jpeg") || end.equals("bmp")) {
			type = "image";
		} else if (end.equals("apk")) {
			type = "application/vnd.android.package-archive";
		} else {
			type = "*";
		}
		// 如果无法直接打开，就跳出软件列表给用户选择
		if (end.equals("apk")) {
		} else {
			type += "/*";
		}
		return type;
	}

	@Override
	public void sendInformMessageDeal() {
		// Posts the notice code only when isMessageuser is false; the handler then records through
		// setHasShow that it was shown.
		if (!isMessageuser(context)) {
			Message msg = new Message();
			msg.what = -10000;
			refreshHander.sendMessage(msg);
		}
	}

	/**
	 * Routes each bottom-menu icon to onDownClick with its own id; the switch icon only toggles
	 * the menu.
	 */
	private class MenuListner implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_menu1:
				onDownClick(R.id.main_menu1);
				break;
			case R.id.main_menu2:
				onDownClick(R.id.main_menu2);
				break;
			case R.id.main_menu4:
				onDownClick(R.id.main_menu4);
				break;
			case R.id.main_menu3:
				onDownClick(R.id.main_menu3);
				break;
			case R.id.main_menu_swtich:
				hiddenBottomMenu();
				break;
			}

		}
	}

}
