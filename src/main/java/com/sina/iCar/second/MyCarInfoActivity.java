/*
 * Form screen that adds a car to the user's car list or edits one already there, chosen by the
 * "edit" session parameter (1 means edit, anything else means add). onCreate finds the views, then
 * initData reads the uid, the default city, an optional "cartype" intent extra and, in edit mode,
 * the "editCar" record from the session to prefill the form. Tapping finish builds a MyCarInfo
 * from the form and the car type and sends it through SaveCarTask on a background thread. When
 * that task ends, towardCarListAfterSave checks requestFailed, clears the cached car list and
 * opens MyCarListActivity. Province and city pickers return their choice through onActivityResult.
 */
package com.sina.iCar.second;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.cache.AsyncImageLoader;
import com.sina.common.ApplicationSession;
import com.sina.iCar.R;
import com.sina.iCar.second.entity.CarSubType;
import com.sina.iCar.second.entity.MyCarInfo;
import com.sina.iCar.second.network.SinaicarAsyncTask;
import com.sina.iCar.second.network.SinaicarLib;
import com.sina.iCar.second.utils.Constants;
import com.sina.iCar.second.utils.DateUtil;
import com.sina.iCar.second.utils.UidUtil;
import com.sina.iCar.second.utils.ViolationManageUtil;

import java.io.IOException;

import org.apache.http.HttpException;
import org.json.JSONException;

/**
 *  我的车情信息
 *
 */
public class MyCarInfoActivity extends BaseMenuActivity {
    private static final String TAG = "MyCarInfoActivity";

    /**
     * Static, and replaced with a new loader each time onCreate runs; used to load the car photo
     * into carPicture.
     */
    public static AsyncImageLoader mAsyncImageLoader = null;

    /**
     * Overwritten in initData by the "cartype" intent extra, so it is null when no extra was
     * passed. Null blocks an add with a toast; in edit mode it makes editCar fall back to the
     * stored record's model and lets isCarEdit treat the model as unchanged.
     */
    private CarSubType cartype = new CarSubType();
    private MyCarInfo mycar = new MyCarInfo();
    /**
     * The record being edited, read from the session key "editCar"; it is set only in edit mode
     * and supplies the sysid plus fallback model fields for the edit request.
     */
    private MyCarInfo editcar;

    private Button finishButton ;
    private Button backButton;
    private TextView slecteCarType;
	private TextView chooseCity;

    private ImageView carPicture;

    private EditText chePai;
    private EditText fadongji;

	private TextView abbs;

    private String uid;
    
    /**
     * Boxed value of the session parameter "edit"; it may be null, so every check tests for null
     * before comparing with 1.
     */
    private Integer editType;
    
    private ViolationManageUtil violationUtil;

    /**
     * Reset to false before each save, set to true by addNewCarRequest or editCarRequest on the
     * background thread when the request throws, and read by towardCarListAfterSave after the task
     * ends.
     */
    private boolean requestFailed;

