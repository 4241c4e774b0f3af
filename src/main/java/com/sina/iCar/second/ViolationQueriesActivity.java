/*
 * Drives a traffic-violation query form: the user picks or types a plate and a traffic authority
 * city, fills in the extra fields that city's rules demand, and opens ViolationDetailActivity with
 * the assembled CarData. The WZManager SDK singleton must be initialized before city rules can be
 * read, so onCreate either starts a background init whose result comes back through the Handler,
 * or builds the form at once. City rule data turns into one EditCarLineView per rule line, kept in
 * carLineViewList and mirrored in mainPanel. A saved car from the grid is first looked up in
 * preferences as JSON; if found, the form is skipped.
 */
package com.sina.iCar.second;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.mucang.sdk.weizhang.WZManager;
import cn.mucang.sdk.weizhang.cityrule.CityRuleData;
import cn.mucang.sdk.weizhang.cityrule.CityRuleLine;
import cn.mucang.sdk.weizhang.cityrule.validator.CarInfoValidateException;
import cn.mucang.sdk.weizhang.data.CarData;

import com.sina.cache.AsyncImageLoader;
import com.sina.iCar.R;
import com.sina.iCar.second.adapter.HomeGirdViewAdapter;
import com.sina.iCar.second.entity.MyCarInfo;
import com.sina.iCar.second.utils.Constants;
import com.sina.iCar.second.utils.DimensionPixelUtil;
import com.sina.iCar.second.utils.MiscUtils;
import com.sina.iCar.second.view.EditCarLineView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ViolationQueriesActivity extends BaseMenuActivity {

	private static final String TAG = "ViolationQueriesActivity";
	
	private ImageView commonArrow;
	private RelativeLayout layoutTitle;
	private RelativeLayout layoutCommon;
	private GridView gridView;
	private HomeGirdViewAdapter adapter;
	private Button back;
	private ProgressDialog pd;
	/**
	 * Created again in every onCreate and handed to the grid adapter for loading images.
	 */
	public static AsyncImageLoader mAsyncImageLoader = null;
	private ArrayList<MyCarInfo> mycarList = new ArrayList<MyCarInfo>();

	/**
	 * Tracks whether the saved-cars grid panel is expanded; flipped by showCommonCar and reset to
	 * false when a grid item is picked.
	 */
	private boolean showCommon;
	private TextView chooseCity;
	
	private TextView abbs;
	private EditText carNumberET;
	private Button query;
	/**
	 * The saved car handed in through the "commonCar" extra or picked from the grid;
	 * initEditCarInfoPanel reads its fields, so it must be non-null by then.
	 */
	private MyCarInfo currentCarInfo;
	/**
	 * Values of Message.what sent from the init thread to the Handler.
	 */
	private static final int MSG_WHAT_DISDIALOG = 0;
	private static final int MSG_WHAT_INIT_FAIL = 1;  // 初始化失败
	private static final int MSG_WHAT_INIT_SUS = 2; // 初始化成功
	
	private EditText fadongjiET;
	/**
	 * The car being built for the query: city and plate are set from the form, and doSave copies
	 * each rule field into it as a param.
	 */
	private CarData currentCar;
	private CityRuleData carInfoData;
	private Handler handler;

	private LinearLayout mainPanel;
	/**
	 * Holds exactly the views currently added to mainPanel; both are cleared together whenever the
	 * city's rule set is rebuilt.
	 */
	private List<EditCarLineView> carLineViewList = new ArrayList<EditCarLineView>();
	private Context context = this;
	private final WZManager WZM = WZManager.getInstance();

	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relativelayout_titlebar:
				showCommonCar();
				break;
			case R.id.imageview_arrow:
				showCommonCar();
				break;

			// The top-left button behaves like the back key in onKeyDown: hide the menu, then
			// close.
			case R.id.button_top_left:
				hideMenu();
				finish();
				break;

			case R.id.textview_illegal_queries_abbs:
				Intent intent = new Intent();
				intent.setClass(ViolationQueriesActivity.this,
						ProvinceListActivity.class);
				startActivityForResult(intent, Constants.RESULT_CODE_PROVINCE_ADD);
				break;

			case R.id.button_illegal_queries_query:
				doSaveCar();
				break;
			case R.id.textview_illegal_queries_choose_city:
				Intent intent1 = new Intent();
				intent1.setClass(ViolationQueriesActivity.this,
						CityListActivity.class);
				intent1.putExtra("cityType", CityListActivity.CITY_TYPE);
				startActivityForResult(intent1, Constants.RESULT_CODE_CITY);
				break;
            default:
            	break;
			}
		}

	};

	/**
	 * The order matters: views must exist before initData gives the grid its adapter and before
	 * setListener, and the Handler must exist before doInitManager's thread posts to it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_view_illegal_queries);
		mAsyncImageLoader = new AsyncImageLoader();
		initView();
		initData();
		setListener();
		handlemsg();
		Log.i(TAG, "WZManager 还没初始化-------！" + "wzm=="+WZM);
		// When the SDK is not ready, the form is built later by the MSG_WHAT_INIT_SUS case;
		// otherwise it is built now.
		if (!WZM.isInitialized()) {
			doInitManager();
		} else {
			initEditCarInfoPanel();
		}
		if (!WZM.isInitialized()) {
			Log.i(TAG, "WZManager 还没初始化-------！");
		} else {
			Log.i(TAG, "WZManager 已初始化---------！");
		}
	}

	@Override
	public void initView() {
		super.initView();
		layoutTitle = (RelativeLayout) findViewById(R.id.relativelayout_titlebar);
		commonArrow = (ImageView) findViewById(R.id.imageview_arrow);
		layoutCommon = (RelativeLayout) findViewById(R.id.relativelayout_second_main_common_car);
		gridView = (GridView) findViewById(R.id.gridview_second_main_common_car);

		back = (Button) findViewById(R.id.button_top_left);
		abbs = (TextView) findViewById(R.id.textview_illegal_queries_abbs);
		carNumberET = (EditText) findViewById(R.id.edit_illegal_queries_chepai);
		chooseCity = (TextView) findViewById(R.id.textview_illegal_queries_choose_city);
		query = (Button) findViewById(R.id.button_illegal_queries_query);

		mainPanel = (LinearLayout) findViewById(R.id.main_panel);

		pd = new ProgressDialog(this);
	}

	/**
	 * The grid adapter is filled with the "mycarList" extra, and that same list is later searched
	 * by getSysid and showCommonCar.
	 */
	public void initData() {
		adapter = new HomeGirdViewAdapter(this, gridView, mAsyncImageLoader);
		mycarList = (ArrayList<MyCarInfo>) getIntent().getSerializableExtra(
				"mycarList");
		MyCarInfo commonCar = (MyCarInfo) getIntent().getSerializableExtra(
				"commonCar");
		this.currentCarInfo = commonCar;
		adapter.add(mycarList);
		showCommon = false;
		currentCar = new CarData();
		gridView.setAdapter(adapter);
	}

	private void handlemsg() {
		// Created on the UI thread, so handleMessage runs there and may touch views and dialogs
		// for results posted by the init thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_WHAT_DISDIALOG:
					dimissProgressDialog();
					break;
				case MSG_WHAT_INIT_FAIL:
					dimissProgressDialog();
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("友情提示");
					builder.setMessage("数据初始化失败，需要重试吗?");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// Retrying re-enters doInitManager, which shows the progress
									// dialog again and starts a new init thread.
									doInitManager();
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									finish();
								}
							});

					builder.create().show();
					break;
				case MSG_WHAT_INIT_SUS:
					dimissProgressDialog();
					initEditCarInfoPanel();
					break;
				}
			};
		};

	}

	/**
	 * 显示常用车
	 */
	private void showCommonCar() {
		// Heights are 130 and 260 dip turned into pixels; for example, 3 saved cars use the 260
		// dip height and 1 or 2 cars use 130 dip.
		int heightSingle = DimensionPixelUtil.getDimensionPixelSize(
				TypedValue.COMPLEX_UNIT_DIP, 130, context);
		int heightDouble = DimensionPixelUtil.getDimensionPixelSize(
				TypedValue.COMPLEX_UNIT_DIP, 260, context);
		// With no saved cars, the panel stays hidden and the toggle state is left as it is.
		if (mycarList.size() < 1) {
			layoutCommon.setVisibility(View.GONE);
			commonArrow.setImageResource(R.drawable.arrow1);
			return;
		}
		if (mycarList.size() > 2) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, heightDouble);
			gridView.setLayoutParams(lp);
		} else {
			RelativeLayout.LayoutParams lpa = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, heightSingle);
			gridView.setLayoutParams(lpa);
		}
		// Each call flips the panel and swaps the arrow icon to match the new state.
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

	/***
	 * 保存新车
	 */
	private void doSaveCar()
	{
		String carno = "";
		
		String abbStr = abbs.getText().toString().trim();
		String paihao = carNumberET.getText().toString().trim();
		// The plate is the prefix text plus the typed number, e.g. prefix "A" and "12345" give
		// "A12345"; an empty number gives "", which checkCarInfoValid reports as plate not set.
		carno = "".equals(paihao) ? "" : abbStr + paihao;
		currentCar.setCarNumber(carno);
		Log.i(TAG,"number");
		// doSave validates first, so the detail screen opens only when every check passes.
		boolean succ = doSave();
		// 保存成功下一步进入查看违章信息界面
		if (succ) {
			doFinishWithSaveSucc();
		}
	}

	private void doFinishWithSaveSucc()
	{
		// The plate is compared exactly with the saved cars' plates, so the sysid extra is added
		// only when the assembled plate matches a saved entry.
		String sysid=getSysid(currentCar.getCarNumber());
		Intent intent = new Intent(this, ViolationDetailActivity.class);
		intent.putExtra("currentCar", currentCar);
		if (sysid != null) {
			intent.putExtra("sysid", sysid);
		}
		Log.i(TAG, "jiaoguanju=="+currentCar.getCity());
		Log.i(TAG, "chepaihao=="+currentCar.getCarNumber());
		Log.i(TAG, "ei=="+currentCar.getParam("ein"));
		startActivity(intent);
	}
	
	private String getSysid(String carNmuber)
	{
		String sysid = null;
		// Returns the sysid of the first saved car whose plate equals the argument, or null when
		// none does.
		for(int i = 0; i < mycarList.size(); i ++)
		{
			MyCarInfo info = mycarList.get(i);
			if(info.chepaihao.equals(carNmuber))
			{
				sysid = info.sysid;
				break;
			}
		}
		return sysid;
	}
	
	/**
	 * Fields are copied into currentCar only after every check passes, so a failed check leaves
	 * earlier params unchanged and shows the first error as a toast.
	 */
	private boolean doSave() {
		boolean success = false;
		String errorInfo = checkCarInfoValid();
		if (errorInfo == null) {
			for (EditCarLineView view : carLineViewList) {
				currentCar.updateParam(view.getName(),
						String.valueOf(view.getValue()));
				// The car type is set to the same fixed string on each pass through the loop.
				currentCar.setCarType("威志");
				Log.i("lineList", "view.getName()="+view.getName());
				Log.i("lineList", "view.getValue()="+ view.getValue());
			}
			success = true;
		} else {
			Toast.makeText(this, errorInfo, Toast.LENGTH_SHORT).show();
		}
		return success;
	}

	/**
	 * Checks run in order: city, then plate, then each rule line view; the first failure's message
	 * is returned, and null means all passed.
	 */
	private String checkCarInfoValid() {
		String errorInfo = null;
		if (MiscUtils.isEmpty(currentCar.getCity())) {
			errorInfo = "交管局未设置！";
		} else if (MiscUtils.isEmpty(currentCar.getCarNumber())) {
			errorInfo = "车牌号未设置！";
		} else {
			// 当前车辆信息
			for (EditCarLineView view : carLineViewList) {
				try {
					view.checkValidate();
				} catch (CarInfoValidateException e) {
					e.printStackTrace();
					errorInfo = e.getMessage();
					// Returns at once so that only the first failing rule line's message is shown.
					return errorInfo;
				}
			}
		}
		return errorInfo;
	}

	private void initEditCarInfoPanel() {
		// A cached copy of the car replaces the blank CarData, so its params carry into the query;
		// city and plate are still set from currentCarInfo below.
		CarData car = getQueryCar(currentCarInfo);
		if (car != null) {
			currentCar = car;
		}

		String jiaoguanju = currentCarInfo.jiaoguanju;
		String chepaihao = currentCarInfo.chepaihao;
		// A car without a plate gets a default prefix and an empty number field.
		if (chepaihao == null || "".equals(chepaihao)) {
			String abbss = "京";
			abbs.setText(abbss);
		} else {
			String abbss = currentCarInfo.getAbbs(chepaihao);
			String postcp = currentCarInfo.getPostCP(chepaihao);
			carNumberET.setText(postcp);
			abbs.setText(abbss);
		}
		// A car without a traffic authority falls back to a default city, and the same value goes
		// into both the label and currentCar.
		if (jiaoguanju == null || "".equals(jiaoguanju)) {
			chooseCity.setText("北京");
			currentCar.setCity("北京");
		} else {
			chooseCity.setText(jiaoguanju);
			currentCar.setCity(jiaoguanju);
		}

		String city = currentCar.getCity();
		initViewForJiaoGuanJu(city);

	}

	/**
	 * Fetches the rule data from a fresh WZManager.getInstance() call; a null result means the
	 * city has no rule set, and the screen closes once the dialog is confirmed.
	 */
	private void initViewForJiaoGuanJu(String city) {
		Log.i(TAG, "initViewForJiaoGuanJu run... and city="+city);
		WZManager WZM = WZManager.getInstance();
		Log.i(TAG, "initViewForJiaoGuanJu  wzm===="+WZM);
		carInfoData = WZM.getCityRuleData(city);
		if (carInfoData != null) {
			// Clearing both the list and the panel keeps them in step, so that doSave and
			// checkCarInfoValid see only the new city's fields.
			carLineViewList.clear();
			mainPanel.removeAllViews();

			// 描述
			TextView txtView = (TextView) findViewById(R.id.edit_car_info_desc);
			if (MiscUtils.isEmpty(carInfoData.getDesc())) {
				txtView.setVisibility(View.GONE);
			} else {
				txtView.setText(carInfoData.getDesc());
				txtView.setVisibility(View.VISIBLE);
			}

			List<CityRuleLine> lineList = carInfoData.getLineList();
			Log.i("lineList", "lineList size=="+lineList.size());
			if (!MiscUtils.isEmpty(lineList)) {
				// Each rule line gets its own input view, added in list order at full width.
				for (CityRuleLine line : lineList) {
					EditCarLineView lineView = new EditCarLineView(context,
							line);
					carLineViewList.add(lineView);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					mainPanel.addView(lineView, layoutParams);
				}
			}
			mainPanel.requestLayout();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("确认");
			builder.setMessage("当前城市暂时不被支持，请稍侯再试！");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					});
			builder.create().show();
		}
	}

	/**
	 * 当前页面 选中后的操作
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The province picker returns only the plate prefix, which is applied to the label.
		if (requestCode == Constants.RESULT_CODE_PROVINCE_ADD && resultCode == RESULT_OK) {
			String abbs = data.getStringExtra("EXTRA_PROVINCE_ADD");
			this.abbs.setText(abbs);
		}
		if (requestCode == Constants.RESULT_CODE_CITY && resultCode == RESULT_OK) {
			String city = data.getStringExtra("EXTRA_CITY");
			Log.i(TAG, "choosed city==" + city);
			chooseCity.setText(city);
			String oldCity = currentCar.getCity();
			currentCar.setCity(city);
			// The rule panel is rebuilt only when the city really changes, so choosing the same
			// city again keeps the values already typed.
			if(!MiscUtils.isEquals(city, oldCity)){
				Log.i(TAG, "oldCity==city"+" intitViewjiaoguanju!");
				initViewForJiaoGuanJu(city);
			}
		}
	}

	@Override
	public void setListener() {
		super.setListener();
		layoutTitle.setOnClickListener(onClick);
		commonArrow.setOnClickListener(onClick);
		abbs.setOnClickListener(onClick);
		back.setOnClickListener(onClick);
		chooseCity.setOnClickListener(onClick);
		query.setOnClickListener(onClick);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				// Picking a grid item also closes the saved-cars panel.
				MyCarInfo carinfo = adapter.getItem(position);
				showCommon = false;
				layoutCommon.setVisibility(View.GONE);
				commonArrow.setImageResource(R.drawable.arrow1);
				currentCarInfo = carinfo;
				// 从缓存中查询车辆信息
				CarData car = getQueryCar(carinfo);
				if (car != null) {
					Intent intent = new Intent();
					intent.setClass(context, ViolationDetailActivity.class);
					intent.putExtra("currentCar",
							car);
					Log.i(TAG, "sysid=="+carinfo.sysid);
					intent.putExtra("sysid", carinfo.sysid);
					startActivity(intent);
				} else {
					// 选择常用车之后 初始化车牌缩写、车牌和交管局
					if (carinfo.jiaoguanju == null
							|| "".equals(carinfo.jiaoguanju))
						;
					else {
						if (carinfo.chepaihao == null
								|| "".equals(carinfo.chepaihao)) {
							abbs.setText(carinfo.getAbbs("京"));
							carNumberET.setText("");
						} else {
							abbs.setText(carinfo.getAbbs(carinfo.chepaihao));
							carNumberET.setText(carinfo
									.getPostCP(carinfo.chepaihao));
						}
						chooseCity.setText(carinfo.jiaoguanju);
						currentCar.setCity(carinfo.jiaoguanju);
						initViewForJiaoGuanJu(carinfo.jiaoguanju);
					}
				}
			}
		});
	}

	/**
	 * Rebuilds a CarData from the JSON stored in preferences under the car's sysid; returns null
	 * when there is no entry, the entry has no "{", the JSON does not parse, or its carNumber and
	 * city do not both match the car.
	 */
	private CarData getQueryCar(MyCarInfo carinfo) {
		CarData car = null;
		if (carinfo != null) {
			// 如果是常用车辆，那么我们需要从缓存中获取信息
			String SPChepai = preferences.getString(carinfo.sysid, "");
			// 传递的车牌信息
			String cepai = carinfo.chepaihao;
			String jiaoguanju = carinfo.jiaoguanju;
			if (SPChepai == null || "".equals(SPChepai)
					|| SPChepai.indexOf("{") < 0) {
				// 如果缓存中的车牌信息为空，证明不是常用车
				// do nothing
			} else {
				try {
					JSONObject json = new JSONObject(SPChepai);
					// Both the plate and the city must equal the car's own values, so a stale
					// record left under the same sysid is ignored.
					if (cepai.equals(json.optString("carNumber"))
							&& jiaoguanju.equals(json.optString("city"))) {
						// 获得缓存中的车牌信息后，我们需要对缓存中的车牌信息进行验证是否正确，防止出现错误
						car = new CarData();
						car.setCarNumber(cepai);
						car.setCity(jiaoguanju);
						// Every key in "paramap" becomes a param of the car; org.json throws
						// JSONException when the key is missing, and the catch below then returns
						// null.
						JSONObject paramapJson = json.getJSONObject("paramap");
						if (paramapJson != null) {
							Iterator iterator = paramapJson.keys();
							while (iterator.hasNext()) {
								String key = iterator.next().toString();
								car.updateParam(key,
										paramapJson.getString(key));
								Log.i(TAG, "key="+key+"    value="+paramapJson.getString(key));
							}
						} else {
							car = null;
						}
					}
				} catch (JSONException e) {
					car = null;
					e.printStackTrace();
				}

			}
		}
		return car;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consume = false;
		switch (keyCode) {
		// Back is consumed after hiding the menu and finishing; all other keys go to the base
		// class.
		case KeyEvent.KEYCODE_BACK:
			hideMenu();
			finish();
			consume = true;
			break;

		default:
			consume = super.onKeyDown(keyCode, event);
			break;
		}
		return consume;
	}

	private void doInitManager() {
		Log.i(TAG, "WZManager 正在初始化...");
		// The init runs on a worker thread with the application context, and the outcome reaches
		// the UI only through the Handler: success when isInitialized turns true, failure when it
		// does not or when init throws.
		if (!WZM.isInitialized()) {
			simpleProgressDialog(context,"正在加载中...");
			new Thread() {

				@Override
				public void run() {
					try {
						WZM.init(getApplication());
						if (WZManager.getInstance().isInitialized()) {
							// 处理初始化成功后的逻辑
							Message msge = new Message();
							msge.what = MSG_WHAT_INIT_SUS;
							handler.sendMessage(msge);
							Log.i(TAG, "WZManager 初始化成功！");
						} else {
							// 处理初始化失败的逻辑
							Log.i(TAG, "WZManager 初始化失败！");
							Message msge = new Message();
							msge.what = MSG_WHAT_INIT_FAIL;
							handler.sendMessage(msge);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						// 处理初始化失败的逻辑
						Log.i(TAG, "WZManager 初始化失败！" + ex.toString());
						Message msge = new Message();
						msge.what = MSG_WHAT_INIT_FAIL;
						handler.sendMessage(msge);
					}
				}
			}.start();
		}
		Log.i(TAG, "WZManager 已经初始化...");
	}
	
}
