/*
 * Home screen that shows weather and the day's tail-number restriction for a saved city, the
 * user's chosen car with its plate, restriction status and violation count, and entry points to
 * fuel, violation, car-list, city and weather screens. runWeather fetches weather and limits on a
 * worker thread, then posts message 1 to handle, which draws them on the UI thread through
 * initWeatherData. For a logged-in user, GetMyCarInfoListTask loads the car list from the session
 * cache or the network, picks the car whose sysid was saved last (else the first), and draws it
 * with initCommonUseCar. The limits array and commonCarInfo are shared by the weather path, the
 * car path and the broadcast receiver. onCreate must create pathView before initView, doHandle
 * must run before runWeather, and setBroadcastReceiver must run in onCreate before onStart
 * registers the receiver.
 */
package com.sina.iCar.second;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.mucang.sdk.weizhang.WZManager;
import cn.mucang.sdk.weizhang.data.CarData;
import cn.mucang.sdk.weizhang.data.WZException;

import com.lanbelia.view.animview.InOutImageButton;
import com.sina.cache.AsyncImageLoader;
import com.sina.common.ApplicationSession;
import com.sina.iCar.MoreMenuAccountLoginAct;
import com.sina.iCar.MoreMenuSettingAct;
import com.sina.iCar.NewInformationAct;
import com.sina.iCar.R;
import com.sina.iCar.SearchCarTypePage;
import com.sina.iCar.second.adapter.HomeGirdViewAdapter;
import com.sina.iCar.second.entity.MyCarInfo;
import com.sina.iCar.second.entity.OilBarChartInfo;
import com.sina.iCar.second.entity.OilSearchInfo;
import com.sina.iCar.second.entity.WeatherInfo;
import com.sina.iCar.second.network.SinaicarAsyncTask;
import com.sina.iCar.second.network.SinaicarLib;
import com.sina.iCar.second.utils.AssetsUtil;
import com.sina.iCar.second.utils.Constants;
import com.sina.iCar.second.utils.DimensionPixelUtil;
import com.sina.iCar.second.utils.LocationInfo;
import com.sina.iCar.second.utils.StringUtil;
import com.sina.iCar.second.utils.UidUtil;
import com.sina.iCar.second.utils.ViolationManageUtil;
import com.sina.iCar.second.view.Path2AnimView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

import org.apache.http.HttpException;
import org.json.JSONException;

public class MainActivity extends BaseMenuActivity {

	private static final String TAG = "MainActivity";

	/**
	 * Static image loader, replaced on every onCreate, handed to the grid adapter and the car
	 * panel, and cleared and shut down in onDestroy.
	 */
	public static AsyncImageLoader mAsyncImageLoader = null;

	/**
	 * Selectors for doTowardActivity, which maps each one to a target screen behind the login
	 * check.
	 */
	private static final int FUL = 1;
	private static final int VIOL = 2;
	private static final int CAR_INFO = 3;
	private static final int CAR_LIST = 4;
	/**
	 * Request codes for the weather screen and the car-list screen, matched in onActivityResult
	 * together with the codes from Constants.
	 */
	private static final int WETHER_CODE = 1101;
	private static final int CARLIST_CODE = 1102;
	private RelativeLayout layoutMyCar;
	private RelativeLayout layoutTitle;
	private ImageView commonArrow;
	private RelativeLayout layoutCommon;
	private RelativeLayout layoutNoCarInfo;
	private RelativeLayout layoutNoWeatherInfo;
	private GridView gridView;
	private RelativeLayout layoutWeather;
	private ImageView buttonFuel;
	private ImageView buttonViolation;
	private ImageView changeCity;
	private ImageView myCar;
	private LinearLayout weatherLeft;
	private LinearLayout weatherRight;
	private ImageView weatherImg;
	private ImageView weatherImage;
	private TextView violationNumber;
	private ImageView mycarPicture;
	private TextView mycarName;
	private TextView mycarPlateNumber;
	private TextView mycarLimit;
	private TextView weatherTem;
	private TextView weatherState;
	private TextView cleanCar;
	private TextView date;
	private TextView myCity;
	private TextView weatherLimit;
	private LinearLayout menu_anim;

	/**
	 * Five restriction entries, all empty until initLimit replaces the whole array from a worker
	 * thread. Only index 0 is read, as today's restricted tail digits, and an empty value means no
	 * restriction today.
	 */
	private String[] limits = { "", "", "", "", "" };
	/**
	 * Cars loaded for this user; onPostExecute appends to it, and its size decides whether
	 * showCommonCar opens the grid.
	 */
	private ArrayList<MyCarInfo> mycarList;
	/**
	 * Car shown in the top panel. It stays null until the list loads or a grid item is picked, and
	 * the fuel and violation buttons refuse to open while it is null.
	 */
	private MyCarInfo commonCarInfo;
	private HomeGirdViewAdapter adapter;
	private ViolationManageUtil violationUtil;
	/**
	 * Default only; initData overwrites it with the saved city.
	 */
	private String mCity = "北京";
	/**
	 * Whether the car grid panel is open; showCommonCar toggles it and a grid click resets it.
	 */
	private boolean showCommon;
	Context context = this;
	private String uid;
	private Handler weatherAnimHandle;
	private final WZManager WZM = WZManager.getInstance();

