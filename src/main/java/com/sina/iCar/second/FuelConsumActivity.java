/*
 * Shows the fuel-consumption screen for one car: a summary card (name, plate, violation count,
 * today's driving restriction), the first fuel record the server returns, and totals added up over
 * all records. onCreate binds the views, then initdata reads the car list and the chosen car from
 * the launching intent, loads the restriction data, fills the card and starts GetOilInfoListTask.
 * That task's onPostExecute sums the litres of every record into jiayouzhonglinag before
 * initOilRecord displays the record, so the total is ready when it is shown. Picking another car
 * in the grid, or an OK result from the publish screen, runs the task again. The flags haveRecords
 * and resultSize, set from each result, control the collapsible sections and access to the records
 * screen.
 */
package com.sina.iCar.second;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.mucang.sdk.weizhang.data.CarData;

import com.sina.cache.AsyncImageLoader;
import com.sina.iCar.R;
import com.sina.iCar.second.adapter.HomeGirdViewAdapter;
import com.sina.iCar.second.entity.MyCarInfo;
import com.sina.iCar.second.entity.OilSearchInfo;
import com.sina.iCar.second.network.SinaicarAsyncTask;
import com.sina.iCar.second.network.SinaicarLib;
import com.sina.iCar.second.utils.DateUtil;
import com.sina.iCar.second.utils.DimensionPixelUtil;
import com.sina.iCar.second.utils.NumberUtil;
import com.sina.iCar.second.utils.StringUtil;
import com.sina.iCar.second.utils.UidUtil;
import com.sina.iCar.second.utils.ViolationManageUtil;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;

/**
 * 加油耗油Activity.
 */
public class FuelConsumActivity extends BaseMenuActivity {

	private static final String TAG = "FuelConsumActivity";
	
	/**
	 * 是否显示加油记录
	 */
	private boolean showRecord;
	
	/**
	 * 是否显示用车信息
	 */
	private boolean showInfo;
	
	/**
	 * 是否显示常用车
	 */
	private boolean showCommon;
	
	/**
	 * 是否存在加油记录
	 */
	private boolean haveRecords;

	/**
	 * 标题栏，点击显示常用车辆GridView
	 */
	private RelativeLayout layoutTitle;
	
	/**
	 * 箭头，指示展开和收缩常用车辆GridView
	 */
	private ImageView commonArrow;
	
	/**
	 * 常用车容器布局
	 */
	private RelativeLayout layoutCommon;
	
	/**
	 * 常用车GridView
	 */
	private GridView gridView;
	
	/**
	 * 加油记录布局
	 */
	private RelativeLayout recordLayout;

	/**
	 * 加油信息布局
	 */
	private RelativeLayout infoLayout;

	/**
	 * 加油记录内容布局
	 */
	private LinearLayout recordView;
	
	/**
	 * 加油信息内容布局
	 */
	private LinearLayout infoView;
	
	/**
	 * 加油记录三角
	 */
	private ImageView recordArrow;
	
	/**
	 * 加油信息三角
	 */
	private ImageView infoArrow;
	
	/**
	 * 返回按钮
	 */
	private Button back;
	
	/**
	 * 发布按钮
	 */
	private ImageView publishButton;
	
	/**
	 * 加油记录按钮
	 */
	private ImageView recordButton;
	
	/**
	 * 当前限行
	 */
	private String[] limits = {"", "", "", "", ""};
	
	/**
	 * 我的车辆列表
	 */
	private ArrayList<MyCarInfo> mycarList = new ArrayList<MyCarInfo>();
	
	/**
	 * 当前车辆信息
	 */
	private MyCarInfo currentCar = new MyCarInfo();

	/**
	 * 当前加油信息
	 */
	private OilSearchInfo CurrentOilInfo = new OilSearchInfo();

	/**
	 * 程序自身使用城市
	 */
	private String mCity = "北京";
	
	/**
	 * Activity reference used for toasts, UidUtil and the dip-to-pixel conversion in
	 * showCommonCar.
	 */
	private Context context = this;
	
