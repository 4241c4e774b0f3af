/*
 * Records one refuelling for the car passed in by the caller and posts it to the server. On start
 * it fetches the car's last odometer reading in the background and restores the road type,
 * air-conditioning and region saved earlier for the car's sysid. Background threads hand results
 * back through a single Handler: what=1 is the microblog share result, what=2 is the publish
 * result and what=3 is the last mileage. A successful publish raises the stored last mileage,
 * clears the first-refuel flag, saves the chosen options and shows a follow-up alert. The alert
 * panel drives both a pre-publish question (state 33) and a post-publish prompt (state 34).
 */
package com.sina.iCar.second;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.sina.bean.User;
import com.sina.db.DataService;
import com.sina.db.ShareService;
import com.sina.iCar.R;
import com.sina.iCar.second.entity.FuelConsumInfo;
import com.sina.iCar.second.entity.MyCarInfo;
import com.sina.iCar.second.entity.OilSearchInfo;
import com.sina.iCar.second.network.SinaicarLib;
import com.sina.iCar.second.utils.Constants;
import com.sina.iCar.second.utils.DateUtil;
import com.sina.iCar.second.utils.NumberUtil;
import com.sina.iCar.second.utils.OilPublishUtil;
import com.sina.iCar.second.utils.UidUtil;
import com.weibo.net.WeiboException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;

public class FuelConsumPublishActiviy extends BaseMenuActivity {
	private static final String TAG = "FuelConsumPublishActiviy";
	/**
	 * Only passed back to the caller in back(); filled from the intent extra "mycarList" in
	 * initData.
	 */
	private ArrayList<MyCarInfo> mycarList = new ArrayList<MyCarInfo>();
	private static final int DATE_DIALOG = 0; // 显示datepiker
	
	private static final int TIME_DIALOG = 1; // 显示timepicker

	/**
	 * FUEL_L and FUEL_M mark whether the user enters litres or money; only stateFuel stores them.
	 */
	private static final int FUEL_L = 17;
	
	private static final int FUEL_M = 18;
	
	/**
	 * TRFFIC_1 to TRFFIC_4 pair with the road condition strings and roadid values "1" to "4" set
	 * in the click handler.
	 */
	private static final int TRFFIC_1 = 19;
	private static final int TRFFIC_2 = 20;
	private static final int TRFFIC_3 = 21;
	private static final int TRFFIC_4 = 22;

	/**
	 * Created in handlemsg() on the UI thread, so the worker threads' messages are handled there;
	 * it must exist before any worker calls sendMessage.
	 */
	private Handler handle;
	// 是否是第一次加油
	private boolean isFirst;

	/**
	 * Reassigned each time a picker dialog is built, to seed it with the current date or time.
	 */
	private Calendar c = null;

	private Button back; // 返回按钮
	private Button illRecords; // 加油记录
	private TextView date; // 设置日期
	
	//publish view
	private CheckBox publishWeibo;
	
	private EditText oilPriceText;
	private Button lNum;			//按量加油按钮（升）
	private EditText oilVolume;		//加油升数
	private EditText moneyNum;		//加油金额 （元）
	private Button mNum;			//按金额加油按钮（钱）
	private EditText currentMiles;	//当前里程
	private Button playIsFull;		
	private Button playOpen;
	private Button traffic1;		//市区
	private Button traffic2;		//山区
	private Button traffic3;		//高速
	private Button traffic4;		//综合
	private TextView chooseCity;
	private ToggleButton more;
	private LinearLayout layoutMore;
	private LinearLayout moreBG;
	private boolean showMore;
	private Button publish;		//发布按钮
	
	private LinearLayout linearOilVolume;		//加油升数
	private LinearLayout linearMoney;		//加油金额
	
	//alert
	private LinearLayout layoutAlert;
	private TextView alertCon;
	private Button alertLeft;
	private Button alertRight;
	private boolean showAlert;
	/**
	 * 33 is the pre-publish question about refuels since the last record; 34 is the post-publish
	 * report prompt. The alert button handlers branch on this value.
	 */
	private int stateAlert;
	private int stateFuel;
	private int stateTrffic;
	
	private boolean isFull;			//是否加满
	private boolean isOpen;			//是否开空调
	
	private String condition = "综合";  //路况条件
	private String roadid = "4";  //路况id
	private String kongtiao = "1";  //空调开关
	private String region = "选择地区";
	private String uid;
	/**
	 * Replaced by the intent extra in initData; the extra can be null, and later code dereferences
	 * it.
	 */
	private MyCarInfo currentCar = new MyCarInfo();
	private OilSearchInfo CurrentOilInfo = new OilSearchInfo();
	
