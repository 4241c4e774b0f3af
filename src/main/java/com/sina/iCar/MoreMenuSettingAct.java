/*
 * Acts as the settings hub. Each row click opens a sub-screen, the prize page or the clear-cache
 * flow, and the back key asks whether to quit the whole app. Clearing the cache runs a confirm
 * dialog, then a progress dialog, then a RefreshThread that deletes files in two cache
 * directories. The thread sends a message carrying the row id back to refreshHander, which shows a
 * toast and dismisses the progress. A collapsible bottom menu, toggled by main_menu_swtich with a
 * rotating arrow, and a Path2AnimView composer menu both navigate to other screens. onCreate and
 * onDestroy each call release to drop view references.
 */
package com.sina.iCar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanbelia.view.animview.InOutImageButton;
import com.sina.cache.AppConstants;
import com.sina.common.ApplicationSession;
import com.sina.common.ForwardsUtil;
import com.sina.common.ToastUtil;
import com.sina.iCar.second.MainActivity;
import com.sina.iCar.second.view.Path2AnimView;

import java.io.File;

public class MoreMenuSettingAct extends BaseActivity implements View.OnClickListener {

	private Context context = MoreMenuSettingAct.this;

	// 上下菜单链接
	private RelativeLayout zhanghaoguanli;
	private RelativeLayout shoucangguanli;
	private RelativeLayout qingchuhuanchun;
	private RelativeLayout liuliangtongji;
	private RelativeLayout yijiangfankui;
	private RelativeLayout gunanyu;
	private ImageView main_menu1;
	private ImageView main_menu2;
	private ImageView main_menu3;
	private ImageView main_menu4;
	private ImageView main_menu_swtich;
	private LinearLayout downMenuGroup;

	private RelativeLayout prize;

	private MenuListner mMenuListner = null;

	/**
	 * Address handed to WebViewActivity as the "url" extra when the prize row is clicked.
	 */
	public static String PRIZEURL = "http://news.example/android/tuijian/index.shtml";

	// 旋转用的图片
	private Bitmap bitmap;
	// 图片用矩阵对象
	private Matrix matrix = new Matrix();
	// 箭头图片
	private ImageView imageMenuArrow;

	/**
	 * Set to true when the bottom menu is shown and false when it is hidden; hiddenBottomMenu
	 * flips it on every call.
	 */
	private boolean isdownmenuhidden = false;
	private LinearLayout menu_anim;
	Path2AnimView pathView;
	// Composer Button
	InOutImageButton newsMenuBtn;
	InOutImageButton typeMenuBtn;
	InOutImageButton toolMenuBtn;
	InOutImageButton moreMenuBtn;

	// 上下菜单结束