	/**
	 * 常用车GridView的适配器
	 */
	private HomeGirdViewAdapter adapter;
	
    /**
     * 违章信息
     */
    private ViolationManageUtil violationUtil;
    
    /**
     * 当前记录数
     */
	private int resultSize = 0;

	/**
	 * 用户ID
	 */
	private String uid;
	
	/**
	 * 加油总量
	 */
	private float jiayouzhonglinag = 0;
	
	/**
	 * 跳转至加油信息发布界面的请求码
	 */
	private static int CODE = 23;
	
	/**
	 * 违章数量
	 */
	private TextView violationNumber;
	
	/**
	 * 常用车名称
	 */
	private TextView mycarName;
	
	/**
	 * 常用车牌号码
	 */
	private TextView mycarPlateNumber;
	
	/**
	 * 车辆限行
	 */
	private TextView mycarLimit;
	
	/**
	 * 常用车图片
	 */
	private ImageView mycarPicture;
	
	/**
	 * 我的车布局
	 */
	private RelativeLayout layoutMyCar;
	
	/**
	 * 记录日期
	 */
	private TextView oilDate;
	
	/**
	 * 里程表
	 */
	private TextView oilCurrenMiles;
	
	/**
	 * 加油数量
	 */
	private TextView oilNumber;
	
	/**
	 * 加油单价
	 */
	private TextView oilPrice;
	
	/**
	 * 备注
	 */
	private TextView oilMarks;
	
	/**
	 * 加注地区
	 */
	private TextView oilCity;

	/**
	 * 加注道路
	 */
	private TextView oilRoad;

	/**
	 * 加满
	 */
	private TextView oilFull;
	
	/**
	 * 空调
	 */
	private TextView oilAirConditioner;

	/**
	 * 总花费
	 */
	private TextView oilCost;
	
	/**
	 * 当前里程
	 */
	private TextView oilRunMiles;
	
	/**
	 * 平均油耗
	 */
	private TextView oilAverage;
	
	/**
	 * 总加油量
	 */
	private TextView oilTotalNum;
	