	// 给服务器返回的油耗数据
	private FuelConsumInfo fucon;
	
	/**
	 * Used wherever an inner class needs the Activity as a Context.
	 */
	private Context context = this;
	
	//上次里程
	private float lastM = 0;
	
	/**
	 * Reads and writes the per-sysid road, air-conditioning and region choices; initData creates
	 * it and initializes it with initJsonObj before any getter is called.
	 */
	private OilPublishUtil oilUtil;
	
	/**
	 * The steps run in a fixed order because each one relies on the one before it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_view_fuel_publish);

		// initView must run first: initData writes to the buttons, and initFuelConsumInfo reads
		// the date TextView.
		initView();
		initData();
		setListener();
		// handlemsg must come before getLastMilse, whose thread posts what=3 to the handle field.
		handlemsg();
		getLastMilse();
	}

	/**
	 * Binds the widgets and fills the date label with today's date; fucon reads that label as its
	 * initial start and oil time.
	 */
	@Override
	public void initView() {
		super.initView();
		back = (Button) findViewById(R.id.button_top_left);
		illRecords = (Button) findViewById(R.id.button_top_right);
		date = (TextView) findViewById(R.id.textview_fuel_publish_date);
		
		lNum = (Button) findViewById(R.id.button_fuel_publish_l_num);
		mNum = (Button) findViewById(R.id.button_fuel_publish_money_num);
		playIsFull = (Button) findViewById(R.id.button_fuel_publish_isfull);
		playOpen = (Button) findViewById(R.id.button_fuel_publish_open);
		traffic1 = (Button) findViewById(R.id.button_fuel_publish_traffic_1);
		traffic2 = (Button) findViewById(R.id.button_fuel_publish_traffic_2);
		traffic3 = (Button) findViewById(R.id.button_fuel_publish_traffic_3);
		traffic4 = (Button) findViewById(R.id.button_fuel_publish_traffic_4);
		chooseCity = (TextView) findViewById(R.id.button_fuel_publish_choose_city);
		more = (ToggleButton) findViewById(R.id.togglebutton_fuel_publish_more);
		layoutMore = (LinearLayout) findViewById(R.id.linearlayout_fuel_publish_more_detail);
		moreBG = (LinearLayout) findViewById(R.id.linearlayout_fuel_publish_more_bg);
		publish = (Button) findViewById(R.id.button_fuel_publish_publish);
		layoutAlert = (LinearLayout) findViewById(R.id.linearlayout_fuel_publish_alert);
		alertCon = (TextView) findViewById(R.id.textview_fuel_publish_alert_con);
		alertLeft = (Button) findViewById(R.id.button_fuel_publish_alert_left);
		alertRight = (Button) findViewById(R.id.button_fuel_publish_alert_right);
		
		this.publishWeibo=(CheckBox) findViewById(R.id.second_publish_oil_weibo);
		this.oilPriceText=(EditText) findViewById(R.id.second_fuel_publish_price);
		this.oilVolume=(EditText) findViewById(R.id.second_fuel_publish_oil_volume);
		this.moneyNum=(EditText) findViewById(R.id.second_fuel_publish_money);
		this.currentMiles = (EditText) findViewById(R.id.second_fuel_publish_current_miles);
		
		this.linearOilVolume = (LinearLayout) findViewById(R.id.linear_fuel_publish_oil_volume);
		this.linearMoney = (LinearLayout) findViewById(R.id.linear_fuel_publish_money);
		date.setText(DateUtil.getToday("yyyy-MM-dd"));
    }

