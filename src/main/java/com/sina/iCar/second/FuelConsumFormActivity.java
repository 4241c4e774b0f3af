/*
 * Shows one car's fuel consumption as a horizontal bar chart next to four other consumption
 * figures. onCreate binds the views and hides the chart container. initData then reads the user id
 * and the car passed in the intent, creates the handler, and, when both ids are non-empty, starts
 * a background thread that fetches the chart data. The thread posts the result to the handler,
 * which shows the container and calls setUI to size each bar and place its label. The top-right
 * button opens the refuelling records for the same car and closes this screen.
 */
package com.sina.iCar.second;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.iCar.R;
import com.sina.iCar.second.entity.MyCarInfo;
import com.sina.iCar.second.entity.OilBarChartInfo;
import com.sina.iCar.second.network.SinaicarLib;
import com.sina.iCar.second.utils.DimensionPixelUtil;
import com.sina.iCar.second.utils.NumberUtil;
import com.sina.iCar.second.utils.UidUtil;

import java.io.IOException;

import org.json.JSONException;

public class FuelConsumFormActivity extends BaseMenuActivity {
	private Context context = this;
	private Button backBUT;// 返回
	private Button oilRecordBUT;// 加油记录
	private ImageView friendbar;// 朋友的油耗
	private ImageView mybar;// 你的油耗
	private ImageView citybar;// 所在城市的油耗
	private ImageView allbar;// 全国的油耗
	private ImageView subbar;// 次级城市的油耗
	private LinearLayout baobiao;
	private TextView frenidLable;
	private TextView myLable;
	private TextView allLable;
	private TextView cityLable;
	private TextView subcityLable;
	private String uid;
	private String carid;

	/**
	 * Message code the worker thread uses for chart data; it is the only case the handler acts on.
	 */
	private static final int MSG_WHAT_GETBAR_DATA = 0;
	private MyCarInfo currentCar = new MyCarInfo();
	private static final String TAG = "FuelConsumFormActivity";

	/** onCreate方法 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_view_fuel_form);
		// Views must be bound before setListener, which attaches the click listener to the two
		// buttons found here.
		initView();
		initData();
		setListener();

	}

	/** 初始化界面 */
	@Override
	public void initView() {
		super.initView();
		backBUT = (Button) findViewById(R.id.button_top_left);
		oilRecordBUT = (Button) findViewById(R.id.button_top_right);
		friendbar = (ImageView) findViewById(R.id.imgv_friend_oil_bar);
		mybar = (ImageView) findViewById(R.id.imgv_my_oil_bar);
		citybar = (ImageView) findViewById(R.id.imgv_city_oil_bar);
		allbar = (ImageView) findViewById(R.id.imgv_all_oil_bar);
		subbar = (ImageView) findViewById(R.id.imgv_subcity_oil_bar);
		baobiao = (LinearLayout) findViewById(R.id.linear_bao_biao);
		frenidLable = (TextView) findViewById(R.id.text_friend_label);
		myLable = (TextView) findViewById(R.id.text_my_oil_label);
		allLable = (TextView) findViewById(R.id.text_all_oil_label);
		cityLable = (TextView) findViewById(R.id.text_city_oil_label);
		subcityLable = (TextView) findViewById(R.id.text_subcity_oil_label);
		// The chart stays hidden until the handler receives data, so a skipped or failed request
		// leaves an empty screen rather than unsized bars.
		baobiao.setVisibility(View.GONE);
	}

	/** 初始化数据 */
	public void initData() {
		uid = UidUtil.getInstance(context).getUId();
		currentCar = (MyCarInfo) getIntent().getSerializableExtra("currentCar");
		carid = currentCar.carid;
		// The handler must exist before getOilBarData starts its thread, because the thread calls
		// handler.sendMessage on this field.
		handleMsg();
		// With a null or empty uid or carid no request is made and the chart stays hidden.
		if (uid == null || carid == null || "".equals(uid) || "".equals(carid)) {

		} else {
			getOilBarData(uid, carid);
		}

	}