	Path2AnimView pathView;

	InOutImageButton newsMenuBtn;
	InOutImageButton typeMenuBtn;
	InOutImageButton toolMenuBtn;
	InOutImageButton moreMenuBtn;
	ImageView hidenImage;
	
	Animation toLeft;
	Animation toRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("test", "onCreate tools");
		setContentView(R.layout.second_main);
		mAsyncImageLoader = new AsyncImageLoader();
		pathView = new Path2AnimView(MainActivity.this);
		violationUtil = new ViolationManageUtil(this);
		initView();
		initData();
		setListener();
	}

	@Override
	public void initView() {
		super.initView();

		layoutTitle = (RelativeLayout) findViewById(R.id.relativelayout_titlebar);
		commonArrow = (ImageView) findViewById(R.id.imageview_arrow);
		layoutCommon = (RelativeLayout) findViewById(R.id.relativelayout_second_main_common_car);
		layoutMyCar = (RelativeLayout) findViewById(R.id.second_main_layout_my_common_car);
		layoutNoCarInfo = (RelativeLayout) findViewById(R.id.second_view_no_car_info_img);
		layoutNoWeatherInfo = (RelativeLayout) findViewById(R.id.second_view_no_weather_info_img);
		gridView = (GridView) findViewById(R.id.gridview_second_main_common_car);
		layoutWeather = (RelativeLayout) findViewById(R.id.relativelayout_main_weather);
		buttonFuel = (ImageView) findViewById(R.id.imageview_main_fuel);
		buttonViolation = (ImageView) findViewById(R.id.imageview_main_violation);
		changeCity = (ImageView) findViewById(R.id.imageview_second_main_change_city);
		myCar = (ImageView) findViewById(R.id.imageview_second_main_mycar);
		weatherLeft = (LinearLayout) findViewById(R.id.linearlayout_main_weather_left);
		weatherRight = (LinearLayout) findViewById(R.id.linearlayout_main_weather_right);
		weatherImg = (ImageView) findViewById(R.id.imageview_weather_picture);
		violationNumber = (TextView) findViewById(R.id.second_main_mycar_violation_number);
		mycarPicture = (ImageView) findViewById(R.id.second_main_mycar_car_picture);
		mycarName = (TextView) findViewById(R.id.second_main_mycar_car_name);
		mycarPlateNumber = (TextView) findViewById(R.id.second_main_mycar_plate_number);
		mycarLimit = (TextView) findViewById(R.id.second_main_mycar_limit_conditions);
		weatherTem = (TextView) findViewById(R.id.second_main_weather_temperature);
		weatherState = (TextView) findViewById(R.id.second_main_weather_state);
		cleanCar = (TextView) findViewById(R.id.second_main_clean_car_situation);
		date = (TextView) findViewById(R.id.second_main_date_and_week);
		myCity = (TextView) findViewById(R.id.second_main_my_city);
		weatherLimit = (TextView) findViewById(R.id.second_main_weather_limit);
		menu_anim = (LinearLayout) findViewById(R.id.menu_bottom_anim);

		// These buttons are looked up inside pathView, not the activity layout; pathView itself is
		// added to the bottom bar in initData.
		newsMenuBtn = (InOutImageButton) pathView.findViewById(R.id.composer_button_1);
		typeMenuBtn = (InOutImageButton) pathView.findViewById(R.id.composer_button_2);
		toolMenuBtn = (InOutImageButton) pathView.findViewById(R.id.composer_button_3);
		moreMenuBtn = (InOutImageButton) pathView.findViewById(R.id.composer_button_4);
		hidenImage = (ImageView) pathView.findViewById(R.id.composer_buttons_show_hide_button_icon);

		toolMenuBtn.setBackgroundResource(R.drawable.composer_car_3_show);
		// Loaded once and reused. setListener attaches their end handlers, and weatherAnim applies
		// them to the two weather halves.
		toLeft = AnimationUtils.loadAnimation(this, R.anim.out_to_left);
		toRight = AnimationUtils.loadAnimation(this, R.anim.out_to_right);
	}

	private void initData() {
		// Saved city, handler, weather fetch and, for logged-in users, the car list are set up
		// here; every network call goes through a worker thread or the async task.
		uid = UidUtil.getInstance(context).getUId();
		menu_anim.addView(pathView);
		Log.i(TAG, "uid==" + uid);
		showCommon = false;
		mycarList = new ArrayList<MyCarInfo>();
		// The adapter starts empty and is filled by onPostExecute through adapter.add.
		adapter = new HomeGirdViewAdapter(this, gridView, mAsyncImageLoader);
		gridView.setAdapter(adapter);
		String commonCity = getCommonCity();
		mCity = commonCity;
		myCity.setText(commonCity);
		// The handler must exist before runWeather starts, because the worker thread posts to it
		// when the fetch ends.
		doHandle();
		runWeather(commonCity);
		// isLogin also refreshes uid, so the cache key built below uses the current user.
		if (isLogin()) {
			// A cached list for this uid means the task reads it from memory, so the progress
			// display is off; with no cache the task goes to the network and shows progress.
			String carListKey = "my_icar_list" + uid;
			ArrayList<MyCarInfo> carList = (ArrayList<MyCarInfo>) ApplicationSession.getInstance().getSessionParameter(carListKey);
			if (carList == null) {
				new GetMyCarInfoListTask(MainActivity.this, true).execute();
			} else {
				new GetMyCarInfoListTask(MainActivity.this, false).execute();
			}

		} else {// 未登陆
			// A guest sees the no-car placeholder and the weather animation right away; for a
			// logged-in user the animation waits for onPostExecute.
			showNoCarInfoImg();
			weatherAnim();
		}
		// Only builds the receiver; onStart, which runs after onCreate, registers it.
		setBroadcastReceiver();
	}

	Handler handle;

	private void doHandle() {
		// Created on the UI thread, so handleMessage runs there and may touch views. Message 1
		// carries the city name in obj, and a ParseException from date formatting is only logged.
		handle = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					String city = (String) msg.obj;
					try {
						initWeatherData(city);
					} catch (ParseException e) {
						Log.e(TAG, "method initWeatherData " + e.getMessage());
						e.printStackTrace();
					}
				}
			}
		};
	}

	/**
	 * Written by the weather worker thread and read by initWeatherData after the message arrives;
	 * null means the last fetch failed.
	 */
	WeatherInfo weather;

	private void runWeather(final String city) {
		// Cleared first so that a failed fetch shows the no-weather placeholder instead of the
		// previous city's weather.
		weather = null;
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					weather = SinaicarLib.getInstance(MainActivity.this).getTodayWeather(city);
					// Limits are fetched only after the weather call succeeds; if it throws,
					// limits keeps its earlier values. The message below is sent either way.
					initLimit();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				msg.what = 1;
				msg.obj = city;
				handle.sendMessage(msg);
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// City picker result: the city is saved, shown, and weather plus limits are fetched again
		// for it.
		if (requestCode == Constants.RESULT_CODE_CITY && resultCode == RESULT_OK) {
			String city = data.getStringExtra("EXTRA_CITY");
			saveCommonCity(city);
			myCity.setText(city);
			runWeather(city);
		}
		// The weather screen returns both a city and its WeatherInfo, so no weather request is
		// made here; refreshWeatherData draws it and refetches only the limits.
		if (requestCode == WETHER_CODE && resultCode == RESULT_OK && data != null) {
			String city = data.getStringExtra("EXTRA_CITY");
			WeatherInfo weather = (WeatherInfo) data.getSerializableExtra("tweather");
			myCity.setText(city);
			try {
				refreshWeatherData(city, weather);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// After a login, afterLogin is cleared so onPostExecute skips the weather animation, and
		// the list is loaded for the new uid, from cache if present.
		if (requestCode == Constants.RESULT_CODE_LOGIN && resultCode == RESULT_OK) {
			uid = UidUtil.getInstance(context).getUId();
			afterLogin = false;
			String carListKey = "my_icar_list" + uid;
			ArrayList<MyCarInfo> carList = (ArrayList<MyCarInfo>) ApplicationSession.getInstance().getSessionParameter(carListKey);
			if (carList == null) {
				new GetMyCarInfoListTask(MainActivity.this, true).execute();
			} else {
				new GetMyCarInfoListTask(MainActivity.this, false).execute();
			}
		}
		// Car-list result: only the top panel is redrawn from the returned car.
		if (requestCode == CARLIST_CODE && resultCode == RESULT_OK && data != null) {
			MyCarInfo carInfo = (MyCarInfo) data.getSerializableExtra("ccar");
			if (carInfo != null) {
				initCommonUseCar(carInfo);
			}
		}
	}

	/**
	 * Blocking network call, used only from worker threads. On IOException or JSONException,
	 * limits keeps whatever it held before.
	 */
	private void initLimit() {
		try {
			limits = SinaicarLib.getInstance(MainActivity.this).getLimit();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws the weather fields, the restriction line and the car panel from the weather field. It
	 * runs on the UI thread from handle, after the worker thread has set weather and limits.
	 */
	private void initWeatherData(String city) throws ParseException {
		if (weather != null) {
			Log.i(TAG, "weather!=null");
			showWeatherLayOut();

			String high = weather.getTemperature1();
			String low = weather.getTemperature2();
			String state = weather.getStatus();
			String direction = weather.getDirection1();
			String imageUrl = weather.getImage();

			String xcz = weather.getXcz_l();
			String today = weather.getDate();

			// formTemperature puts the low value first, so high "30" and low "20" show as
			// "20~30℃".
			weatherTem.setText(formTemperature(high, low));
			weatherState.setText(formState(state, direction));
			cleanCar.setText(formCleanCar(xcz));
			date.setText(formDate(today));
			weatherImg.setImageDrawable(AssetsUtil.readAssetsImage(MainActivity.this, StringUtil.getWeatherImageName(imageUrl)));
			// An empty limits[0] gives the no-restriction text. Otherwise the digits are wrapped
			// in a red font tag, which Html.fromHtml renders as colored text inside the fixed
			// surrounding words.
			if ("".equals(limits[0])) {
				weatherLimit.setText("今日不限行");
			} else {
				Html.fromHtml("");

				weatherLimit.setText(Html.fromHtml("尾号" + "<font color=\"#ff0000\">" + limits[0] + "</font>" + "限行"));
			}
			// The restriction line is shown only when the city string equals the one literal
			// compared here; any other city hides it.
			if (!("北京").equals(city)) {
				weatherLimit.setVisibility(View.GONE);
			} else {
				weatherLimit.setVisibility(View.VISIBLE);
			}
			// A car shown before these limits arrived gets its restriction line again.
			if (commonCarInfo != null) {
				initCommonUseCar(commonCarInfo);
			}

		} else {
			Log.i(TAG, "weather==null");
			showNoWeatherInfoImg();
		}
	}

	/**
	 * Same drawing as initWeatherData, but it takes weather handed back by the weather screen
	 * instead of the fetched field.
	 */
	private void refreshWeatherData(final String city, WeatherInfo weather) throws ParseException {
		if (weather != null) {
			Log.i(TAG, "weather!=null");
			showWeatherLayOut();

			String high = weather.getTemperature1();
			String low = weather.getTemperature2();
			String state = weather.getStatus();
			String direction = weather.getDirection1();
			String imageUrl = weather.getImage();

			String xcz = weather.getXcz_l();
			String today = weather.getDate();

			weatherTem.setText(formTemperature(high, low));
			weatherState.setText(formState(state, direction));
			cleanCar.setText(formCleanCar(xcz));
			date.setText(formDate(today));
			weatherImg.setImageDrawable(AssetsUtil.readAssetsImage(MainActivity.this, StringUtil.getWeatherImageName(imageUrl)));

			// The limits that runWeather read are shown now. Fresh ones are fetched off the UI
			// thread, and the handler then redraws this weather with them.
			this.weather = weather;
			new Thread(new Runnable() {

				@Override
				public void run() {
					initLimit();
					// Built the same way as runWeather's message (what 1, obj city), so handle
					// treats it like a normal fetch and calls initWeatherData.
					handle.sendMessage(handle.obtainMessage(1, city));
				}
			}).start();

			if ("".equals(limits[0])) {
				weatherLimit.setText("今日不限行");
			} else {
				Html.fromHtml("");

				weatherLimit.setText(Html.fromHtml("尾号" + "<font color=\"#ff0000\">" + limits[0] + "</font>" + "限行"));
			}
			if (!("北京").equals(city)) {
				weatherLimit.setVisibility(View.GONE);
			} else {
				weatherLimit.setVisibility(View.VISIBLE);
			}

		} else {
			Log.i(TAG, "weather==null");
			showNoWeatherInfoImg();
		}

	}

	private String formTemperature(String temHigh, String temLow) {
		return new String(temLow + "~" + temHigh + "℃");
	}

	private String formState(String state, String direction) {
		return new String(state + "\n" + direction + "风");
	}

	private String formCleanCar(String cleanCar) {
		return new String(cleanCar + "洗车");
	}

	/**
	 * The input must be in yyyy-MM-dd form. The output is the month-day part plus the weekday name
	 * from getWeekOfDate, joined by a space. Text that cannot be parsed throws ParseException,
	 * which the caller catches.
	 */
	private String formDate(String date) throws ParseException {
		String formate = "yyyy-MM-dd";
		String formateDay = "MM-dd";
		SimpleDateFormat sd = new SimpleDateFormat(formate);
		SimpleDateFormat sdd = new SimpleDateFormat(formateDay);
		Date today = sd.parse(date);
		String day = sdd.format(today);
		String week = getWeekOfDate(today);

		return new String(day + " " + week);
	}

	@Override
	public void setListener() {
		super.setListener();

		layoutTitle.setOnClickListener(onClick);
		commonArrow.setOnClickListener(onClick);
		layoutWeather.setOnClickListener(onClick);
		layoutMyCar.setOnClickListener(onClick);
		buttonFuel.setOnClickListener(onClick);
		buttonViolation.setOnClickListener(onClick);
		changeCity.setOnClickListener(onClick);
		myCar.setOnClickListener(onClick);
		layoutNoCarInfo.setOnClickListener(onClick);
		violationNumber.setOnClickListener(onClick);
		// Picking a grid car draws it, saves its sysid through saveCurrentCar so the next list
		// load selects it again, closes the panel and stores it as commonCarInfo.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				MyCarInfo carinfo = adapter.getItem(position);

				initCommonUseCar(carinfo);
				saveCurrentCar(uid, carinfo.sysid);
				showCommon = false;
				layoutCommon.setVisibility(View.GONE);
				commonArrow.setImageResource(R.drawable.arrow1);
				commonCarInfo = carinfo;
			}

		});
		toLeft.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				Log.i(TAG, "onAnimationStart  toLeft");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				Log.i(TAG, "onAnimationRepeat  toLeft");
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Clearing the finished animation leaves the left half in its normal layout
				// position.
				Log.i(TAG, "onAnimationEnd  toLeft");
				weatherLeft.clearAnimation();
			}
		});
		toRight.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				Log.i(TAG, "onAnimationStart  toRight");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				Log.i(TAG, "onAnimationRepeat  toRight");
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The weather image that weatherAnim hid comes back only once the right-hand
				// animation ends.
				weatherRight.clearAnimation();
				weatherImg.setVisibility(View.VISIBLE);
				Log.i(TAG, "onAnimationEnd() run");
			}
		});
		// Buttons 1, 2 and 4 open their screens and finish this activity; any other id, including
		// button 3, does nothing. It returns false in every case.
		pathView.setOnComposerButtonListener(new Path2AnimView.ComposerButtonListener() {
			@Override
			public boolean onComposerClick(View v) {
				switch (v.getId()) {
					case R.id.composer_button_1:
						IntentClass(NewInformationAct.class);
						finish();
						break;
					case R.id.composer_button_2:
						IntentClass(SearchCarTypePage.class);
						finish();
						break;
					case R.id.composer_button_4:
						IntentClass(MoreMenuSettingAct.class);
						finish();
						break;
					default:
						break;
				}
				return false;
			}
		});
	}

	/**
	 * Runs only after violationUtil has been initialised, which GetMyCarInfoListTask does in the
	 * background. If getQueryCar returns null nothing happens, and a car without a sysid gets the
	 * toast instead of the detail screen.
	 */
	private void towardViolation() {
		Intent intent = new Intent(MainActivity.this, ViolationDetailActivity.class);
		if (violationUtil.isInit()) {
			CarData car = violationUtil.getQueryCar(commonCarInfo, preferences);
			if (car != null) {
				intent.putExtra("currentCar", car);
				if (commonCarInfo.sysid != null) {
					intent.putExtra("sysid", commonCarInfo.sysid);
					startActivity(intent);
				} else {
					Toast.makeText(context, "查询违章条件不足！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The title bar, arrow and car icon all toggle the car grid. Fuel, violation and the
			// car panel pass through the login gate in doTowardActivity; the no-car placeholder
			// skips hideMenu but still goes through that gate.
			switch (v.getId()) {
				case R.id.relativelayout_titlebar:
				case R.id.imageview_arrow:
					showCommonCar();
					break;
				case R.id.relativelayout_main_weather:
					goWeather();
					break;
				case R.id.imageview_main_fuel:
					hideMenu();
					doTowardActivity(FUL);
					break;
				case R.id.imageview_main_violation:
					hideMenu();
					doTowardActivity(VIOL);
					break;
				case R.id.imageview_second_main_change_city:
					hideMenu();
					Intent intent2 = new Intent(MainActivity.this, CityListActivity.class);
					intent2.putExtra("cityType", CityListActivity.CITY_TYPE);
					startActivityForResult(intent2, Constants.RESULT_CODE_CITY);
					break;
				case R.id.imageview_second_main_mycar:
					showCommonCar();
					break;
				case R.id.second_main_layout_my_common_car:
					hideMenu();
					doTowardActivity(CAR_LIST);
					break;

				case R.id.second_view_no_car_info_img:
					doTowardActivity(CAR_LIST);
					break;
				case R.id.second_main_mycar_violation_number:
					towardViolation();
					break;
			}
		}
	};

	private void IntentClass(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void towardMyCarInfo() {
		// Sets session key "edit" to 0 before the car info screen opens.
		ApplicationSession.getInstance().setSessionParameter("edit", 0);
		Intent intent = new Intent(this, MyCarInfoActivity.class);
		startActivity(intent);
	}

	/**
	 * This activity finishes after the car list opens, so returning from that screen does not come
	 * back to this instance.
	 */
	private void towardMyCarList() {
		Intent intent = new Intent(this, MyCarListActivity.class);
		startActivity(intent);
		hideMenu();
		finish();
	}

	private void towardViolate() {
		// With no chosen car, the button's pressed state is reset and a toast is shown. Otherwise
		// the whole list and the chosen car go to the violation screen as extras.
		if (commonCarInfo == null) {
			buttonViolation.setPressed(false);
			Toast.makeText(context, "需要添加爱车", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(MainActivity.this, ViolationQueriesActivity.class);
			intent.putExtra("mycarList", mycarList);
			intent.putExtra("commonCar", commonCarInfo);
			startActivity(intent);
		}

	}

	private void towardFuelConsum() {
		// Same guard as towardViolate, leading to the fuel screen.
		if (commonCarInfo == null) {
			buttonFuel.setPressed(false);
			Toast.makeText(context, "需要添加爱车", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(MainActivity.this, FuelConsumActivity.class);
			intent.putExtra("mycarList", mycarList);
			intent.putExtra("commonCar", commonCarInfo);
			startActivity(intent);
		}
	}

	private void doTowardActivity(int num) {
		// Guests get a toast and the login screen. Its result, with RESULT_CODE_LOGIN, makes
		// onActivityResult load this user's cars.
		if (isLogin()) {
			switch (num) {
				case FUL:
					towardFuelConsum();
					break;
				case VIOL:
					towardViolate();
					break;
				case CAR_INFO:
					towardMyCarInfo();
					break;
				case CAR_LIST:
					towardMyCarList();
					break;
			}
		} else {
			Toast.makeText(context, "请先登录!", Toast.LENGTH_SHORT).show();
			towardLogin();
		}
	}

	private void towardLogin() {
		Intent intent = new Intent(this, MoreMenuAccountLoginAct.class);
		startActivityForResult(intent, Constants.RESULT_CODE_LOGIN);
	}

	private void showCommonCar() {
		// With no cars the grid is forced closed and a toast asks the user to add one. Otherwise
		// the grid is 130dp tall for one or two cars and 260dp for three or more, then its
		// visibility and the arrow image are toggled.
		if (mycarList.size() < 1) {
			layoutCommon.setVisibility(View.GONE);
			commonArrow.setImageResource(R.drawable.arrow1);
			myCar.setImageResource(R.drawable.sec_home_common_car_0);
			Toast.makeText(context, "需要添加爱车", Toast.LENGTH_SHORT).show();
		} else {
			int heightSingle = DimensionPixelUtil.getDimensionPixelSize(
				TypedValue.COMPLEX_UNIT_DIP,
				130.0F,
				context
			);
			int heightDouble = DimensionPixelUtil.getDimensionPixelSize(
				TypedValue.COMPLEX_UNIT_DIP,
				260.0F,
				context
			);
			if (mycarList.size() > 2) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightDouble);
				gridView.setLayoutParams(lp);
			} else {
				RelativeLayout.LayoutParams lpa = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightSingle);
				gridView.setLayoutParams(lpa);
			}
			if (showCommon) {
				showCommon = false;
				layoutCommon.setVisibility(View.GONE);
				commonArrow.setImageResource(R.drawable.arrow1);
			} else {
				showCommon = true;
				layoutCommon.setVisibility(View.VISIBLE);
				commonArrow.setImageResource(R.drawable.arrow2);
			}
		}
	}

	/**
	 * The weather image is hidden here and shown again by the toRight end listener.
	 */
	public void weatherAnim() {
		Log.i(TAG, "weatherAnim");
		weatherImg.setVisibility(View.GONE);
		weatherLeft.setAnimation(toLeft);
		weatherRight.setAnimation(toRight);
	}

	private void goWeather() {
		Intent intent = new Intent(MainActivity.this, WeatherActivity.class);
		startActivityForResult(intent, WETHER_CODE);
		hideMenu();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:// 返回
				messageUser();
				break;
			default:
				break;
		}
		return false;
	}

	public void messageUser() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setMessage("退出爱汽车客户端?");
		builder.setTitle("友情提示");
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Confirming clears the application session and then ends the process with
				// System.exit.
				ApplicationSession.getInstance().exit();
				System.exit(0);
				dialog.dismiss();
			}
		});
		builder.setNeutralButton("取消", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();

	}

	/**
	 * Loads the user's cars off the UI thread and draws the chosen one; the boolean passed in
	 * turns the progress display on or off.
	 */
	private class GetMyCarInfoListTask extends SinaicarAsyncTask<String, String, ArrayList<MyCarInfo>> {

		private String exception;

		public GetMyCarInfoListTask(Activity activity, boolean displayProgress) {
			super(activity, null, true, true, displayProgress);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<MyCarInfo> doInBackground(String... params) {
			ArrayList<MyCarInfo> brandInfoList = null;
			String carListKey = "my_icar_list" + uid;
			ArrayList<MyCarInfo> carList = (ArrayList<MyCarInfo>) ApplicationSession.getInstance().getSessionParameter(carListKey);
			if (carList != null) {
				brandInfoList = carList;
			} else {
				try {
					brandInfoList = SinaicarLib.getInstance(taskContext).getMyCarInfoList(uid);
				} catch (HttpException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			try {
				violationUtil.init(MainActivity.this);
			} catch (WZException e) {
				e.printStackTrace();
			}
			return brandInfoList;
		}

		@Override
		protected void onPostExecute(ArrayList<MyCarInfo> result) {
			super.onPostExecute(result);
			Log.i(TAG, "after super.onPostExecute");
			if (exception != null) {
				Toast.makeText(taskContext, exception, Toast.LENGTH_SHORT).show();
			} else {
				if (result != null) {
					for (MyCarInfo myCarInfo : result) {
						Log.e("fancy", "myCarInfo.uid=" + myCarInfo.uid);
						Log.e("fancy", "myCarInfo.car_intro=" + myCarInfo.car_intro);
					}
					if (checkResult(result)) {
						String carListKey = "my_icar_list" + uid;
						ApplicationSession.getInstance().setSessionParameter(carListKey, result);
						showCommonCarLayOut();
						MyCarInfo mc;
						String currentSysid = getCurrentCar(uid);
						if (currentSysid != null && !"".equals(currentSysid)) {
							mc = findCarBySysId(result, currentSysid);
							if (mc == null) {
								mc = result.get(0);
							}
						} else {
							mc = result.get(0);
						}
						commonCarInfo = mc;

						initCommonUseCar(mc);
						mycarList.addAll(result);
						adapter.add(result);
					} else {
						showNoCarInfoImg();
						Log.i(TAG, "have no result");
					}
				} else {
					showNoCarInfoImg();
					Log.i(TAG, " result == null");
				}
				// 询问提示
				if ("".equals(getCommonCity())) {
					AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
					builder.setMessage("是否需要应用自动定位?");
					builder.setTitle("友情提示");
					builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							LocationInfo local = new LocationInfo(context);
							String city = local.getCity(local.getLastLocation(), context);
							saveCommonCity(city);
							dialog.dismiss();
						}
					});
					builder.setNeutralButton("取消", new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
				// afterLogin stays true until a login result arrives, so the animation runs for
				// the launch-time load but not for a reload after login.
				if (afterLogin) {
					weatherAnim();
				}
				Log.i(TAG, " end onPostExecute");
			}
		}
	}

	private MyCarInfo GetCommonUseCar(ArrayList<MyCarInfo> result) {
		return null;
	}

	private void initCommonUseCar(MyCarInfo mycar) {
		// Violation count comes from violationUtil by sysid; "0" hides the badge.
		String url = mycar.car_intro;
		String carName = mycar.bname;
		String carPlateNumber = mycar.chepaihao;
		String carViolationNumber = violationUtil.getViolationNum(mycar.sysid);

		String todayLimitNum = limits[0];
		if ("0".equals(carViolationNumber)) {
			violationNumber.setVisibility(View.GONE);
		} else {
			violationNumber.setVisibility(View.VISIBLE);
		}
		violationNumber.setText(carViolationNumber);
		mycarName.setText(carName);
		String abs;
		if (carPlateNumber != null && !"".equals(carPlateNumber)) {
			mycarPlateNumber.setText(carPlateNumber);
			abs = mycar.getAbbs(carPlateNumber);
			// Restricted when today's digits contain the plate's tail; e.g. limits[0] "38" and a
			// tail of "8" gives the restricted text, while an empty limits[0] never matches a
			// non-empty tail.
			if ((todayLimitNum).contains(StringUtil.getTailOfCarPlate(carPlateNumber))) {
				mycarLimit.setText("今天限行,明天不限行。");
			} else {
				mycarLimit.setText("今天不限行。");
			}
		} else {
			mycarPlateNumber.setText("暂无车牌信息");
			mycarLimit.setText("暂无限行信息。");
			abs = "";
		}
		// The restriction line shows only when getAbbs returns that exact character; a car without
		// a plate sets abs to "" and so always hides it.
		if (!("京").equals(abs)) {
			mycarLimit.setVisibility(View.GONE);
		} else {
			mycarLimit.setVisibility(View.VISIBLE);
		}

		mAsyncImageLoader.getLogoItem(this, url, mycarPicture);
	}

	private boolean checkResult(ArrayList<MyCarInfo> result) {

		return result.size() >= 1;
	}

	// the last car in the list with a matching sysid wins
	private MyCarInfo findCarBySysId(ArrayList<MyCarInfo> result, String sysid) {
		// Returns null when no sysid matches; onPostExecute then falls back to the first car.
		MyCarInfo car = null;
		for (int i = 0; i < result.size(); i++) {
			if (sysid.equals(result.get(i).sysid)) {
				car = result.get(i);
			}
		}
		return car;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("test", "onDestroy tools");
		// The loader is static and rebuilt in onCreate, so its cache and thread pool are released
		// here with the activity.
		mAsyncImageLoader.clearImageMap();
		mAsyncImageLoader.shutdownThreadPool();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void showNoCarInfoImg() {
		// The violation badge is hidden too, so no count from an earlier car remains.
		violationNumber.setVisibility(View.GONE);
		layoutNoCarInfo.setVisibility(View.VISIBLE);
		layoutMyCar.setVisibility(View.GONE);
	}

	private void showCommonCarLayOut() {
		layoutNoCarInfo.setVisibility(View.GONE);
		layoutMyCar.setVisibility(View.VISIBLE);
	}

	private void showNoWeatherInfoImg() {
		layoutNoWeatherInfo.setVisibility(View.VISIBLE);
		layoutWeather.setVisibility(View.GONE);
	}

	private void showWeatherLayOut() {
		layoutNoWeatherInfo.setVisibility(View.GONE);
		layoutWeather.setVisibility(View.VISIBLE);
	}

	public static String getWeekOfDate(Date date) {
		String[] weekDaysName = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
		// array: Sunday gives 0 and Saturday gives 6.
		int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		return weekDaysName[intWeek];
	}

	/**
	 * True from creation; cleared only when a login result arrives.
	 */
	boolean afterLogin = true;

	private boolean isLogin() {
		// Logged in only if the flag is set and a uid exists; as a side effect the uid field is
		// refreshed on every call.
		boolean flag = UidUtil.getInstance(context).isLogin();
		uid = UidUtil.getInstance(context).getUId();
		Log.i(TAG, "uid=" + uid + "  flag=" + flag);
		return flag & uid != null;
	}

	private BroadcastReceiver receiver;

	// receiver
	private void setBroadcastReceiver() {
		// Handles "com.sina.icar.violation" broadcasts and updates the badge only when the
		// broadcast's sysid is the shown car's; a count of "0" hides it.
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent == null)
					return;
				if (intent.getAction().equals("com.sina.icar.violation")) {
					String number = intent.getStringExtra("number");
					String sysid = intent.getStringExtra("sysid");
					if (sysid.equals(commonCarInfo.sysid)) {
						if ("0".equals(number)) {
							violationNumber.setVisibility(View.GONE);
						} else {
							violationNumber.setVisibility(View.VISIBLE);
						}
						violationNumber.setText(number);
					}
				}
			}
		};
	}

	@Override
	protected void onStart() {
		// Registers the receiver built in initData each time the activity starts.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.sina.icar.violation");
		registerReceiver(receiver, filter);
		super.onStart();
	}

	private void testInterface() {
		Log.i("test Interface --", "start test-----");
		// Runs several library calls in turn on the calling thread and only logs what they return;
		// the first IOException or JSONException stops all later calls and logging.
		try {
			String lastMiles = SinaicarLib.getInstance(this).getLastMiles("1234567890", "9200");
			Log.i("test Interface --", "lastMiles==" + lastMiles);
			String[] limitNumber = SinaicarLib.getInstance(this).getLimit();
			OilBarChartInfo oil = SinaicarLib.getInstance(this).getOilBarChart("1234567890", "9200");
			Hashtable<String, String> parameters = new Hashtable<String, String>();
			parameters.put("uid", "1234567890");
			parameters.put("start", "2011-12-1");
			parameters.put("end", "2012-5-31");
			parameters.put("carid", "9200");
			parameters.put("chengshiid", "-1");
			parameters.put("roadid", "-1");
			parameters.put("kongtiao", "-1");
			ArrayList<OilSearchInfo> list = SinaicarLib.getInstance(this).getOilRecord(parameters);

			for (int i = 0; i < list.size(); i++) {
				OilSearchInfo oilInfo = list.get(i);
				Log.i("test Interface --", "Carid=" + oilInfo.getCarid());
				Log.i("test Interface --", "Createtime=" + oilInfo.getCreatetime());
				Log.i("test Interface --", "Cstyle=" + oilInfo.getCstyle());
				Log.i("test Interface --", "Diqu=" + oilInfo.getDiqu());
				Log.i("test Interface --", "Feiyong=" + oilInfo.getFeiyong());
				Log.i("test Interface --", "Id=" + oilInfo.getId());
				Log.i("test Interface --", "Jiayouriqi=" + oilInfo.getJiayouriqi());
				Log.i("test Interface --", "Kongtiao=" + oilInfo.getKongtiao());
				Log.i("test Interface --", "Lichengbiao=" + oilInfo.getLichengbiao());
				Log.i("test Interface --", "Num=" + oilInfo.getNum());
				Log.i("test Interface --", "Oilid=" + oilInfo.getOilid());
				Log.i("test Interface --", "Price=" + oilInfo.getPrice());
				Log.i("test Interface --", "Road=" + oilInfo.getRoad());
			}

			Log.i("test Interface --", "oilUseGov=" + oil.getOilUseGov());
			Log.i("test Interface --", "moil=" + oil.getmOil());
			Log.i("test Interface --", "OilUseGovCompsite=" + oil.getOilUseGovCompsite());
			Log.i("test Interface --", "OilUseGovSuburb=" + oil.getOilUseGovSuburb());
			Log.i("test Interface --", "oOil=" + oil.getoOil());
			for (int i = 0; i < limitNumber.length; i++) {
				Log.i("test Interface --", "limitNumber" + limitNumber[i]);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