    /**
     * Sets the defaults (by volume, mixed road, fill-up and air conditioning on), reads the car
     * data from the intent and decides isFirst. It then overrides the defaults with the options
     * saved for this car's sysid.
     */
    public void initData() {
        uid = UidUtil.getInstance(context).getUId();
        // Built here, after initView has set the date text, so the date lands in the record's time
        // fields.
        fucon = initFuelConsumInfo();
        // 默认按量加油
        stateFuel = FUEL_L;
        lNum.setSelected(true);
        // 默认综合路况
        stateTrffic = TRFFIC_4;
        traffic4.setSelected(true);
        // 默认不展开
        showMore = false;
        // 默认加满，开空调
        isFull = true;
        isOpen = true;
        // 获得车型
        currentCar = (MyCarInfo) getIntent().getSerializableExtra("currentCar");
        CurrentOilInfo = (OilSearchInfo) getIntent().getSerializableExtra("CurrentOilInfo");
        mycarList = (ArrayList<MyCarInfo>) getIntent().getSerializableExtra("mycarList");
        // A previous record with no date or no mileage counts as a first refuel; isFirst is passed
        // on to addFuelConsum.
        if (CurrentOilInfo.getJiayouriqi() == null || CurrentOilInfo.getLicheng() == null
                || "".equals(CurrentOilInfo.getJiayouriqi()) || "".equals(CurrentOilInfo.getLicheng())) {
            // 第一次加油
            isFirst = true;
        } else {// 不是第一次，第一个弹出框用来校正以前的加油记录
            // If the user answers "加过" (left button), isFirst is set to true; "没有" keeps it false.
            showAlert(33,
                    "您上次的加油时间是" + CurrentOilInfo.getJiayouriqi() + "，里程数为" + CurrentOilInfo.getLicheng()
                            + "公里，您在这期间加过油嘛？", "加过", "没有");
        }

        // The saved options for this sysid come from oilUtil; handlemsg writes them back after
        // each successful publish.
        oilUtil = new OilPublishUtil(this);
        try {
            String sysid = currentCar.sysid;
            oilUtil.initJsonObj(sysid);
            condition = oilUtil.getRoadCondition(sysid);
            roadid = oilUtil.getRoadrId(sysid);
            kongtiao = oilUtil.getAirCondition(sysid);
            region = oilUtil.getRegion(sysid);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        chooseCity.setText(region);

        // setCondition only moves the button selection; roadid comes separately from getRoadrId
        // above.
        setCondition(condition);
        setAirCondition(kongtiao);
    }

    /**
     * Matches the four road condition strings and selects exactly one traffic button. For any
     * other string, such as an empty one, it leaves stateTrffic and the current selection
     * unchanged.
     */
    private void setCondition(String condition) {
        if ("市区".equals(condition)) {
            stateTrffic = TRFFIC_1;
            traffic1.setSelected(true);
            traffic2.setSelected(false);
            traffic3.setSelected(false);
            traffic4.setSelected(false);
        } else if ("山区".equals(condition)) {
            stateTrffic = TRFFIC_2;
            traffic1.setSelected(false);
            traffic2.setSelected(true);
            traffic3.setSelected(false);
            traffic4.setSelected(false);
        } else if ("高速".equals(condition)) {
            stateTrffic = TRFFIC_3;
            traffic1.setSelected(false);
            traffic2.setSelected(false);
            traffic3.setSelected(true);
            traffic4.setSelected(false);
        } else if ("综合".equals(condition)) {
            stateTrffic = TRFFIC_4;
            traffic1.setSelected(false);
            traffic2.setSelected(false);
            traffic3.setSelected(false);
            traffic4.setSelected(true);
        }
    }
	
	/**
	 * "2" shows the switch as OFF and "1" as ON. Any other value leaves isOpen at its current
	 * value and the button untouched, while kongtiao keeps the unrecognized string that will be
	 * sent.
	 */
	private void setAirCondition(String kongtiao) {
	    if ("2".equals(kongtiao)) {
            isOpen = false;
            playOpen.setBackgroundResource(R.drawable.sec_fuel_publish_btn_check_1);
            playOpen.setText("OFF");
            playOpen.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else if ("1".equals(kongtiao)) {
            isOpen = true;
            playOpen.setBackgroundResource(R.drawable.sec_fuel_publish_btn_check_0);
            playOpen.setText("ON");
            playOpen.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The chosen city updates both the label and the address and city id that will be sent.
		if (requestCode == Constants.RESULT_CODE_CITY && resultCode == RESULT_OK) {
			String city = data
					.getStringExtra("EXTRA_CITY");
			String city_id = data
					.getStringExtra("EXTRA_CITY_ID");
			Log.i(TAG, "city="+city);
			chooseCity.setText(city);
			// region is updated as well, so the city saved by oilUtil after a successful publish
			// is the one picked here.
			fucon.setAddress(city);
			region = city;
			fucon.setChengshiId(city_id);
		} 
	}

	/**
	 * Builds the record with fixed defaults. publishFuel overwrites the car, mileage, price, oil,
	 * cost, road and air-conditioning fields before sending. Type, sex, nickname, email and uid
	 * keep the values set here, and address and city id keep them unless a city is picked.
	 */
	private FuelConsumInfo initFuelConsumInfo() {
        DataService mDataService = new DataService(context);
        User user = mDataService.getCurrUser();
        // The fixed fallback applies only when the stored user's username is empty.
        String username = "user@mail.example";
        if (!TextUtils.isEmpty(user.getUsername())) {
            username = user.getUsername();
        }
        FuelConsumInfo fuelcon = new FuelConsumInfo();
        // 添加油耗的action，就是add
        fuelcon.setAdd("add");

        fuelcon.setPinpai("北京汽车");
        fuelcon.setPinpaiid("116");
        fuelcon.setBrand("北京汽车E系列");
        fuelcon.setBrandId("1082 ");
        fuelcon.setConfig("北京汽车E系列1.5L乐享自动版");
        fuelcon.setConfigId("9200");
        fuelcon.setSysId("7294");
        fuelcon.setSubid("1082");
        // 是否开空调
        fuelcon.setAirCondition("1");
        fuelcon.setLichengbiao("1.12");
        fuelcon.setDistance("0.1200000000000001");

        fuelcon.setStarttime(date.getText().toString());
        fuelcon.setOiltime(date.getText().toString());
        fuelcon.setCondition("市区");
        fuelcon.setRoadId("1");
        fuelcon.setAllcosts("0.12");
        fuelcon.setCost("0.12");
        fuelcon.setAlloil("0.012");

        fuelcon.setOil("10.0");
        fuelcon.setPrice("10.0");
        fuelcon.setAddress("北京市");
        fuelcon.setChengshiId("1");
        fuelcon.setType("2");
        fuelcon.setSex("1");
        fuelcon.setNickName("demo");
        fuelcon.setEmail(username);
        // uid has already been set by initData, which assigns it before calling this method.
        fuelcon.setUid(uid);
        
		return fuelcon;
	}
	
	/**
	 * Returns true only when mileage and price are present, the price is nonzero, at least one of
	 * volume or money is filled, and the mileage exceeds lastM. Each failure shows one toast and
	 * stops the checks. Example: with lastM 1000, a reading of 1350 passes, but 1000 fails with
	 * the "须要大于上次里程" message.
	 */
	private boolean checkArgu(){
	    boolean isPublish = false;
        // cum stays 0 when the mileage field is empty; that case is rejected just below before cum
        // is compared.
        float cum = 0.0f;
        if (currentMiles.getText().toString() != null && !"".equals(currentMiles.getText().toString())) {
            Log.i(TAG, "test currentMiles==" + currentMiles.getText().toString());
            cum = Float.parseFloat(currentMiles.getText().toString().trim());
        }
        if (currentMiles.getText().toString() == null || "".equals(currentMiles.getText().toString())) {
            Log.i(TAG, "currentMiles.getText().toString()=kong222");
            String message = "当前里程不能为空";
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else if (oilPriceText.getText().toString() == null || "".equals(oilPriceText.getText().toString().trim())) {
            String message = "单价不能为空";
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            // The price is parsed only after the empty check, so a zero price is caught here
            // before publishFuel divides by it.
            float pricef = Float.parseFloat(oilPriceText.getText().toString());
            if (pricef == 0) {
                String message = "单价不能为0";
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            } else if (oilVolume.getText().toString() == null || "".equals(oilVolume.getText().toString().trim())) {
                if (moneyNum.getText().toString() == null || "".equals(moneyNum.getText().toString().trim())) {
                    String message = "加油金额和加油升数请至少添一项";
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                } else {
                    // The same mileage rule is repeated in both branches, whether the user filled
                    // money only or filled volume.
                    if ((cum - lastM) <= 0.0f) {
                        String message = "当前里程须要大于上次里程" + lastM + "公里";
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    } else {
                        isPublish = true;
                    }
                }
            } else {
                if ((cum - lastM) <= 0.0f) {
                    String message = "当前里程须要大于上次里程" + lastM + "公里";
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                } else {
                    isPublish = true;
                }
            }
        }
        return isPublish;
	}
	
	/**
	 * 发布加油数据
	 */
	private void publish(){
	    // The network call runs off the UI thread. The progress dialog stays up until the handler
	    // receives what=2 and dismisses it in either branch.
	    boolean isPublish = checkArgu();
		if(isPublish){
			 simpleProgressDialog(context,
     				"正在发布中...");
		    new Thread(new Runnable() {
				public void run() {
					String result = publishFuel();
					Message msg = new Message();
					msg.what=2;
					msg.obj=result;
					handle.sendMessage(msg);
				}
			}).start();
		}
	}
	
	/**
	 * Runs on the worker thread started by publish(). It fills the missing one of volume or money
	 * from the price, computes litres per 100 km over the distance since lastM, and copies the car
	 * and option fields into fucon. It returns the server's reply, or an empty string after an
	 * IOException or JSONException, which the handler reports as a failure.
	 */
	private String publishFuel() {
        fucon.setStarttime(date.getText().toString());
        fucon.setOiltime(date.getText().toString());
        Log.i(TAG, "currentMiles.getText().toString()=" + currentMiles.getText().toString());
        float cm = Float.parseFloat(currentMiles.getText().toString());
        // checkArgu has already ensured this is positive, so the average below never divides by
        // zero or a negative value.
        float distance = cm - lastM;
        String pn = oilPriceText.getText().toString();
        float pricef = Float.parseFloat(pn);
        String on = oilVolume.getText().toString();
        String mnu = moneyNum.getText().toString();

        // Example: price 7.5 and money 300 with an empty volume gives on = 300 / 7.5 = 40,
        // formatted to 2 decimals.
        if (isEmpty(on) && !isEmpty(mnu)) {
            float moneyf = Float.parseFloat(mnu);
            float onf = moneyf / pricef;
            on = NumberUtil.getDecimalS(onf, 2);
        }

        // The reverse case: 40 litres at price 7.5 gives mnu = 300, formatted to 2 decimals.
        if (isEmpty(mnu) && !isEmpty(on)) {
            float onmf = Float.parseFloat(on);
            float mf = onmf * pricef;
            mnu = NumberUtil.getDecimalS(mf, 2);
        }

        float oilnu = Float.parseFloat(on);
        // Example: 40 litres over 1350 - 1000 = 350 km gives 100 * 40 / 350 ≈ 11.43 litres per 100
        // km; this goes into the oil field, while the litres go into alloil.
        float oilaverage = 100 * oilnu / distance;
        String oilaverStr = NumberUtil.getDecimalS(oilaverage, 2);
        // 添加油耗的action，就是add
        fucon.setAdd("add");

        fucon.setPinpai(currentCar.bname);

        fucon.setPinpaiid(currentCar.bid);
        fucon.setBrand(currentCar.cname);
        fucon.setBrandId(currentCar.subid);
        fucon.setConfig(currentCar.carname);
        fucon.setConfigId(currentCar.carid);
        fucon.setSysId(currentCar.sysid);
        fucon.setSubid(currentCar.subid);
        // 是否开空调
        fucon.setAirCondition(kongtiao);

        fucon.setLichengbiao(currentMiles.getText().toString());
        // The full odometer reading is sent as the distance only when isFirst is true and lastM
        // equals 3; in every other case the difference cm - lastM is sent.
        if (isFirst) {
            if (lastM == 3) {
                fucon.setDistance(currentMiles.getText().toString());
            } else {
                fucon.setDistance(distance + "");
            }
        } else {
            fucon.setDistance(distance + "");
        }
        fucon.setPrice(oilPriceText.getText().toString());
        fucon.setAlloil(on);
        fucon.setOil(oilaverStr);
        Log.i(TAG, "平均油耗==" + oilaverStr);
        fucon.setAllcosts(mnu);
        fucon.setCost(mnu);
        fucon.setRoadId(roadid);
        fucon.setCondition(condition);
       
		String result="";
		try {
			result = SinaicarLib.getInstance(this).addFuelConsum(uid, fucon,isFirst);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * All clickable views share the single onClick listener, which dispatches on the view id.
	 */
	@Override
	public void setListener() {
		super.setListener();
		back.setOnClickListener(onClick);
		illRecords.setOnClickListener(onClick);
		date.setOnClickListener(onClick);
		lNum.setOnClickListener(onClick);
		mNum.setOnClickListener(onClick);
		playIsFull.setOnClickListener(onClick);
		playOpen.setOnClickListener(onClick);
		traffic1.setOnClickListener(onClick);
		traffic2.setOnClickListener(onClick);
		traffic3.setOnClickListener(onClick);
		traffic4.setOnClickListener(onClick);
		chooseCity.setOnClickListener(onClick);
		more.setOnClickListener(onClick);
		publish.setOnClickListener(onClick);
		alertLeft.setOnClickListener(onClick);
		alertRight.setOnClickListener(onClick);
	}
	
	
	/**
	 * 跳转到油耗记录
	 */
	private void forwardToRecords() {
		// finish() removes this screen, so returning from the records screen does not come back
		// here.
		Intent intent = new Intent(this, RefuelingRecordsActivity.class);
		intent.putExtra("currentCar", currentCar);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Hands the car (under the key "commonCar") and the car list back to the caller as RESULT_OK,
	 * then closes the screen.
	 */
	private void back() {
		Intent intent = new Intent(this, FuelConsumActivity.class);
		intent.putExtra("commonCar", currentCar);
		intent.putExtra("mycarList", mycarList);
		setResult(RESULT_OK, intent);
		hideMenu();
		finish();
	}
	
	
	/**
	 * Shows the inline alert panel and records which question it is asking, so the two button
	 * handlers can act on stateAlert.
	 */
	public void showAlert(int state, String alert, String btnLeft, String btnRight) {
		stateAlert = state;
		showAlert = true;
		layoutAlert.setVisibility(View.VISIBLE);
		alertCon.setText(alert);
		alertLeft.setText(btnLeft);
		alertRight.setText(btnRight);
	}
	
	public void hideAlert() {
		showAlert = false;
		layoutAlert.setVisibility(View.GONE);
	}
	
	/**
	 * One listener for every button. The selection and toggle cases update both the visuals and
	 * the string fields that publishFuel sends.
	 */
	View.OnClickListener onClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_top_left:
				back();
				break;
			case R.id.button_top_right:
				hideMenu();
				forwardToRecords();
				break;
			case R.id.textview_fuel_publish_date:
				showDialog(DATE_DIALOG);
				break;
			// Switching to volume mode hides the money row. If money and price are both set and
			// the price is nonzero, it derives the litres, so the now-visible field is not empty.
			case R.id.button_fuel_publish_l_num:
				stateFuel = FUEL_L;
				lNum.setSelected(true);
				mNum.setSelected(false);
				
				linearOilVolume.setVisibility(View.VISIBLE);
				linearMoney.setVisibility(View.GONE);

				if (!isEmpty(moneyNum.getText().toString())
						&& !isEmpty(oilPriceText.getText().toString())) {
					float priceo = Float.parseFloat(oilPriceText.getText()
							.toString());
					float moneyo = Float.parseFloat(moneyNum.getText()
							.toString());
					if (priceo != 0) {
						float oilnumbo = moneyo / priceo;
						oilVolume.setText(NumberUtil.getDecimalS(oilnumbo, 2));
					}
				}
				break;
			// Switching to money mode does the reverse, deriving money from litres times price. No
			// zero-price check is needed here because nothing is divided.
			case R.id.button_fuel_publish_money_num:
				stateFuel = FUEL_M;
				mNum.setSelected(true);
				lNum.setSelected(false);
				
				linearOilVolume.setVisibility(View.GONE);
				linearMoney.setVisibility(View.VISIBLE);
				
				if (!isEmpty(oilVolume.getText().toString())
						&& !isEmpty(oilPriceText.getText().toString())) {
					float pricem = Float.parseFloat(oilPriceText.getText()
							.toString());
					float oilnumbm = Float.parseFloat(oilVolume.getText()
							.toString());
					float moneym = pricem * oilnumbm;
					moneyNum.setText(NumberUtil.getDecimalS(moneym, 2));
				}
				break;
			case R.id.togglebutton_fuel_publish_more:
				if (showMore) {
					showMore = false;
					layoutMore.setVisibility(View.GONE);
					moreBG.setVisibility(View.GONE);
				} else {
					showMore = true;
					layoutMore.setVisibility(View.VISIBLE);
					moreBG.setVisibility(View.VISIBLE);
				}
				break;
			// isFull only changes this button's look; publishFuel does not put it into the record.
			case R.id.button_fuel_publish_isfull:
				if (isFull) {
					isFull = false;
					playIsFull.setBackgroundResource(R.drawable.sec_fuel_publish_btn_check_1);
					playIsFull.setText("否");
					playIsFull.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
					
				} else {
					isFull = true;
					playIsFull.setBackgroundResource(R.drawable.sec_fuel_publish_btn_check_0);
					playIsFull.setText("是");
					playIsFull.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				}
				break;
			// The picked city comes back through onActivityResult under the request code
			// Constants.RESULT_CODE_CITY.
			case R.id.button_fuel_publish_choose_city:
				hideMenu();
				Intent intent2 = new Intent(FuelConsumPublishActiviy.this,
                        CityListActivity.class);
				intent2.putExtra("cityType", CityListActivity.PROVINCE_TYPE);
                startActivityForResult(intent2, Constants.RESULT_CODE_CITY);
				break;
			// Each traffic case selects one button and sets the condition and roadid pair that
			// publishFuel sends: "1" for 市区, "2" for 山区, "3" for 高速 and "4" for 综合.
			case R.id.button_fuel_publish_traffic_1:
				stateTrffic = TRFFIC_1;
				traffic1.setSelected(true);
				traffic2.setSelected(false);
				traffic3.setSelected(false);
				traffic4.setSelected(false);
				condition = "市区";
				roadid = "1";
				break;
			case R.id.button_fuel_publish_traffic_2:
				stateTrffic = TRFFIC_2;
				traffic1.setSelected(false);
				traffic2.setSelected(true);
				traffic3.setSelected(false);
				traffic4.setSelected(false);
				condition = "山区";
				roadid = "2";
				break;
			case R.id.button_fuel_publish_traffic_3:
				stateTrffic = TRFFIC_3;
				traffic1.setSelected(false);
				traffic2.setSelected(false);
				traffic3.setSelected(true);
				traffic4.setSelected(false);
				condition = "高速";
				roadid = "3";
				break;
			case R.id.button_fuel_publish_traffic_4:
				stateTrffic = TRFFIC_4;
				traffic1.setSelected(false);
				traffic2.setSelected(false);
				traffic3.setSelected(false);
				traffic4.setSelected(true);
				condition = "综合";
				roadid = "4";
				break;
			// Toggles isOpen and keeps kongtiao in step: "2" for off, "1" for on.
			case R.id.button_fuel_publish_open:
				if (isOpen) {
					isOpen = false;
					playOpen.setBackgroundResource(R.drawable.sec_fuel_publish_btn_check_1);
					playOpen.setText("OFF");
					playOpen.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
					kongtiao = "2";
				} else {
					isOpen = true;
					playOpen.setBackgroundResource(R.drawable.sec_fuel_publish_btn_check_0);
					playOpen.setText("ON");
					playOpen.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					kongtiao = "1";
				}
				break;
			case R.id.button_fuel_publish_publish:
				publish();
			    break;
			case R.id.button_fuel_publish_alert_left:
				// The left alert button marks the record as a first one only in alert
				// state 33 ("加过"). In state 34 ("关闭") it only closes the alert.
				if (stateAlert == 33) {
					isFirst = true;
				}
				hideAlert();
				break;
			// In state 34 ("前往") it opens the fuel report form for this car and finishes this
			// screen. In state 33 ("没有") it only hides the alert, so isFirst stays as initData set
			// it.
			case R.id.button_fuel_publish_alert_right:
				if(stateAlert == 34)
				{
					Intent intent = new Intent();
					intent.setClass(FuelConsumPublishActiviy.this, FuelConsumFormActivity.class);
					intent.putExtra("currentCar", currentCar);
					startActivity(intent);
					finish();
				}
				hideAlert();
			    break;
			default:
				break;
			}
		}
	};

	private void IntentClass(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
	}

	/**
	 * The hardware back key goes through back(), so the caller receives the same result as from
	 * the top-left button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	/**
	 * Called by the platform for showDialog(id); only DATE_DIALOG is requested in this screen.
	 */
	@Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case DATE_DIALOG:
            c = Calendar.getInstance();
            dialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker dp, int year,
                                int month, int dayOfMonth) {
                            // Calendar months are zero-based, so one is added. Month and day are
                            // written without zero padding, unlike the initial "yyyy-MM-dd" text.
                            date.setText(new StringBuilder().append(year)
                                    .append("-").append(month + 1)
                                    .append("-").append(dayOfMonth));
                        }
                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH));
            break;
        case TIME_DIALOG:
            // 取得现在的时间
            c = Calendar.getInstance();
            dialog = new TimePickerDialog(this,
                    new TimePickerDialog.OnTimeSetListener() {
                        public void onTimeSet(TimePicker view, int hourOfDay,
                                int minute) {
                        }
                    }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                    false);
            break;
        }
        return dialog;
    }

    /**
     * Counts null, whitespace-only and the literal text "null" as empty; used to decide which of
     * volume or money to derive.
     */
    private boolean isEmpty(String param) {
		if (param == null || "".equals(param.trim()) || "null".equals(param)) {
			return true;
		} else {
			return false;
		}
	}
    
    private void showCheckDialog(String message){
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle("友情提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
    }
    
    /**
     * Does nothing when share is false. Otherwise it posts the message on a worker thread and
     * reports true or false to the handler as what=1.
     */
    private void publishWeibo(boolean share) {
        String carname = currentCar.carname;
        if (carname == null || "".equals(carname)) {
            carname = "";
        }
        final String content = "我正在使用爱汽车，在" + DateUtil.getTime() + "时给我的爱车"
                + carname + "发布了油耗。快去下载吧~http://t.cn/zWCp0CD";
        if (share) {
            new Thread(new Runnable() {
                public void run() {
                    boolean result = false;
                    try {
                        result = ShareService.shareUseSianWeibo(context, "", content);
                    } catch (WeiboException e) {
                        // Only a "repeat content" failure gets its own toast, shown on the UI
                        // thread. Every exception still leaves result false, so the handler also
                        // shows the failure toast.
                        if (e.getMessage() != null && e.getMessage().contains("repeat content")) {
                            result = false;
                            // Toast 只能在主线程显示
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(context, "不能重复发送同一条微博", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        e.printStackTrace();
                    }
                    // The result is sent as a String, which handleMessage compares with "true".
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = String.valueOf(result);
                    handle.sendMessage(msg);
                }
            }).start();
        }
    }
    
    /**
     * Defines how each worker result is applied on the UI thread; what=2 and what=3 both dismiss
     * the progress dialog their sender opened.
     */
    private void handlemsg(){
    	handle=new Handler(){
        	@Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    if (msg.obj.equals("true")) {
                        Toast.makeText(context, "分享微博成功！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "分享微博失败！", Toast.LENGTH_SHORT).show();
                    }
                }
				if(msg.what==2){
					Log.i(TAG, (String)msg.obj);
					// Any reply that does not contain "su", including the empty string returned
					// after an exception, is reported as a failure and leaves lastM and isFirst
					// unchanged.
					if(!((String)msg.obj).contains("su")){
						dimissProgressDialog();
						Toast.makeText(context, "发布失败！", Toast.LENGTH_SHORT).show();
                    } else {
                        publishWeibo(publishWeibo.isChecked());
                        dimissProgressDialog();
                        // Raises lastM to the reading just published, so another publish from this
                        // screen must report a higher mileage.
                        lastM = Float.parseFloat(currentMiles.getText().toString().trim());
                        isFirst = false;
                        try {
                            // Saves the current road, region and air-conditioning choice under
                            // this car's sysid; initData reads them back the next time this screen
                            // opens.
                            String json = oilUtil.makeOilData(condition, roadid, region, kongtiao);
                            oilUtil.saveOilData(currentCar.sysid, json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        
                        Toast.makeText(context, "发布成功！", Toast.LENGTH_SHORT).show();
                        // The left button ("关闭") only closes this alert, because the isFirst
                        // branch applies only to state 33.
                        showAlert(34, "想知道您的爱车是否健康嘛？去看看油耗体验报告吧！", "关闭", "前往");
                    }
				}
				// A null or empty reply becomes 0, so the first publish accepts any positive
				// reading.
				if(msg.what==3){
					String lastMilse = (String)msg.obj;
					if(lastMilse==null || "".equals(lastMilse)){
						lastMilse = "0";
					}
					lastM = Float.parseFloat(lastMilse);
					dimissProgressDialog();
				}
				
			}
        };
    }
    
    /**
     * 获取上一次的里程
     */
    private void getLastMilse(){
    	 // The loading dialog is closed by the what=3 handler, which always receives a message
    	 // because the thread sends one even after an exception.
    	 simpleProgressDialog(context,
   				"正在加载...");
    	 new Thread(new Runnable() {
 			public void run() {
 				// Stays "0" if the request throws, so lastM falls back to 0.
 				String lastMiles = "0";
 				try {
 					// The lookup is keyed by the car's uid and carid, not by the uid field read in
 					// initData.
 					lastMiles = SinaicarLib.getInstance(FuelConsumPublishActiviy.this)
 							.getLastMiles(currentCar.uid,currentCar.carid);
 				} catch (IOException e1) {
 					e1.printStackTrace();
 				} catch (JSONException e1) {
 					e1.printStackTrace();
 				}
 				Message msg = new Message();
 				msg.what=3;
 				msg.obj=lastMiles;
 				Log.i(TAG, "=========="+"lastMiles=" +lastMiles);
 				handle.sendMessage(msg);
 			}
 		}).start();
    }

}