	/**
	 * 设置监听事件方法
	 * */
	@Override
	public void setListener() {
		super.setListener();
		backBUT.setOnClickListener(onclick);
		oilRecordBUT.setOnClickListener(onclick);
	}

	private void gotoOilRecord() {
		Intent intent = new Intent();
		intent.setClass(context, RefuelingRecordsActivity.class);
		intent.putExtra("currentCar", currentCar);
		startActivity(intent);
		// Finishing after the start removes this screen from the back stack, so Back from the
		// records screen does not return here.
		finish();
	}

	/** 设置按钮的点击事件 */
	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_top_left:
				// Lets the base activity close its menu before the screen is finished.
				hideMenu();
				finish();
				break;
			case R.id.button_top_right:// 跳转到加油记录
				gotoOilRecord();
				break;
			}
		}
	};

	/**
	 * The network call runs off the main thread. On IOException or JSONException only the stack
	 * trace is printed and no message is sent, so the chart is never shown.
	 */
	private void getOilBarData(final String uid, final String carid) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					OilBarChartInfo data = SinaicarLib.getInstance(context).getOilBarChart(uid, carid);
					Message msg = new Message();
					msg.what = MSG_WHAT_GETBAR_DATA;
					msg.obj = data;
					handler.sendMessage(msg);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	private Handler handler;

	private void handleMsg() {
		// The no-argument Handler binds to the looper of the thread that creates it. That is the
		// main thread here, because initData runs from onCreate, so handleMessage and setUI can
		// touch views.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_WHAT_GETBAR_DATA:
					OilBarChartInfo data = (OilBarChartInfo) msg.obj;
					baobiao.setVisibility(View.VISIBLE);
					setUI(data);
					break;
				}
			}
		};
	}

	/**
	 * 设置每个条形图的长度
	 * */
	private void setUI(OilBarChartInfo data) {
		// Each of the five values drives one bar and label: m goes to mybar, o to friendbar,
		// getOilUseGov to citybar, getOilUseGovCompsite to allbar, and getOilUseGovSuburb to
		// subbar. Null or empty hides that pair. A non-numeric string makes Double.parseDouble
		// throw NumberFormatException on the main thread.
		String m = data.getmOil();
		String o = data.getoOil();
		String smallCity = data.getOilUseGov();
		String city = data.getOilUseGovCompsite();
		String area = data.getOilUseGovSuburb();
		if (m != null && !"".equals(m)) {
			// The multiply applies before the cast, so only the scaled fraction is dropped: "7.9"
			// gives 63.2, truncated to 63.
			int height = (int) (Double.parseDouble(m) * 8);
			Log.i(TAG, "-----bar length=" + height);
			// The bar width in dip equals the scaled value, so 63 gives 63 dip converted to
			// pixels. Every bar uses the same 16 dip thickness.
			int pw = DimensionPixelUtil.getDimensionPixelSize(TypedValue.COMPLEX_UNIT_DIP, height, context);
			int ph = DimensionPixelUtil.getDimensionPixelSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F, context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(pw, ph);
			mybar.setLayoutParams(lp);

			LinearLayout.LayoutParams parentParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The label's left margin trails the bar end by 30 units, so values under 3.75 give a
			// negative margin: "3.2" gives 25 - 30 = -5.
			int paddingTopInt = DimensionPixelUtil.getDimensionPixelSize(TypedValue.COMPLEX_UNIT_DIP, height - 30, context);
			parentParam.setMargins(paddingTopInt, 0, 0, 0);
			myLable.setLayoutParams(parentParam);
			// The label shows the raw value, not the truncated bar length, formatted by
			// NumberUtil.getDecimal with 2 and suffixed with the unit. For "7.9" the bar is 63 dip
			// long while the label is built from 7.9.
			myLable.setText(NumberUtil.getDecimal(Double.parseDouble(m), 2) + "L/100KM");
		} else {
			mybar.setVisibility(View.GONE);
			myLable.setVisibility(View.GONE);
		}

		if (o != null && !"".equals(o)) {
			// Every bar uses the same 8 dip per unit, so bar lengths can be compared across the
			// five rows.
			int height = (int) (Double.parseDouble(o) * 8);
			int pw = DimensionPixelUtil.getDimensionPixelSize(TypedValue.COMPLEX_UNIT_DIP, height, context);
			int ph = DimensionPixelUtil.getDimensionPixelSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F, context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(pw, ph);
			friendbar.setLayoutParams(lp);

			LinearLayout.LayoutParams parentParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Same label offset as the first bar: height minus 30 dip, negative below 3.75.
			int paddingTopInt = DimensionPixelUtil.getDimensionPixelSize(TypedValue.COMPLEX_UNIT_DIP, height - 30, context);
			parentParam.setMargins(paddingTopInt, 0, 0, 0);
			frenidLable.setLayoutParams(parentParam);
			frenidLable.setText(NumberUtil.getDecimal(Double.parseDouble(o), 2) + "L/100KM");
		} else {
			friendbar.setVisibility(View.GONE);
			frenidLable.setVisibility(View.GONE);
		}

		// The value from getOilUseGov fills citybar and cityLable.
		if (smallCity != null && !"".equals(smallCity)) {
			int height = (int) (Double.parseDouble(smallCity) * 8);
			int pw = DimensionPixelUtil.getDimensionPixelSize(TypedValue.COMPLEX_UNIT_DIP, height, context);
			int ph = DimensionPixelUtil.getDimensionPixelSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F, context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(pw, ph);
			citybar.setLayoutParams(lp);

			LinearLayout.LayoutParams parentParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			int paddingTopInt = DimensionPixelUtil.getDimensionPixelSize(TypedValue.COMPLEX_UNIT_DIP, height - 30, context);
			parentParam.setMargins(paddingTopInt, 0, 0, 0);
			cityLable.setLayoutParams(parentParam);
			cityLable.setText(NumberUtil.getDecimal(Double.parseDouble(smallCity), 2) + "L/100KM");
		} else {
			citybar.setVisibility(View.GONE);
			cityLable.setVisibility(View.GONE);
		}
		// The value from getOilUseGovCompsite fills allbar and allLable.
		if (city != null && !"".equals(city)) {
			int height = (int) (Double.parseDouble(city) * 8);
			int pw = DimensionPixelUtil.getDimensionPixelSize(TypedValue.COMPLEX_UNIT_DIP, height, context);
			int ph = DimensionPixelUtil.getDimensionPixelSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F, context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(pw, ph);
			allbar.setLayoutParams(lp);

			LinearLayout.LayoutParams parentParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			int paddingTopInt = DimensionPixelUtil.getDimensionPixelSize(TypedValue.COMPLEX_UNIT_DIP, height - 30, context);
			parentParam.setMargins(paddingTopInt, 0, 0, 0);
			allLable.setLayoutParams(parentParam);
			allLable.setText(NumberUtil.getDecimal(Double.parseDouble(city), 2) + "L/100KM");
		} else {
			allbar.setVisibility(View.GONE);
			allLable.setVisibility(View.GONE);
		}
		// The value from getOilUseGovSuburb fills subbar and subcityLable.
		if (area != null && !"".equals(area)) {
			int height = (int) (Double.parseDouble(area) * 8);
			int pw = DimensionPixelUtil.getDimensionPixelSize(TypedValue.COMPLEX_UNIT_DIP, height, context);
			int ph = DimensionPixelUtil.getDimensionPixelSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F, context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(pw, ph);
			subbar.setLayoutParams(lp);

			LinearLayout.LayoutParams parentParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			int paddingTopInt = DimensionPixelUtil.getDimensionPixelSize(TypedValue.COMPLEX_UNIT_DIP, height - 30, context);
			parentParam.setMargins(paddingTopInt, 0, 0, 0);
			subcityLable.setLayoutParams(parentParam);
			subcityLable.setText(NumberUtil.getDecimal(Double.parseDouble(area), 2) + "L/100KM");
		} else {
			// Hidden views are never made visible again in this class, which matters only if setUI
			// runs more than once.
			subbar.setVisibility(View.GONE);
			subcityLable.setVisibility(View.GONE);
		}
	}

}