	public void release() {
		// Empties and drops the row layouts, menu icons, listener and bottom group; the null
		// checks let onCreate call it before any lookup.
		if (zhanghaoguanli != null)
			zhanghaoguanli.removeAllViews();
		if (shoucangguanli != null)
			shoucangguanli.removeAllViews();
		if (qingchuhuanchun != null)
			qingchuhuanchun.removeAllViews();
		if (liuliangtongji != null)
			liuliangtongji.removeAllViews();
		if (yijiangfankui != null)
			yijiangfankui.removeAllViews();
		if (gunanyu != null)
			gunanyu.removeAllViews();
		zhanghaoguanli = null;
		shoucangguanli = null;
		qingchuhuanchun = null;
		liuliangtongji = null;
		yijiangfankui = null;
		gunanyu = null;
		main_menu1 = null;
		main_menu2 = null;
		main_menu3 = null;
		main_menu4 = null;
		main_menu_swtich = null;
		mMenuListner = null;
		if (downMenuGroup != null)
			downMenuGroup.removeAllViews();
		downMenuGroup = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("test", "onDestroy more");
		release();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		release();
		setContentView(R.layout.moremenuact_settingact);
		
		// The composer view is created before its buttons are looked up inside it, and only then
		// added to menu_anim.
		pathView = new Path2AnimView(this);

		zhanghaoguanli = (RelativeLayout) this
				.findViewById(R.id.zhanghaoguanli);
		shoucangguanli = (RelativeLayout) this
				.findViewById(R.id.shoucangguanli);
		qingchuhuanchun = (RelativeLayout) this
				.findViewById(R.id.qingchuhuanchun);
		liuliangtongji = (RelativeLayout) this.findViewById(R.id.liuliangtongji);
		yijiangfankui = (RelativeLayout) this.findViewById(R.id.yijiangfankui);
		gunanyu = (RelativeLayout) this.findViewById(R.id.gunanyu);
		prize = (RelativeLayout) this.findViewById(R.id.prize);

		prize.setOnClickListener(this);
		mMenuListner = new MenuListner();
		zhanghaoguanli.setOnClickListener(this);
		shoucangguanli.setOnClickListener(this);
		qingchuhuanchun.setOnClickListener(this);
		liuliangtongji.setOnClickListener(this);
		yijiangfankui.setOnClickListener(this);
		gunanyu.setOnClickListener(this);

		// 菜单主页底部菜单按钮
		downMenuGroup = (LinearLayout) findViewById(R.id.menu_group);
		main_menu_swtich = (ImageView) findViewById(R.id.main_menu_swtich);
		// imageMenuArrow and main_menu_swtich are the same view, so the rotated arrow is drawn on
		// the switch button itself.
		imageMenuArrow = (ImageView) findViewById(R.id.main_menu_swtich);
		main_menu1 = (ImageView) findViewById(R.id.main_menu1);
		main_menu2 = (ImageView) findViewById(R.id.main_menu2);
		main_menu3 = (ImageView) findViewById(R.id.main_menu3);
		main_menu4 = (ImageView) findViewById(R.id.main_menu4);

		menu_anim = (LinearLayout) findViewById(R.id.menu_bottom_anim);
		newsMenuBtn = (InOutImageButton) pathView
				.findViewById(R.id.composer_button_1);
		typeMenuBtn = (InOutImageButton) pathView
				.findViewById(R.id.composer_button_2);
		toolMenuBtn = (InOutImageButton) pathView
				.findViewById(R.id.composer_button_3);
		moreMenuBtn = (InOutImageButton) pathView
				.findViewById(R.id.composer_button_4);
		moreMenuBtn
				.setBackgroundResource(R.drawable.composer_more_3_show);

		menu_anim.addView(pathView);

		main_menu_swtich.setOnClickListener(mMenuListner);
		main_menu1.setOnClickListener(mMenuListner);
		main_menu2.setOnClickListener(mMenuListner);
		main_menu3.setOnClickListener(mMenuListner);
		main_menu4.setOnClickListener(mMenuListner);

		pathView.setOnComposerButtonListener(new Path2AnimView.ComposerButtonListener() {

			@Override
			public boolean onComposerClick(View v) {
				switch (v.getId()) {
				case R.id.composer_button_1:
					IntentClass(NewInformationAct.class);
					break;
				case R.id.composer_button_2:
					IntentClass(SearchCarTypePage.class);
					break;
				case R.id.composer_button_3:
					IntentClass(MainActivity.class);
					break;
				}
				return false;
			}
		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:// 回退键
		{
			messageUser();
		}
			break;
		}
		// For the back key this returns true without calling super, so only the exit dialog
		// handles it; other keys go to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, msg);
	}

	public void messageUser() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("退出爱汽车客户端?");
		builder.setTitle("友情提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Confirming ends the application session and then terminates the process with
				// System.exit(0).
				ApplicationSession.getInstance().exit();
				System.exit(0);

				dialog.dismiss();
			}
		});
		builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	// /////////////////上下菜单////////////////////////

	public void onDownClick(int iD) {
		// Toggles the menu first. main_menu1 only finishes this activity, while main_menu2 and
		// main_menu4 finish and forward to their screens. main_menu3 falls to default and does
		// nothing more.
		hiddenBottomMenu();
		switch (iD) {
		case R.id.main_menu1:
			finish();
			break;
		case R.id.main_menu2:
			finish();
			ForwardsUtil.forwardsNextAndFinish(SearchCarTypePage.class, context);
			break;
		case R.id.main_menu4:
			finish();
			ForwardsUtil.forwardsNextAndFinish(MainActivity.class, context);
			break;
		default:
			break;
		}
	}

	// 展开与隐藏 菜单
	public void hiddenBottomMenu() {
		if (!isdownmenuhidden) {
			// Showing the menu rotates the arrow with spinArrow; hiding it swaps back to the
			// downarrow1 image.
			spinArrow();
			downMenuGroup.setVisibility(View.VISIBLE);
			isdownmenuhidden = true;
		} else {
			// 箭头动画消失
			imageMenuArrow.setImageResource(R.drawable.downarrow1);
			downMenuGroup.setVisibility(View.GONE);
			isdownmenuhidden = false;
		}
	}

	private class MenuListner implements View.OnClickListener {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_menu_swtich:// 主页底部菜单按钮
				hiddenBottomMenu();
				break;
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
			}

		}

	}

	/***************************************************************************
	 * @方法名 onClick 爱汽车设置
	 * 
	 * @param v
	 * 
	 */

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhanghaoguanli:// 账号管理
			ForwardsUtil.forwardsNext(MoreMenuZhangHuGuangLiAct.class, context);
			break;
		case R.id.liuliangtongji:// 流量统计
			ForwardsUtil.forwardsNext(MoreMenuLiuLiangTongJiAct.class, context);
			break;
		case R.id.shoucangguanli:// 收藏管理
			ForwardsUtil.forwardsNext(MoreMenuShouCangListAct.class, context);
			break;
		case R.id.qingchuhuanchun:// 清除缓存
			clearCache();
			break;
		case R.id.yijiangfankui:// 意见反馈
			ForwardsUtil.forwardsNext(MoreMenuYiJianFanKuiAct.class, context);
			break;
		case R.id.gunanyu:// 关于爱汽车
			ForwardsUtil.forwardsNext(MoreMenuGuanYuAct.class, context);
			break;
		case R.id.prize:

			// Opens the prize page in WebViewActivity without finishing this screen.
			Intent intent = new Intent();
			intent.setClass(this, WebViewActivity.class);
			intent.putExtra("url", PRIZEURL);
			this.startActivity(intent);

			break;
		}
	}

	/**
	 * 清除缓存确认对话框，确认后显示进度，在后台线程中删除缓存的图片后发送完成消息
	 */
	private void clearCache() {

		new AlertDialog.Builder(context).setTitle("清除缓存")
				.setPositiveButton("确定 ",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								// The progress dialog stays up until refreshHander receives the
								// thread's message; the view id passed here becomes that message's
								// what.
								simpleProgressDialog(context, "稍后...");
								new RefreshThread(R.id.qingchuhuanchun).start();

							}

						}).setNegativeButton("取消", null).show();

	}

	private class RefreshThread extends Thread {
		/**
		 * Message code sent back to refreshHander; the handler acts only on R.id.qingchuhuanchun.
		 */
		private int id = -1;

		public RefreshThread(int id) {
			this.id = id;
		}

		@Override
		public void run() {
			// The worker thread calls Looper.prepare but never runs loop(). It deletes the cached
			// images, then posts one message to refreshHander.
			Looper.prepare();
			// Both cache directories are emptied in turn. listFiles returns null for a missing or
			// non-directory path, which the loop condition skips. Only entries directly inside
			// each directory are deleted.
			for (String dir : new String[] { AppConstants.imageCachePath, AppConstants.imageCachePath_data }) {
				File[] files = new File(dir).listFiles();
				for (int i = 0; files != null && i < files.length; i++) {
					files[i].delete();
				}
			}
			setMessageByID();
			this.interrupt();
		}

		/**
		 * Sends the id as msg.what from the worker thread; the handler receives it on the thread
		 * that created refreshHander.
		 */
		private void setMessageByID() {
			Message msg = new Message();
			msg.what = id;
			refreshHander.sendMessage(msg);
		}
	}

	/**
	 * Created in the field initializer, so it is bound to the looper of the thread constructing
	 * the activity. On a clear-cache message it shows a toast and dismisses the progress dialog
	 * opened in clearCache.
	 */
	private Handler refreshHander = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case R.id.qingchuhuanchun:

				ToastUtil.shortToast(context, "清除完成！");
				dimissProgressDialog();
				break;

			default:
				break;
			}

		};
	};

	/**
	 * @方法名 spinArrow 旋转箭头
	 */
	private void spinArrow() {
		// Loads downarrow2, rotates it 180 degrees through the shared matrix, and builds a new
		// filtered bitmap each time the menu is shown.
		int degress = 180;
		bitmap = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.downarrow2)).getBitmap();
		matrix.setRotate(degress);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap
				.getHeight(), matrix, true);
		imageMenuArrow.setImageBitmap(bitmap);
	}

	/**
	 * 公用跳转方法
	 * 
	 * @param cls
	 */
	private void IntentClass(Class<?> cls) {
		// Starts cls with an explicit intent; this activity is not finished.
		Intent intent = new Intent(this, cls);
		startActivity(intent);
	}
}
