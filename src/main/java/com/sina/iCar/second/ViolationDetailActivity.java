/*
 * Shows one car's traffic-violation records and their totals. On create it reads the car and its
 * sysid from the intent, then either renders a WZResult cached in ApplicationSession or runs a
 * WZManager query on a background thread with this activity as the callback. The query SDK reports
 * back through handleImage (an image the user reads and types into), handleResult, handleError and
 * handleFinished, and all of them share the progress dialog pd. A result goes through updateUI,
 * which fills the list header or shows a toast and closes the screen; the car's query parameters
 * are then saved as JSON in preferences under the sysid.
 */
package com.sina.iCar.second;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.mucang.sdk.weizhang.BitmapInputCallback;
import cn.mucang.sdk.weizhang.WZManager;
import cn.mucang.sdk.weizhang.WZResutCallback;
import cn.mucang.sdk.weizhang.data.CarData;
import cn.mucang.sdk.weizhang.data.WZInfo;
import cn.mucang.sdk.weizhang.data.WZResult;

import com.sina.common.ApplicationSession;
import com.sina.iCar.R;
import com.sina.iCar.second.adapter.IllegalDetailAdapter;
import com.sina.iCar.second.utils.MiscUtils;
import com.sina.iCar.second.utils.ViolationManageUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ViolationDetailActivity extends BaseMenuActivity implements WZResutCallback {

	private final static String TAG = "ViolationDetailActivity";
	private LinearLayout carDetailPannel;
	private TextView punishTimTEX;
	private TextView carNumberTxt;
	private TextView carTypeTxt;
	private TextView carColorTxt;
	private TextView carExpieTxt;
	private TextView allTitleTEX;

	private Button back;

	private ListView listView;
	private IllegalDetailAdapter adapter;

	private Handler handler;
	/**
	 * Rebuilt from scratch on each updateUI call; it feeds both the adapter and the fine and score
	 * totals.
	 */
	private ArrayList<WZInfo> weizhangList = new ArrayList<WZInfo>();
	private CarData currentCar;
	private Context context = this;
	private String sysid;
	private ViolationManageUtil violationUtil;
	private String carn;
	private ProgressDialog pd;
	/**
	 * Kept as a string because it is stored and broadcast as text; it stays "0" until a successful
	 * result with records arrives.
	 */
	private String violationNum = "0"; // 违章条数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_view_illegal_detail);
		handler = new Handler();

		// initView must run first, because initData sets the adapter on listView and may call
		// updateUI, which writes into the header views.
		initView();
		initData();
		setListener();
	}

	@Override
	public void initView() {
		super.initView();
		pd = new ProgressDialog(context);
		back = (Button) findViewById(R.id.button_top_left);

		listView = (ListView) findViewById(R.id.listview_view_illegal_detail);

		// The header is inflated with no parent and added as a list header, so the car panel and
		// totals scroll with the records.
		View header = LayoutInflater.from(this).inflate(R.layout.second_layout_illegal_detail_top,
				null);
		allTitleTEX = (TextView) header.findViewById(R.id.textview_punish_and_score);
		carDetailPannel = (LinearLayout) header
				.findViewById(R.id.layout_illegal_car_detil_pannel);
		punishTimTEX = (TextView) header.findViewById(R.id.textview_punish_times);
		carNumberTxt = (TextView) header.findViewById(R.id.textview_mycar_carnumber);
		carTypeTxt = (TextView) header.findViewById(R.id.textview_mycar_number_type);
		carColorTxt = (TextView) header.findViewById(R.id.textview_mycar_color);
		carExpieTxt = (TextView) header.findViewById(R.id.textview_mycar_expir);

		listView.addHeaderView(header);
		listView.setHeaderDividersEnabled(false);
		// The list stays hidden until updateUI has records to show.
		listView.setVisibility(View.GONE);
	}

	public void initData() {
		violationUtil = new ViolationManageUtil(this);
		adapter = new IllegalDetailAdapter(this);
		listView.setAdapter(adapter);

		currentCar = getIntent().getParcelableExtra("currentCar");
		Log.i(TAG, "carNumber==" + currentCar.getCarNumber());

		sysid = getIntent().getStringExtra("sysid");
		Log.i(TAG, "sysid==" + sysid);

		if (null != currentCar) {
			Log.i(TAG, "currentCar!===null");
			carn = currentCar.getCarNumber();
		} else {
			Log.i(TAG, "currentCar===null");
		}

		String[] values = { "1", "1", "1", "1", "1" };
		ArrayList<String> valueList = new ArrayList<String>();
		for (int i = 0; i < values.length; i++) {
			valueList.add(values[i]);

		}
		// This key must match the one handleResult writes, so a sysid of "7" reads and writes
		// "WZResult7".
		String key = "WZResult" + sysid;
		WZResult WZresult = (WZResult) ApplicationSession.getInstance().getSessionParameter(key);
		// With no cached result a fresh query starts; otherwise the cached result is rendered at
		// once and no query is made.
		if (null == WZresult) {
			doRefreshWeizhang();
		} else {
			String carColor = WZresult.getCarColor();
			String carExpired = WZresult.getCarExpired();
			String carNumber = WZresult.getCarNumber();
			String carType = WZresult.getCarType();
			updateUI(WZresult);
		}
	}

	/**
	 * Shows the progress dialog on the UI thread and then runs the blocking query on a new thread.
	 * The SDK gets this activity as its callback. On an exception the dialog is dismissed through
	 * handler, because views must be touched on the main thread.
	 */
	private void doRefreshWeizhang() {
		Log.i(TAG, "doRefreshWeizhang() run ...");
		simpleProgressDialog(context, "正在刷新违章信息，请稍侯...");
		new Thread() {
			public void run() {
				try {
					WZManager.getInstance().queryWeizhang(currentCar, ViolationDetailActivity.this);

				} catch (Exception e) {
					Log.i(TAG, "Exception happen when run WZManager.getInstance().queryWeizhang(currentCar, this)");
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							dimissProgressDialog();
						}
					});
					// showMessage already posts its toast through handler, so it can be called
					// here from the worker thread.
					showMessage("" + e);
				}
			};
		}.start();
	}

	@Override
	public void setListener() {
		super.setListener();
		// Same behaviour as the hardware back key in onKeyDown: the menu is hidden before the
		// activity finishes.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideMenu();
				finish();
			}
		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			hideMenu();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * 更新显示信息
	 */
	private void updateUI(final WZResult result) {
		// A successful result fills the list or closes the screen when it is empty. A failed one
		// may still show any records it carries, plus a redirect dialog or a toast. Car details
		// and totals are set afterwards in both cases.
		Log.i(TAG, "updateUI(final WZResult result) run ...");
		int allPunish = 0;
		int allScore = 0;
		// Clearing first keeps a second call from adding the same records twice.
		weizhangList.clear();

		if (result.isResult()) {
			if (MiscUtils.isNotEmpty(result.getWeizhangList())) {
				Log.i(TAG, "result.getWeizhangList() is not empty!");
				weizhangList.addAll(result.getWeizhangList());
				// The count is stored per sysid and broadcast with the sysid, so three records go
				// out as number "3".
				violationNum = result.getWeizhangList().size() + "";
				violationUtil.saveViolationNum(sysid, violationNum);

				Intent intent = new Intent("com.sina.icar.violation");
				intent.putExtra("sysid", sysid);
				intent.putExtra("number", violationNum);
				sendBroadcast(intent);
			}
			// Here an empty list means the lookup succeeded with no violations. showErrorMSG
			// toasts that and finishes the activity.
			if (MiscUtils.isEmpty(weizhangList)) {
				Log.i(TAG, "weizhangList is empty!");
				String msg = "您还没有违章记录！";
				showErrorMSG(msg);
			} else {
				Log.i(TAG, "weizhangList is not empty!");
				adapter.add(weizhangList);
				listView.setVisibility(View.VISIBLE);
			}
		} else {
			Log.i(TAG, "result.isResult()==false");
			// A missing update time is reported as a network failure. Its message is also written
			// into the result's error info.
			if (null == result.getLastUpdateTime()) {
				Log.i(TAG, "result.getLastUpdateTime() == null");
				result.setErrorInfo("网络连接失败，请重试");
				String msg = "网络连接失败，请重试！";
				showErrorMSG(msg);
				return;
			}
			// Even a failed result can still carry records, and they are shown when present.
			if (MiscUtils.isNotEmpty(result.getWeizhangList())) {
				Log.i(TAG, "result.getWeizhangList() is not empt !");
				weizhangList.addAll(result.getWeizhangList());
			}

			if (MiscUtils.isEmpty(weizhangList)) {
				// Fail type 0 shows the result's own error text when there is one, or else a
				// generic query failure. Any other fail type shows "no data". With a redirect URL
				// the screen stays open for the redirect dialog below.
				if ((result.getRedirect() != null) && (MiscUtils.isNotEmpty(result.getRedirect().getUrl()))) {
					Log.i(TAG, "redirect pending");
				} else if (result.getFailtype() == 0) {
					Log.i(TAG, "result.getFailtype() == 0");
					String msg = "查询失败，请确认输入信息是否正确。";
					if (null == result.getErrorInfo()) {
						msg = "查询失败，请确认输入信息是否正确。";
					} else {
						Log.i(TAG, result.getErrorInfo());
						msg = result.getErrorInfo();
					}
					showErrorMSG(msg);
				} else {
					Log.i(TAG, "当前暂无数据");
					String msg = "当前暂无数据";
					showErrorMSG(msg);
				}
			} else {
				Log.i(TAG, "weizhangList) is not empt !");
				adapter.add(weizhangList);
				listView.setVisibility(View.VISIBLE);
			}
			// This runs after the empty-list branch above, even when showErrorMSG has already
			// finished the activity. The dialog's message is the result's error info. Confirming
			// opens the redirect URL through a VIEW intent, and cancel only closes the dialog.
			if ((result.getRedirect() != null) && (MiscUtils.isNotEmpty(result.getRedirect().getUrl()))) {
				Log.i(TAG, "result.getRedirect() != null");
				android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("消息");
				builder.setMessage(result.getErrorInfo());
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String url = result.getRedirect().getUrl();
						Intent intent = new Intent("android.intent.action.VIEW");
						Uri u = Uri.parse(url);
						intent.setData(u);
						startActivity(intent);
					}
				});
				builder.setNegativeButton("取消", null);
				builder.create().show();
			} else if (result.getFailtype() == 1) {
				Log.i(TAG, "result.getFailtype() == 1");
				MiscUtils.showMessageToast(this, result.getErrorInfo());
			}
		}

		// Only positive amounts are added, so fines 200 and 0 with scores 3 and -1 give totals of
		// 200 and 3.
		for (WZInfo weizhang : weizhangList) {
			if (weizhang.getPunish() > 0) {
				Log.i(TAG, "info.getPunish() > 0");
				allPunish += weizhang.getPunish();
			}
			if (weizhang.getScore() > 0) {
				Log.i(TAG, "info.getScore() > 0");
				allScore += weizhang.getScore();
			}
		}

		// The details panel is shown only when type, colour and expiry are all non-empty. The car
		// number is not checked.
		if (MiscUtils.isEmpty(result.getCarType()) || MiscUtils.isEmpty(result.getCarColor())
				|| MiscUtils.isEmpty(result.getCarExpired())) {
			Log.i(TAG, "detailpannel is  empty");
			carDetailPannel.setVisibility(View.GONE);
		} else {
			Log.i(TAG, "detailpannel is not empty");
			carDetailPannel.setVisibility(View.VISIBLE);
			carNumberTxt.setText("车牌号 : " + result.getCarNumber());
			carTypeTxt.setText("号牌类型 : " + result.getCarType());
			carColorTxt.setText("颜色 : " + result.getCarColor());
			carExpieTxt.setText("检验有效期止 : " + result.getCarExpired());
		}
		// With no records, the count and totals keep their layout defaults.
		if (weizhangList.isEmpty()) {
			Log.i(TAG, "weizhangList.isEmpty()");
		} else {
			Log.i(TAG, "weizhangList.is not Empty  !");
			punishTimTEX.setText(weizhangList.size() + "");
			allTitleTEX.setText("累计金额 : " + allPunish + "   " + "累计扣分" + " : " + allScore);
		}

	}

	/**
	 * Every path that reaches here ends the screen, so the toast is the user's only feedback.
	 */
	private void showErrorMSG(String msg) {
		carDetailPannel.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		hideMenu();
		finish();
	}

	private void showcorrect() {
		listView.setVisibility(View.VISIBLE);
	}

	@Override
	public void handleError(String message) {
		Log.i(TAG, "handleError(String errorMsg) run ...");
		dimissProgressDialog();
		showMessage(message);

	}

	@Override
	public void handleFinished() {
		pd.dismiss();
	}

	@Override
	public void handleImage(String carNumber, Bitmap bitmap, final BitmapInputCallback callback) {
		Log.i(TAG, "handleResult(WZResult result) run ...");
		pd.dismiss();
		View view = View.inflate(this, R.layout.second_view_violation_manual_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.mc_dialog);
		LinearLayout imageRefreshBtn = (LinearLayout) view.findViewById(R.id.dialog_refresh_image);
		ImageView imageView = (ImageView) view.findViewById(R.id.dialog_image_view);
		final EditText editText = (EditText) view.findViewById(R.id.dialog_edit_text);
		Button searchBtn = (Button) view.findViewById(R.id.dialog_btn_ok);
		Button cancelBtn = (Button) view.findViewById(R.id.dialog_btn_cancel);

		imageView.setImageBitmap(bitmap);

		imageRefreshBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The progress dialog is dismissed as soon as bitmapRefresh returns, and the image
				// dialog closes as well.
				pd.setMessage("正在刷新，请稍侯...");
				pd.show();
				callback.bitmapRefresh();
				pd.dismiss();
				dialog.dismiss();
			}
		});

		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String input = editText.getText().toString();
				// Empty input marks the field with an error and leaves the dialog open, so nothing
				// is sent to the SDK.
				if (MiscUtils.isEmpty(input)) {
					editText.setError("输入不能为空！");
				} else {
					// The progress dialog stays up after submit until a later callback dismisses
					// it.
					pd.setMessage("正在提交，请稍侯...");
					pd.show();
					callback.bitmapInputFinished(input);
					dialog.dismiss();
				}
			}

		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callback.bitmapCancelled();
				dialog.dismiss();
			}
		});

		dialog.setContentView(view);
		// With cancel disabled, the user must leave the dialog through one of its buttons, so the
		// callback is always told which one.
		dialog.setCancelable(false);
		dialog.show();

	}

	@Override
	public void handleResult(WZResult result) {
		Log.i(TAG, "handleResult(WZResult result) run ...");
		dimissProgressDialog();
		String key = "WZResult" + sysid;
		if (result.isResult()) {
			ApplicationSession.getInstance().setSessionParameter(key, result);
		}
		updateUI(result);
		handleSave();
	}

	/**
	 * Posting through handler lets both the UI thread and the query thread call this.
	 */
	private void showMessage(final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void handleSave() {

		String carNumber = preferences.getString(sysid, "");
		// The save is posted to the main thread, and a JSONException during it is dropped, so
		// nothing is stored for that call.
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					saveQueryCar(currentCar);
				} catch (JSONException e) {
				}
			}
		});

	}

	/**
	 * Writes {carNumber, city, paramap} as one JSON string under the sysid key, replacing any
	 * earlier entry. Nothing is written when the car is null or the sysid is null or empty, and
	 * paramap is left out when the car has no parameter map.
	 */
	private void saveQueryCar(CarData currentCar) throws JSONException {
		if (null != currentCar) {
			if (null != sysid && !"".equals(sysid)) {
				JSONObject info = new JSONObject();
				JSONObject paramapJson = new JSONObject();
				info.put("carNumber", currentCar.getCarNumber());
				info.put("city", currentCar.getCity());
				Map<String, String> keys = currentCar.getParamMap();
				if (null != keys) {
					Set<String> keySet = keys.keySet();
					for (Iterator iterator = keySet.iterator(); iterator.hasNext();) {
						String keystr = iterator.next().toString();
						// credentials are not persisted
						boolean sensitive = "username".equals(keystr) || "password".equals(keystr);
						if (sensitive) {
							paramapJson.put(keystr, "");
						} else {
							paramapJson.put(keystr, keys.get(keystr));
						}
						Log.i(TAG, "key=" + keystr + "    value=" + (sensitive ? "" : keys.get(keystr)));
					}
					info.put("paramap", paramapJson);
				}

				SharedPreferences.Editor editor = preferences.edit();
				editor.putString(sysid, info.toString());
				// commit writes to storage synchronously on the main thread before returning.
				editor.commit();

			}
		}
	}

}