    Context context = this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "--------------------onCreate()");
		setContentView(R.layout.second_view_my_car_info);

		mAsyncImageLoader = new AsyncImageLoader();

		// initView must run first, because initData and setListener write into the views it looks
		// up.
		initView();
		initData();
		setListener();
	}
	
	

        @Override
		public void initView() {
			super.initView();
			//finish按钮
			finishButton = (Button)findViewById(R.id.button_top_right);
			//back按钮
			backButton = (Button)findViewById(R.id.button_top_left);
			//选择车型
			slecteCarType = (TextView)findViewById(R.id.textview_illegal_queries_choose_car_type);
			//选择城市
			chooseCity = (TextView)findViewById(R.id.textview_illegal_queries_choose_city);
			//车牌号简称
			abbs = (TextView)findViewById(R.id.textview_illegal_queries_abbs);
			//车型图片
			carPicture = (ImageView)findViewById(R.id.second_car_info_car_picture);
			//车牌号
			chePai = (EditText)findViewById(R.id.second_add_car_chepai);
			//发东机号
			fadongji = (EditText)findViewById(R.id.second_add_car_fadongji);

		}

		public void initData() {
		    uid = UidUtil.getInstance(context).getUId();
		    violationUtil = new ViolationManageUtil(this);
		    Log.i(TAG, "uid==" + uid);

		    // The city defaults to the "common_city" preference, or 北京 when that key is absent;
		    // edit mode then overwrites it with the stored record's jiaoguanju.
		    chooseCity.setText(preferences.getString("common_city", "北京"));
		    // Null when the launching intent carries no "cartype" extra.
		    cartype = (CarSubType)getIntent().getSerializableExtra("cartype");

		    ApplicationSession session = ApplicationSession.getInstance();
			editType = (Integer)session.getSessionParameter("edit");//标识是add还是edit

			// The null check comes first so the unboxing for the comparison with 1 cannot fail.
			if (editType != null && editType == 1) {
			    // Runs before the cartype block below, so a newly passed car type replaces the
			    // stored model name and photo that edit mode just showed.
			    initDataForEdit();
			}

		    if (cartype != null) {
		        slecteCarType.setText(cartype.getSubbrand_name());
				String url = cartype.getPhoto_url();

	            mAsyncImageLoader.getLogoItem(MyCarInfoActivity.this, url, carPicture);
		    }
		}

        @Override
		public void setListener() {
			super.setListener();
			//add事件
			finishButton.setOnClickListener(onClick);
			//取消
			backButton.setOnClickListener(onClick);
			//选择城市
			chooseCity.setOnClickListener(onClick);
			//车牌号简称
			abbs.setOnClickListener(onClick);
			//选择车型
			slecteCarType.setOnClickListener(onClick);

		}

		//编辑时用已有车辆信息初始化界面
		private void initDataForEdit() {
		    ApplicationSession session = ApplicationSession.getInstance();
			editcar = (MyCarInfo)session.getSessionParameter("editCar");

		    slecteCarType.setText(editcar.bname);
            // The stored record's car_intro is used as the image URL for the car photo.
            String url = editcar.car_intro;

            mAsyncImageLoader.getLogoItem(MyCarInfoActivity.this, url, carPicture);

            chooseCity.setText(editcar.jiaoguanju);

            // The plate is split into its first character, the province abbreviation, and the
            // rest; for example "京A12345" shows "京" and "A12345". A null or empty plate leaves
            // both fields as the layout set them.
            if (editcar.chepaihao != null && !"".equals(editcar.chepaihao)) {
                abbs.setText(editcar.chepaihao.substring(0,1));
                chePai.setText(editcar.chepaihao.substring(1));
            }
            fadongji.setText(editcar.fadongjihao);

		}

		/**
		 * 界面按钮点击监听
		 */
        View.OnClickListener onClick = new View.OnClickListener() {

            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.button_top_right://右上角的按钮点击时
                    towardCarList();
                    break;
                case R.id.button_top_left://左上角的按钮：取消
                    // Cancel closes the form without sending anything.
                    hideMenu();
                    finish();
                    break;
                case R.id.textview_illegal_queries_choose_city://点击城市时
        			Intent cityIntent = new Intent();
        			cityIntent.setClass(MyCarInfoActivity.this, CityListActivity.class);
        			cityIntent.putExtra("cityType", CityListActivity.CITY_TYPE);
    				// Each picker is started for a result; onActivityResult matches these request
    				// codes to fill the city or the province abbreviation.
    				startActivityForResult(cityIntent,Constants.RESULT_CODE_CITY);
            		break;
                case R.id.textview_illegal_queries_abbs://点击车牌省份简称时
                     Intent intent = new Intent();
            		 intent.setClass(MyCarInfoActivity.this, ProvinceListActivity.class);
            		 startActivityForResult(intent,Constants.RESULT_CODE_PROVINCE_ADD);
                	break;
                case R.id.textview_illegal_queries_choose_car_type://点击车型时
        			Intent intent1 = new Intent();
        			intent1.setClass(MyCarInfoActivity.this, SearchCarTypePingPaiGroupListAct.class);
        			startActivityForResult(intent1,Constants.RESULT_CODE_CAR_TYPE);
                	break;
                default:
                    break;
                }
            }
        };

        private void towardCarListAfterAdd() {
            // An add needs a car type, because addNewCar copies its ids, names and price; without
            // one only a toast is shown and no request is made.
            if (cartype == null) {
                Toast.makeText(MyCarInfoActivity.this, "请选择车辆类型", Toast.LENGTH_SHORT).show();
            } else {
                //先添加我的车辆，添加成功之后再到我的爱车列表界面
                requestFailed = false;
                addNewCar(cartype);
            }
        }

        /**
         * Runs once the add or edit has answered: a failure keeps the form, else the list opens.
         */
        private void towardCarListAfterSave() {
            Log.i(TAG, "after save");
            if (requestFailed) {
                Toast.makeText(MyCarInfoActivity.this, "保存失败，请重试", Toast.LENGTH_SHORT).show();
                return;
            }
            //清空车辆列表缓存
            String carListKey = "my_icar_list" + uid;
            ApplicationSession session = ApplicationSession.getInstance();
            session.setSessionParameter(carListKey, null);

            Intent intent = new Intent();
            intent.setClass(MyCarInfoActivity.this, MyCarListActivity.class);
            // A new list screen is started and this form finishes.
            startActivity(intent);
            finish();
        }

        /**
         * Sends the add or the edit off the UI thread, which may not use the network.
         */
        private class SaveCarTask extends SinaicarAsyncTask<MyCarInfo, Void, Void> {

            private final boolean edit;

            public SaveCarTask(boolean edit) {
                super(MyCarInfoActivity.this, null, false, false, true);
                this.edit = edit;
            }

            @Override
            protected Void doInBackground(MyCarInfo... cars) {
                // Only the first car passed to execute is sent; its uid field supplies the user id
                // for the request.
                if (edit) {
                    editCarRequest(cars[0].uid, cars[0]);
                } else {
                    addNewCarRequest(cars[0].uid, cars[0]);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // onPostExecute runs on the UI thread after doInBackground has returned, so
                // requestFailed is read only after the request has set it.
                super.onPostExecute(result);
                towardCarListAfterSave();
            }
        }

        /**
         * 点击完成按钮时调用
         */
        private void towardCarList() {
            // The same test as initData: only 1 means edit, null or any other value means add.
            if (editType != null && editType == 1) {
                towardCarListAfeterEdit();
            } else {
                towardCarListAfterAdd();
            }
        }

        private void towardCarListAfeterEdit() {

            //先编辑我的车辆，编辑成功之后再到我的爱车列表界面
            requestFailed = false;
            editCar();
        }

        private void addNewCar(CarSubType cartype) {
            cartype.getMerchant_price_indoor();
            cartype.getMerchant_price_outdoor();

            MyCarInfo mycar = new MyCarInfo();

            cartype.getPhoto_url();

            // The trimmed text only decides whether a plate was entered; the stored plate joins
            // the province abbreviation with the untrimmed field text. With abbs "京" and chePai
            // "A12345" it becomes "京A12345"; a blank field stores "" so the abbreviation is not
            // saved on its own.
            String chepaiNew = chePai.getText().toString().trim();

            Log.i(TAG, "abbs.getText().toString()==" + abbs.getText().toString());

            Log.i(TAG, "mycar.uid==" + uid);
            mycar.uid = uid;
            mycar.subid = cartype.getSubbrand_id(); //车型名称ID
            mycar.bid = "35";//车品牌ID

            mycar.cname = cartype.getCname();
            mycar.carid = cartype.getCar_id(); //具体好车车型
            mycar.carname = cartype.getCname();
            mycar.color = "3";
            mycar.odometer = "3";
            mycar.price = cartype.getAve_price();
            // The creation time is today's date in yyyy-MM-dd form, set again on every add.
            mycar.ctime = DateUtil.getToday("yyyy-MM-dd");
            mycar.bname = cartype.getSubbrand_name(); //好车型品牌名称
            mycar.fadongjihao = fadongji.getText().toString();  //发动机号
            // The chosen city text is stored as jiaoguanju.
            mycar.jiaoguanju = chooseCity.getText().toString();

            if (chepaiNew != null && !"".equals(chepaiNew)) {
                mycar.chepaihao = abbs.getText().toString() + chePai.getText().toString();
            } else {
                mycar.chepaihao = chepaiNew;
            }

            new SaveCarTask(false).execute(mycar);
        }

        private void editCar() {

            // With no new car type, a CarSubType is rebuilt from the stored record so
            // editCar(CarSubType) sends the same model ids, names and price as before; the photo
            // URL is not copied.
            CarSubType cartypeEdit = cartype;
            if (cartype == null) {
                cartypeEdit = new CarSubType();
                cartypeEdit.setAve_price(editcar.price);
                cartypeEdit.setCar_id(editcar.carid);
                cartypeEdit.setCname(editcar.cname);
                cartypeEdit.setSubbrand_id(editcar.subid);
                cartypeEdit.setSubbrand_name(editcar.bname);
            }

            editCar(cartypeEdit);
        }

        private void editCar(CarSubType cartype) {
            MyCarInfo mycar = new MyCarInfo();

            cartype.getPhoto_url();

            String chepaiNew = chePai.getText().toString().trim();

            Log.i(TAG, "abbs.getText().toString()==" + abbs.getText().toString());

            Log.i(TAG, "mycar.uid==" + uid);
            mycar.uid = uid;
            // The stored record's sysid goes with the edit; the same id is sent by deleteMyCar and
            // used as the key of the stored violation count.
            mycar.sysid = editcar.sysid;
            mycar.subid = cartype.getSubbrand_id(); //车型名称ID
            mycar.bid = "35";//车品牌ID

            mycar.cname = cartype.getCname();
            mycar.carid = cartype.getCar_id(); //具体好车车型
            mycar.carname = cartype.getCname();
            mycar.color = "3";
            mycar.odometer = "3";
            mycar.price = cartype.getAve_price();
            mycar.ctime = DateUtil.getToday("yyyy-MM-dd");
            mycar.bname = cartype.getSubbrand_name(); //好车型品牌名称
            mycar.fadongjihao = fadongji.getText().toString();  //发动机号
            mycar.jiaoguanju = chooseCity.getText().toString();

            if (chepaiNew != null && !"".equals(chepaiNew)) {
                mycar.chepaihao = abbs.getText().toString() + chePai.getText().toString();
            } else {
                mycar.chepaihao = chepaiNew;
            }

            // Unchanged data sends no request and goes straight to the list. The stored violation
            // count for this sysid is cleared only when the edit is actually sent.
            if (isCarEdit(editcar, mycar)){
                violationUtil.removeViolationNum(mycar.sysid);
                new SaveCarTask(true).execute(mycar);
            } else {
                towardCarListAfterSave();
            }

        }

        /**
         * Returns false only when the engine number, city and plate all equal the stored values
         * and the cartype field is null, meaning no new model was passed. For example, changing
         * only the city from 北京 to 上海 returns true and sends the edit.
         */
        private boolean isCarEdit(MyCarInfo editcar, MyCarInfo mycar) {
            if (mycar.fadongjihao.equals(editcar.fadongjihao) && mycar.jiaoguanju.equals(editcar.jiaoguanju)
                    && mycar.chepaihao.equals(editcar.chepaihao) && cartype == null) {
                    return false;
                } else {
                    return true;
                }
        } 

		/**
		 * These lifecycle overrides only log and call the superclass.
		 */
		@Override
		protected void onRestart() {
			super.onRestart();
			Log.i(TAG, "--------------------onRestart()");
		}

		@Override
		protected void onStart() {
			super.onStart();
			Log.i(TAG, "--------------------onStart()");
		}

		@Override
		protected void onStop() {
			super.onStop();
			Log.i(TAG, "--------------------onStop()");
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			Log.i(TAG, "--------------------onDestroy()");
		}

		@Override
		protected void onResume() {
			super.onResume();
			Log.i(TAG, "--------------------onResume()");
		}

		@Override
		protected void onPause() {
			super.onPause();
			Log.i(TAG, "--------------------onPause()");
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);

            // The local String abbs hides the field of the same name, so the TextView is reached
            // through this.abbs.
            if (requestCode == Constants.RESULT_CODE_PROVINCE_ADD && resultCode == RESULT_OK){
            	String abbs = data.getStringExtra("EXTRA_PROVINCE_ADD");
            	this.abbs.setText(abbs);
            }

            if (requestCode == Constants.RESULT_CODE_CITY && resultCode == RESULT_OK){
            	String city = data.getStringExtra("EXTRA_CITY");
            	chooseCity.setText(city);
            }

		}

		/**
		 * Starts the given activity with no extras and no result expected.
		 */
		private void IntentClass(Class<?> cls){
		    Intent cityIntent = new Intent(this,cls);
			startActivity(cityIntent);
		}

		/**
		 * 添加车辆到我爱车
		 */
		private String addNewCarRequest(String uid, MyCarInfo myCar) {
            String result = "";
            try {
                result = SinaicarLib.getInstance(MyCarInfoActivity.this).addNewCar(uid, myCar);
            } catch (HttpException e) {
                Log.e(TAG, "addNewCar HttpException：" + e.getMessage());
                requestFailed = true;
                e.printStackTrace();
            } catch (IOException e) {
                Log.e(TAG, "addNewCar IOException ：" + e.getMessage());
                requestFailed = true;
                e.printStackTrace();
            } catch (JSONException e) {
                Log.e(TAG, "addNewCar JSONException：" + e.getMessage());
                requestFailed = true;
                e.printStackTrace();
            }

            Log.i(TAG, "addNewCar result==" + result);
            return result;
        }

        /**
         * 编辑车辆从我爱车
         */
        private String editCarRequest(String uid, MyCarInfo myCar) {
            String result = "";
            try {
                result = SinaicarLib.getInstance(MyCarInfoActivity.this).editeNewCar(uid, myCar);
            } catch (HttpException e) {
                Log.e(TAG, "editCar HttpException：" + e.getMessage());
                requestFailed = true;
                e.printStackTrace();
            } catch (IOException e) {
                Log.e(TAG, "editCar IOException ：" + e.getMessage());
                requestFailed = true;
                e.printStackTrace();
            } catch (JSONException e) {
                Log.e(TAG, "editCar JSONException：" + e.getMessage());
                requestFailed = true;
                e.printStackTrace();
            }

            Log.i(TAG, "editCar result==" + result);
            return result;
        }

        /**
         * 从我爱车中删除车辆
         */
        private String deleteMyCar(String uid, String sysid) {
            String result = "";
            try {
                result = SinaicarLib.getInstance(MyCarInfoActivity.this).deleteCar(uid, sysid);
            } catch (HttpException e) {
                Log.e(TAG, "deleteMyCar HttpException：" + e.getMessage());
                e.printStackTrace();
            } catch (IOException e) {
                Log.e(TAG, "deleteMyCar IOException ：" + e.getMessage());
                e.printStackTrace();
            } catch (JSONException e) {
                Log.e(TAG, "deleteMyCar JSONException：" + e.getMessage());
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Builds a record with fixed model values and no uid, sysid, plate, engine number or city.
         */
        private MyCarInfo creatTextData() {
            MyCarInfo myCar = new MyCarInfo();

            myCar.subid = "48";
            myCar.bid = "35";
            myCar.cname = "阿什顿马丁";
            myCar.carid = "8324";
            myCar.carname = "阿什顿马丁";
            myCar.color = "3";
            myCar.odometer = "3";
            myCar.price = "3";
            myCar.ctime = "2012-6-8";
            myCar.bname = "阿什顿马丁";

            return myCar;
        }

        /**
         * Sends the fixed record from creatTextData under the current uid and prints the result to
         * standard output; exceptions only print their stack traces.
         */
        private String addNewCarTest() {
            String result = "";
            try {
                result = SinaicarLib.getInstance(MyCarInfoActivity.this).addNewCar(uid, creatTextData());
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println("add car result==" + result);
            return result;
        }


        /**
         * Sends a delete for a fixed sysid under the current uid; exceptions only print their
         * stack traces.
         */
        private String deleteMyCarTest() {
            String result = "";
            try {
                result = SinaicarLib.getInstance(MyCarInfoActivity.this).deleteCar(uid, "9225");
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // The back key acts like the cancel button and returns true so the key is consumed.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
               hideMenu();
               finish();
               return true;
            }

            return super.onKeyDown(keyCode, event);
        }
}