	/**
	 * Static loader, replaced on every onCreate and handed to the grid adapter; the car picture on
	 * the card is loaded through MainActivity.mAsyncImageLoader instead.
	 */
	public static AsyncImageLoader mAsyncImageLoader = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_view_fuel_consum);
		
		// Must exist before initdata runs, because initdata passes it to the HomeGirdViewAdapter
		// constructor.
		mAsyncImageLoader = new AsyncImageLoader();
		
		// Order matters: initdata writes into the views that initView looks up, and setListener
		// attaches handlers to those same views.
		initView();
		initdata();
		setListener();
	}
	
	@Override
	public void initView() {
		super.initView();
		
		layoutTitle = (RelativeLayout) findViewById(R.id.relativelayout_titlebar);
		commonArrow = (ImageView) findViewById(R.id.imageview_arrow);
		layoutCommon = (RelativeLayout)findViewById(R.id.relativelayout_second_main_common_car);
		gridView = (GridView) findViewById(R.id.gridview_second_main_common_car);
		recordLayout = (RelativeLayout) findViewById(R.id.relativelayout_fuel_records);
		infoLayout = (RelativeLayout) findViewById(R.id.relativelayout_fuel_info);
		recordView = (LinearLayout) findViewById(R.id.linearlayout_fuel_records);
		infoView = (LinearLayout) findViewById(R.id.linearlayout_fuel_info);
		recordArrow = (ImageView) findViewById(R.id.imgageview_fuel_records_arrow);
		infoArrow = (ImageView) findViewById(R.id.imgageview_fuel_info_arrow);
		back = (Button) findViewById(R.id.button_top_left);
		publishButton = (ImageView) findViewById(R.id.imageview_fuel_consum_publish);
		recordButton = (ImageView) findViewById(R.id.imageview_fuel_consum_records);
		violationNumber = (TextView) findViewById(R.id.second_main_mycar_violation_number);
		mycarPicture = (ImageView) findViewById(R.id.second_main_mycar_car_picture);
		mycarName = (TextView) findViewById(R.id.second_main_mycar_car_name);
		mycarPlateNumber = (TextView) findViewById(R.id.second_main_mycar_plate_number);
		mycarLimit = (TextView) findViewById(R.id.second_main_mycar_limit_conditions);
		layoutMyCar = (RelativeLayout) findViewById(R.id.second_main_layout_my_common_car);
		oilDate = (TextView) findViewById(R.id.second_oil_record_date);
		oilNumber = (TextView) findViewById(R.id.second_oil_record_add_number);
		oilPrice = (TextView) findViewById(R.id.second_oil_record_price);
		oilCurrenMiles = (TextView) findViewById(R.id.second_oil_record_curren_miles);
		oilMarks = (TextView) findViewById(R.id.second_oil_record_remarks);
		oilCity = (TextView) findViewById(R.id.second_oil_record_oil_city);
		oilRoad = (TextView) findViewById(R.id.second_oil_record_road);
		oilFull = (TextView) findViewById(R.id.second_oil_record_oil_full);
		oilAirConditioner = (TextView) findViewById(R.id.second_oil_record_airconditioner);
		oilCost = (TextView) findViewById(R.id.second_oil_record_total_cost);
		oilRunMiles = (TextView) findViewById(R.id.second_oil_record_run_miles);
		oilAverage = (TextView) findViewById(R.id.second_oil_record_oil_average);
		oilTotalNum = (TextView) findViewById(R.id.second_oil_record_total_oil);
		
		// The my-car card is made visible unconditionally, whether or not the car has a plate or
		// records.
		layoutMyCar.setVisibility(View.VISIBLE);
		
	}

    public void initdata(){

		// Sent as the "uid" parameter with every fuel-record request.
		uid = UidUtil.getInstance(context).getUId();
		
		violationUtil = new ViolationManageUtil(this);
		
		// Both record sections start expanded and the common-car grid starts collapsed; the click
		// handlers flip these flags.
		showRecord = true;
		showInfo = true;
		showCommon = false;

		adapter = new HomeGirdViewAdapter(this,gridView,mAsyncImageLoader);
		gridView.setAdapter(adapter);
		// preferences comes from BaseMenuActivity; 北京 is used when no common_city has been saved.
		mCity = preferences.getString("common_city","北京");
		
		// Replaces the empty list created at the field, so the grid, showCommonCar's size checks
		// and the publish screen all use the list passed in by the caller.
		mycarList = (ArrayList<MyCarInfo>) getIntent().getSerializableExtra("mycarList");
		adapter.add(mycarList);
		
		// initCommonUseCar reads fields of this object directly, so the launching intent must
		// supply a "commonCar" extra.
		MyCarInfo commonCar = (MyCarInfo) getIntent().getSerializableExtra("commonCar");			
		
		// Must run before initCommonUseCar, which reads today's restriction from limits[0].
		initLimit();		
		initCommonUseCar(commonCar);
		// Set before the task starts, because doInBackground reads currentCar.carid.
		currentCar = commonCar;
		new GetOilInfoListTask(this).execute();

    }
    
	/**
	 * Fills the summary card from one car; called at startup and again whenever a car is picked in
	 * the grid.
	 */
	private void initCommonUseCar(MyCarInfo mycar) {
		
		String url = mycar.car_intro;
		String carName = mycar.bname;
		String carPlateNumber = mycar.chepaihao;
		// The violation count comes back as a string, and the badge is hidden only when it is
		// exactly "0".
		String carViolationNumber = violationUtil.getViolationNum(mycar.sysid);
		String todayLimitNum = limits[0];
		
		violationNumber.setText(carViolationNumber);
		mycarName.setText(carName);
		
		if("0".equals(carViolationNumber)){
			violationNumber.setVisibility(View.GONE);
		}else{
			violationNumber.setVisibility(View.VISIBLE);	
		}
	
		if(carPlateNumber != null && !"".equals(carPlateNumber))
			mycarPlateNumber.setText(carPlateNumber);
		
		// abs keeps its initial empty value when there is no plate, so the check below hides the
		// restriction line in that case.
		String abs = "";
		if(carPlateNumber != null && !"".equals(carPlateNumber)){
			mycarPlateNumber.setText(carPlateNumber);
			abs = mycar.getAbbs(carPlateNumber);
			// The car counts as restricted today when limits[0] contains the plate's tail as
			// returned by StringUtil.getTailOfCarPlate.
			if(todayLimitNum.contains(StringUtil.getTailOfCarPlate(carPlateNumber))){
				mycarLimit.setText("今天限行,明天不限行。");
			}else{
				mycarLimit.setText("今天不限行。");
			}
		}else{
			mycarPlateNumber.setText("暂无车牌信息");
			mycarLimit.setText("暂无限行信息。");
		}
		
		// The restriction line is shown only for plates whose abbreviation is "京"; every other
		// plate hides it, whatever text was set above.
		if(!"京".equals(abs)){
			mycarLimit.setVisibility(View.GONE);
		}else{
			mycarLimit.setVisibility(View.VISIBLE);
		}
		
		MainActivity.mAsyncImageLoader.getLogoItem(
        		FuelConsumActivity.this, 
        		url, mycarPicture);
		
	}

	/**
	 * Formats one fuel record into the info panel and stores it as CurrentOilInfo, which
	 * forwordToPublish hands to the publish screen.
	 */
	private void initOilRecord(OilSearchInfo oilInfo){
		
		String DateText = "";
		// If the date does not parse as yyyy-MM-dd, DateText stays empty and the date line is
		// blank.
		try {
			DateText = "时 间 : " + DateUtil.getDay(oilInfo.getJiayouriqi(), "yyyy-MM-dd", "yyyy年MM月dd日");
		} catch (ParseException e) {
			e.printStackTrace();
		}		
		String feiyong_str = oilInfo.getFeiyong();
		String price_str = oilInfo.getPrice();
		double feiyong = 0,price = 0;
		
		// Null or empty strings are left at 0; "".equals(null) is false, so a null value still
		// reaches the null test.
		if(!"".equals(feiyong_str) && feiyong_str != null){
			feiyong = Double.parseDouble(feiyong_str);
		}
		
		if(!"".equals(price_str) && price_str !=null){
			price = Double.parseDouble(price_str);
		}
		
		String number="";
		// Litres equal cost divided by unit price, for example cost "300" and price "7.5" give
		// 40.0, shown as "加油升数 : 40.0升"; a zero or negative price shows "0".
		if (price == 0 || price < 0) {
			number = "0";
		} else {
			number = String.valueOf(feiyong / price);
		}
		// 时间
		oilDate.setText(DateText);
		// 加油升数
		oilNumber.setText("加油升数 : "+ number + "升");
		// 单价
		oilPrice.setText("单价 :" + oilInfo.getPrice() + "元/升");
		// 行驶里程
		oilCurrenMiles.setText("行驶里程 : " + oilInfo.getLichengbiao()
				+ "公里");
		// 地区
		oilCity.setText("地 区 : " + oilInfo.getDiqu());
		// 路况
		oilRoad.setText("路 况 : " + oilInfo.getRoad());
		// 空调
		String kongtiao = oilInfo.getKongtiao();
		String kongtiaoT = "";
		// Air-conditioning codes: -1 shows 全部, 1 shows 开, 2 shows 关, and any other value shows an
		// empty label.
		if ("-1".equals(kongtiao)) {
			kongtiaoT = "全部";
		}
		if ("1".equals(kongtiao)) {
			kongtiaoT = "开";
		}
		if ("2".equals(kongtiao)) {
			kongtiaoT = "关";
		}
		oilAirConditioner.setText("空 调 : " + kongtiaoT);
		// 里程和平均油耗须为有效数字
		String run_str = oilInfo.getLicheng();
		String aver_str = oilInfo.getAnum();
		// A null or non-numeric value leaves the cost, mileage, average and total lines below
		// unset.
		try {
			// The parsed values are thrown away; the parse only checks the strings, and the raw
			// strings are what get displayed.
			Float.parseFloat(run_str);
			Float.parseFloat(aver_str);
		} catch (NumberFormatException e) {
			// CurrentOilInfo is still updated on the early return, so the publish screen gets this
			// record even when the totals are not shown.
			CurrentOilInfo = oilInfo;
			return;
		} catch (NullPointerException e) {
			CurrentOilInfo = oilInfo;
			return;
		}
		
		//加油总量
		String oilTN = NumberUtil.getDecimalS(jiayouzhonglinag, 1);
		
		// The total-fuel line uses jiayouzhonglinag, which the task sums over all records before
		// this call; it is formatted by NumberUtil.getDecimalS with 1 as its second argument.
		oilCost.setText("总 花 费 : " + oilInfo.getFeiyongZhong() + "元");
		
		// 当前里程
		oilRunMiles.setText("当前里程 : " + oilInfo.getLicheng() + "KM");

		// 平均油耗
		oilAverage.setText("平均油耗 : " + oilInfo.getAnum() + "L/100KM");

		// 总加油
		oilTotalNum.setText("总加油量 : " + oilTN + "L");
		CurrentOilInfo = oilInfo;
	}

	@Override
	public void setListener() {
		super.setListener();
		// One shared listener handles every clickable view by checking its id; the grid items get
		// their own listener below.
		layoutTitle.setOnClickListener(onClick);
		commonArrow.setOnClickListener(onClick);
		recordLayout.setOnClickListener(onClick);
		infoLayout.setOnClickListener(onClick);
		back.setOnClickListener(onClick);
		publishButton.setOnClickListener(onClick);
		recordButton.setOnClickListener(onClick);
		violationNumber.setOnClickListener(onClick);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {	    		        						
	    			// The card and currentCar are updated before the task starts, so the request
	    			// uses the newly chosen car's carid.
	    			MyCarInfo carinfo = (MyCarInfo) adapter.getItem(position);
	    			initCommonUseCar(carinfo);
	    			currentCar = carinfo;
	    			showCommon = false;
	    			// The grid is collapsed and showCommon is reset to match, so the next title
	    			// click opens the grid again.
	    			layoutCommon.setVisibility(View.GONE);
	    			commonArrow.setImageResource(R.drawable.arrow1);	
	    			// 获取常用车加油信息
					new GetOilInfoListTask(FuelConsumActivity.this).execute();
                }
            });

	}

	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relativelayout_titlebar:
			case R.id.imageview_arrow:
				// 显示常用车辆
				showCommonCar();
				break;
			case R.id.button_top_left:
				// hideMenu from the base class is called before finishing, the same as for the
				// back key in onKeyDown.
				hideMenu();
				finish();
				break;
			case R.id.imageview_fuel_consum_publish:
				forwordToPublish();
				break;
			case R.id.second_main_mycar_violation_number:
				// 查看违章
				towardViolation();
				break;
			case R.id.imageview_fuel_consum_records:
				forwardToRecords();
				break;
			case R.id.relativelayout_fuel_records:// 加油记录
				// Sections toggle only while the car has records; without records a click just
				// keeps the section collapsed with the down arrow.
				if(haveRecords){
					if(showRecord){
						showRecord = false;	
						recordView.setVisibility(View.GONE);
						recordArrow.setImageResource(R.drawable.arrow_down1);
					}else{
						showRecord = true;
						recordView.setVisibility(View.VISIBLE);
						recordArrow.setImageResource(R.drawable.arrow_up1);
					}	
				}else{
					recordView.setVisibility(View.GONE);
					recordArrow.setImageResource(R.drawable.arrow_down1);
				}				
				break;
			case R.id.relativelayout_fuel_info:// 加油信息
				if(haveRecords){
					if(showInfo){
						showInfo = false;
						infoView.setVisibility(View.GONE);
						infoArrow.setImageResource(R.drawable.arrow_down1);
					}else{
						showInfo = true;
						infoView.setVisibility(View.VISIBLE);
						infoArrow.setImageResource(R.drawable.arrow_up1);
					}
				}else{
					infoView.setVisibility(View.GONE);
					infoArrow.setImageResource(R.drawable.arrow_down1);
				}						
				break;
			default:
				break;
			}
		}
	};

    /**
     * Opens violation details only when violationUtil is initialised and can build a query car;
     * otherwise the click does nothing.
     */
    private void towardViolation(){
        Intent intent = new Intent(this,ViolationDetailActivity.class);
		if(violationUtil.isInit()){
			CarData car = violationUtil.getQueryCar(currentCar, preferences);
			if(car != null){
				intent.putExtra("currentCar", car);
				// A car without sysid gets a toast instead, because the detail screen needs both
				// extras.
				if(currentCar.sysid != null){
					intent.putExtra("sysid", currentCar.sysid);
					startActivity(intent);
				}else{
					Toast.makeText(context, "查询违章条件不足！", Toast.LENGTH_SHORT).show();
				}		
			}
		}
    }
    
	/**
	 * 初始化限行
	 */
	private void initLimit(){
		try {
			// If the request or parsing fails, limits keeps its previous value, which at startup
			// is five empty strings.
			limits = SinaicarLib.getInstance(this).getLimit();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Started for a result with CODE, so a successful publish triggers onActivityResult to reload
	 * the records.
	 */
	private void forwordToPublish(){
		Intent intent = new Intent(this,FuelConsumPublishActiviy.class);
		intent.putExtra("currentCar", currentCar);
		intent.putExtra("CurrentOilInfo", CurrentOilInfo);
		intent.putExtra("mycarList", mycarList);
		startActivityForResult(intent, CODE);
		hideMenu();
	}
	
	private void forwardToRecords(){
		// resultSize is set by haveResult from the most recent task result, so the records screen
		// opens only after at least one record has loaded.
		if(resultSize > 0){
			Intent intent = new Intent(this,RefuelingRecordsActivity.class);
			intent.putExtra("currentCar", currentCar);
			startActivity(intent);
		}else{
			Toast.makeText(context, "爱车还没有加油记录", Toast.LENGTH_SHORT).show();
		}		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		// The back key behaves like the top-left back button: it hides the menu, finishes, and
		// consumes the event.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			hideMenu();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 显示常用车辆
	 */
	private void showCommonCar() {
		// More than two cars gives the grid 260dp, otherwise 130dp; for example, three cars
		// produce the 260dp height.
		int heightSingle =DimensionPixelUtil.getDimensionPixelSize(TypedValue.COMPLEX_UNIT_DIP,130.0f,context);
		int heightDouble =DimensionPixelUtil.getDimensionPixelSize(TypedValue.COMPLEX_UNIT_DIP,260.0f,context);
		
		if(mycarList.size() > 2){
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,heightDouble);				
			gridView.setLayoutParams(lp);
		}else{
			RelativeLayout.LayoutParams lpa = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,heightSingle);				
			gridView.setLayoutParams(lpa);
		}
		
		// With no cars the grid stays hidden and showCommon is left unchanged.
		if(mycarList.size()<1){
			layoutCommon.setVisibility(View.GONE);
			commonArrow.setImageResource(R.drawable.arrow1);
		}else{
			if (showCommon){
				showCommon = false;
				layoutCommon.setVisibility(View.GONE);
				commonArrow.setImageResource(R.drawable.arrow1);
			}else{
				showCommon = true;
				layoutCommon.setVisibility(View.VISIBLE);
				commonArrow.setImageResource(R.drawable.arrow2);
			}
		}			
	}

	private void IntentClass(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
	}
	
	/**
	 * 
	 *功能描述：是否存在加油记录
	 * @param result 加油结果
	 * @return  true 存在，false 不存在
	 */
	private boolean haveResult(ArrayList<OilSearchInfo> result) {
		// A null result, such as a failed request, is treated like an empty one, and resultSize is
		// reset to 0.
		if (result == null || result.size() < 1){
			resultSize = 0;
			return false;
		}else{
			resultSize = result.size();
			return true;
		}
			
	}
	
	/**
	 * 提示用户添加油耗
	 */
	private void showDialog(){
		// Confirming goes straight to the publish screen; cancelling just closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("还没有添加油耗，是否添加油耗");
		builder.setTitle("友情提示");
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				forwordToPublish();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {				
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result that carries data triggers a reload; a cancelled publish leaves the
		// displayed record unchanged.
		if(requestCode == CODE && resultCode == RESULT_OK && data != null){
			new GetOilInfoListTask(this).execute();
		}
	}
	
	/**
	 * Loads the fuel records of currentCar. The result is null when the request or JSON parsing
	 * fails, and the screen then shows no records.
	 */
	private class GetOilInfoListTask extends SinaicarAsyncTask<String, String, ArrayList<OilSearchInfo>>{

		private String exception;
		
		public GetOilInfoListTask(Activity activity) {
			super(activity, null, true, true, true);
		}
		
		@Override
		protected ArrayList<OilSearchInfo> doInBackground(String... params) {
			// Hashtable rejects null values, so uid and currentCar.carid must both be non-null
			// here or put throws NullPointerException.
			Hashtable<String, String> parameters = new Hashtable<String, String>();
			parameters.put("uid", uid);
			parameters.put("clean", "true");
			parameters.put("carid", currentCar.carid);
			// City, road and air-conditioning are all sent as -1, the same code initOilRecord
			// shows as 全部 for air conditioning.
			parameters.put("chengshiid", "-1");
			parameters.put("roadid", "-1");
			parameters.put("kongtiao", "-1");
			ArrayList<OilSearchInfo> brandInfoList = null;
			try {
				brandInfoList = SinaicarLib.getInstance(taskContext).getOilRecord(parameters);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Stays null when getOilRecord throws, and onPostExecute then treats the null as no
			// records.
			return brandInfoList;
		}
		
		@Override
		protected void onPostExecute(final ArrayList<OilSearchInfo> result) {
			super.onPostExecute(result);
			if (exception != null) {
				Toast.makeText(taskContext, exception, Toast.LENGTH_SHORT).show();
			} else {	
				
				if(haveResult(result)){
					OilSearchInfo oil = result.get(0);
					// 重新统计当前车辆的加油总量
					jiayouzhonglinag = 0;
					for (int i = 0; i < result.size(); i++) {
						Log.i(TAG, "resutlt size=="+result.size());
						String feiyong_str = result.get(i).getFeiyong();
						String price_str = result.get(i).getPrice();
						float feiyong = 0,price = 0;
						
						if(!"".equals(feiyong_str) && feiyong_str != null){
							feiyong = Float.parseFloat(feiyong_str);
						}
						
						if(!"".equals(price_str) && price_str !=null){
							price = Float.parseFloat(price_str);
						}
						
						// Records with a zero or negative price add nothing to the total, matching
						// the "0" litres initOilRecord shows for them.
						if (price != 0 && !(price < 0)) {
							float number = feiyong / price;
							Log.i(TAG, "resutlt number=="+number);
							jiayouzhonglinag = jiayouzhonglinag + number;
						}
					}
					
					// Called after the loop because initOilRecord reads jiayouzhonglinag; only the
					// first record in the list is displayed.
					initOilRecord(oil);
					recordView.setVisibility(View.VISIBLE);
					recordArrow.setImageResource(R.drawable.arrow_up1);					
					infoView.setVisibility(View.VISIBLE);
					infoArrow.setImageResource(R.drawable.arrow_up1);
					// Enables the section toggles; both sections were just expanded here, whatever
					// showRecord and showInfo currently hold.
					haveRecords = true;
				}else{
					recordView.setVisibility(View.GONE);
					recordArrow.setImageResource(R.drawable.arrow_down1);
					infoView.setVisibility(View.GONE);
					infoArrow.setImageResource(R.drawable.arrow_down1);
					haveRecords = false;
					// With no records, an empty OilSearchInfo replaces the previous car's record
					// so the publish screen does not receive it.
					CurrentOilInfo = new OilSearchInfo();
				}				
			}					
		}

		@Override
		protected void onPreExecute() {
			// Adds nothing beyond the base class behaviour.
			super.onPreExecute();
		}
		
	}
}
