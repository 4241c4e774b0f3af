/*
 * Shows mobile-data and Wi-Fi usage read from SettingSharePreference. It lets the user edit a
 * usage limit, pick a monthly reset day, and zero the counters. onCreate loads the stored limit
 * and day into oldLIMIT and oldLIMITDATE. The day picker writes only to limitdate, and the limit
 * stays in edittext1 until saved. Both the back key and the back button call hasChange. If either
 * value differs from what was loaded, messageUser asks whether to save and writes the preferences
 * on confirm; otherwise the screen just finishes. The zero-counters dialog writes its changes
 * immediately, apart from that save step.
 */
package com.sina.iCar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.common.ForwardsUtil;
import com.sina.common.ToastUtil;
import com.sina.db.SettingSharePreference;

import java.util.Timer;
import java.util.TimerTask;

public class MoreMenuLiuLiangTongJiAct extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Holds the activity itself; every dialog, preference call and navigation in this class uses
	 * it as the Context.
	 */
	private Context context = MoreMenuLiuLiangTongJiAct.this;

	// 上下菜单链接
	private RelativeLayout yijiangfankui;
	private ImageView main_menu1;
	private ImageView main_menu2;
	private ImageView main_menu3;
	private ImageView main_menu_swtich;
	private RelativeLayout downMenuGroup;
	private TextView liuliang1;
	private TextView liuliang2;
	private TextView liuliang3;
	private Button button2;
	private Button back;
	private EditText edittext1;

	private MenuListner mMenuListner = null;

	/**
	 * Stored limit and reset day as strings, captured in onCreate; hasChange compares the current
	 * edit text and limitdate against them.
	 */
	String oldLIMIT = "0";
	String oldLIMITDATE = "1";

	private boolean isdownmenuhidden = false;


	// 上下菜单结束

	public void realease() {

		// The null checks let this run from onCreate before any view has been looked up, as well
		// as from onDestroy.
		if (yijiangfankui != null)
			yijiangfankui.removeAllViews();
		yijiangfankui = null;
		main_menu1 = null;
		main_menu2 = null;
		main_menu3 = null;
		main_menu_swtich = null;
		mMenuListner = null;
		if (downMenuGroup != null)
			downMenuGroup.removeAllViews();
		downMenuGroup = null;
		liuliang1 = null;
		liuliang2 = null;
		liuliang3 = null;
		button2 = null;
		back = null;
		edittext1 = null;

	}

	public void messageUser() {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("是否保存当前修改");
		builder.setTitle("友情提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				try {

					// Each value is parsed and saved separately. Empty or non-numeric input throws
					// NumberFormatException, which is caught, so that setting keeps its stored
					// value while the other can still be written.
					int newlimitdate = Integer.parseInt(limitdate);

					SettingSharePreference
							.updateLIMITDATE(context, newlimitdate);

				} catch (Exception e) {
				}

				try {

					int limitvalue = Integer.parseInt(edittext1.getText()
							.toString().trim());

					SettingSharePreference.updateLIMIT(context, limitvalue);

				} catch (Exception e) {
				}

				dialog.dismiss();
				finish();
			}
		});

		// Cancel drops the edits and still closes the screen, since neither preference is written.
		builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
				finish();
			}
		});

		builder.create().show();

	}

	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:// 回退键
		{
			if (hasChange())// 已修改
			{
				messageUser();
			} else
				finish();

		}
			break;
		}
		// Every key, the back key included, returns false here; the back key's prompt or finish
		// has already run by this point.
		return false;
	}

	// 判断是否有改变
	private boolean hasChange() {

		// Text is trimmed first, so an oldLIMIT of "30" against typed " 30 " counts as unchanged,
		// while picking day 15 when oldLIMITDATE is "1" makes this true.
		return !oldLIMIT.equals(edittext1.getText().toString().trim())
				|| !oldLIMITDATE.equals(limitdate);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		realease();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears any view references before the layout is inflated and its views looked up again.
		realease();
		setContentView(R.layout.moremenuact_liuliangtongjiact);


		yijiangfankui = (RelativeLayout) this

		.findViewById(R.id.yijiangfankui);

		yijiangfankui.setOnClickListener(this);

		liuliang1 = (TextView) findViewById(R.id.liuliang1);
		liuliang2 = (TextView) findViewById(R.id.liuliang2);
		liuliang3 = (TextView) findViewById(R.id.liuliang3);

		float gprsp = SettingSharePreference.getGPRS(context) + 0.0f;

		float wifip = SettingSharePreference.getWIFI(context) + 0.0f;

		// Divides by 1024*1024 and rounds to one decimal. For example, 1,200,000 gives 1.144...,
		// which times 10 rounds to 11 and is shown as 1.1. The total is the sum of the two already
		// rounded values.
		float gprs = gprsp / (1024.0f * 1024.0f * 1.0f);

		float wifi = wifip / (1024.0f * 1024.0f * 1.0f);

		gprs = Math.round(gprs*10f)/10f;
		wifi = Math.round(wifi*10f)/10f;

		liuliang1.setText(gprs + "");
		liuliang2.setText(wifi + "");
		liuliang3.setText((gprs + wifi) + "");

		edittext1 = (EditText) findViewById(R.id.edittext1);
		button2 = (Button) findViewById(R.id.button2);
		back = (Button) findViewById(R.id.back);

		button2.setOnClickListener(this);
		back.setOnClickListener(this);

		oldLIMIT = SettingSharePreference.getLIMIT(context) + "";

		oldLIMITDATE = SettingSharePreference.getLIMITDATE(context) + "";

		// limitdate starts equal to the stored day, so hasChange reports no change until a
		// different day is picked.
		limitdate = oldLIMITDATE;

		edittext1.setText(oldLIMIT);

		button2.setText("每月" + oldLIMITDATE + "日");

		// Puts focus on the back button rather than on the limit field.
		back.requestFocus();

	}

	private void closeKeyBorad() {
		Timer timer = new Timer();
		// The toggle runs 200 ms later on the Timer's own thread, not on the UI thread.
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 200);

	}

	// /////////////////上下菜单////////////////////////

	public void onDownClick(int iD) {
		// Toggles the bottom menu before acting on the id; main_menu3 only requests garbage
		// collection and stays on this screen.
		hiddenBottomMenu();
		switch (iD) {
		case R.id.main_menu1:
			ForwardsUtil
					.forwardsNextAndFinish(NewInformationAct.class, context);
			break;
		case R.id.main_menu2:
			System.gc();// 手动调用GC
			ForwardsUtil.forwardsNextAndFinish(SearchCarTypePage.class, context);
			break;
		case R.id.main_menu3:
			System.gc();// 手动调用GC
			break;
		default:
			break;
		}
	}

	/**
	 * @Method hiddenBottomMenu control bottom menu show and hidden
	 */
	public void hiddenBottomMenu() {
		// isdownmenuhidden becomes true when the group is made visible and false when it is
		// hidden, so each call flips the menu.
		if (!isdownmenuhidden) {
			downMenuGroup.setVisibility(View.VISIBLE);
			isdownmenuhidden = true;
		} else {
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
			case R.id.main_menu3:
				onDownClick(R.id.main_menu3);
				break;
			}

		}

	}

	/***************************************************************************
	 * @方法名 onClick 返回、选择清零日期、一键清零
	 * 
	 * @param v
	 * 
	 */

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:// 返回

			if (hasChange())// 已修改
			{
				messageUser();
			} else
				finish();

			break;

		case R.id.button2:// 选择每月重新起始天数
			openListItemDialog();
			break;

		case R.id.yijiangfankui:// 一键清零 yijiangfankui

			openConfrimDialog();

			break;

		default:
			break;
		}

	}

	private void openConfrimDialog() {
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setMessage("确认清零吗?");
		ab.setNegativeButton("取消", null);
		ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Zeroes the three labels and both stored counters, then clears the stored
				// has-show flag and the application's messageuser flag.
				liuliang1.setText("0");
				liuliang2.setText("0");
				liuliang3.setText("0");

				SettingSharePreference.resetGPRS(context, 0);
				SettingSharePreference.resetWIFI(context, 0);

				SettingSharePreference.setHasShow(context,false);

				((CarApp) context.getApplicationContext())
						.setMessageuser(false);

				ToastUtil.shortToast(context, "清零成功");

			}
		});
		ab.show();
	}

	/**
	 * The day chosen in the picker, as a string from "1" to "31". It is persisted only when the
	 * save dialog is confirmed.
	 */
	private String limitdate = "0";

	private void openListItemDialog() {

		final String[] items = new String[31];

		// Builds labels "1" to "31", so picker index which maps to day which+1; for example, index
		// 14 gives "15".
		for (int i = 0; i < 31; i++) {
			items[i] = (i + 1) + "";
		}

		// 创建对话框构建器
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		// 设置参数
		builder.setTitle("请选择每月自动清零日期")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						button2.setText("每月" + items[which] + "日");
						limitdate = items[which];

						dialog.dismiss();

					}
				}).setNegativeButton("取消", null).show();
	}

}
