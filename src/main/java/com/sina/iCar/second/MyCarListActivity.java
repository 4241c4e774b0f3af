/*
 * Shows the user's cars in a list and links each car to the add/edit form and the violation
 * screen. initData checks the session cache under "my_icar_list" plus the uid and starts
 * GetMyCarInfoListTask, which uses the cached list or fetches it from the server and then stores
 * the result back in the cache and in the adapter. Tapping a row puts "edit"=1 and the car as
 * "editCar" into the session before opening MyCarInfoActivity; the add row and the footer put
 * "edit"=0 first. The session is the only channel MyCarInfoActivity reads, and it clears the cache
 * after a save so the next fetch here goes to the network.
 */
package com.sina.iCar.second;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.mucang.sdk.weizhang.data.CarData;

import com.sina.cache.AsyncImageLoader;
import com.sina.common.ApplicationSession;
import com.sina.iCar.R;
import com.sina.iCar.second.adapter.MyCarListAdapter;
import com.sina.iCar.second.entity.MyCarInfo;
import com.sina.iCar.second.network.SinaicarAsyncTask;
import com.sina.iCar.second.network.SinaicarLib;
import com.sina.iCar.second.utils.UidUtil;
import com.sina.iCar.second.utils.ViolationManageUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpException;
import org.json.JSONException;

/**
 * 我的车辆列表
 *
 */
public class MyCarListActivity extends BaseMenuActivity {
    private static final String TAG = "MyCarListActivity";

    private Button edit;
    private Button back;

    private ListView listView;
    private MyCarListAdapter adapter;
    /**
     * Set from the loaded list in GetMyCarInfoListTask.onPostExecute through setCarList; it stays
     * null until a load succeeds.
     */
    private ArrayList<MyCarInfo> carList;

    private LinearLayout add;
    private LinearLayout addcar;
    /**
     * Set to the first car of each loaded list that is not empty.
     */
    private MyCarInfo carIfo;

    /**
     * Static, and replaced with a new loader each time onCreate runs.
     */
    public static AsyncImageLoader mAsyncImageLoader = null;

    private String uid;

    Context context = this;
    /**
     * Holds the footer view built in initAddCarFoot.
     */
    View footView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second_view_my_car_list);

        mAsyncImageLoader = new AsyncImageLoader();

        initView();
        initData();
        setListener();
    }
    
        @Override
        public void initView() {
            super.initView();
            //后退
            back = (Button)findViewById(R.id.button_top_left);
            //edit按钮
            edit = (Button)findViewById(R.id.button_top_right);
            //车辆列表
            listView = (ListView)findViewById(R.id.listview_view_mycarlist);
            //add车辆
            add = (LinearLayout)findViewById(R.id.linearlayout_view_mycarlist_add);
        }

        public void initData() {
            uid = UidUtil.getInstance(MyCarListActivity.this).getUId();
            Log.i(TAG, "uid==" + uid);
            //初始化添加车辆的footview
            initAddCarFoot();

            adapter = new MyCarListAdapter(this, listView, this);
            listView.setAdapter(adapter);

            //从cache中读取我的车辆信息
            String carListKey = "my_icar_list" + uid;
            ApplicationSession session = ApplicationSession.getInstance();
            // The task is started in both branches; the boolean, passed as the task's last
            // constructor argument, is true only when no cached list exists and doInBackground
            // will go to the network.
            ArrayList<MyCarInfo> carList = (ArrayList<MyCarInfo>)session.getSessionParameter(carListKey);
            if (carList == null){
                new GetMyCarInfoListTask(MyCarListActivity.this, true).execute();

            } else{
                new GetMyCarInfoListTask(MyCarListActivity.this, false).execute();
            }
        }

        private void initAddCarFoot() {
            LayoutInflater inflater = LayoutInflater.from(this);
            View footView = inflater.inflate(R.layout.second_view_add_car_foot, null);
            addcar = (LinearLayout) footView.findViewById(R.id.linearlayout_view_mycarlist_add);

            addcar.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    ApplicationSession session = ApplicationSession.getInstance();
                    // Value 0 makes MyCarInfoActivity open in add mode, since it treats only 1 as
                    // edit.
                    session.setSessionParameter("edit", 0);

                    Intent intent = new Intent();
                    intent.setClass(MyCarListActivity.this, MyCarInfoActivity.class);
                    startActivity(intent);
                }
            });

            listView.addFooterView(footView);
            listView.setFooterDividersEnabled(false);
            this.footView = footView;
        }

        @Override
        public void setListener() {
            super.setListener();
            //回退监听
            back.setOnClickListener(onClick);
            //编辑监听
            edit.setOnClickListener(onClick);
            //添加车辆监听
            add.setOnClickListener(onClick);
            //集合中Item监听
            listView.setOnItemClickListener(onItemClick);

            adapter.setOnCarListAdapterListener(new MyCarListAdapter.OnCarListAdapterListener() {
                @Override
                public void violationOnClick(int pos) {
                    Intent intent = new Intent();
                    intent.setClass(MyCarListActivity.this, ViolationDetailActivity.class);
                    ViolationManageUtil violationUtil = new ViolationManageUtil(MyCarListActivity.this);
                    MyCarInfo car = adapter.getItem(pos);
                    // The violation screen opens only when the util reports it is initialised and
                    // a CarData can be built from the car and preferences; otherwise the tap does
                    // nothing.
                    CarData carData = violationUtil.getQueryCar(car, preferences);
                    if (violationUtil.isInit() && carData != null) {
                        intent.putExtra("currentCar", carData);
                        intent.putExtra("sysid", car.sysid);
                        startActivity(intent);
                    }
                }
            });
        }

        /**
         * 点击车辆Item项
         */
        AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int positon,
                    long id) {
                MyCarInfo myCar = (MyCarInfo) adapter.getItemAtPosition(positon);
                Intent intent = new Intent();
                intent.setClass(MyCarListActivity.this, MyCarInfoActivity.class);
                // MyCarInfoActivity reads the edit mode and the car from the session parameters
                // set below, not from these two extras.
                intent.putExtra("myCar", myCar);
                intent.putExtra("edit", 1);

                ApplicationSession session = ApplicationSession.getInstance();
                session.setSessionParameter("edit", 1);

                ApplicationSession session1 = ApplicationSession.getInstance();
                session1.setSessionParameter("editCar", myCar);

                startActivity(intent);
            }
        };

        /**
         * 按钮点击监听
         */
        View.OnClickListener onClick = new View.OnClickListener() {

            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.button_top_right://右上角的按钮点击时
                    // The button swaps between the edit1 and edit2 images while it flips the
                    // adapter's delete mode.
                    if (!adapter.isDel()) {
                        edit.setBackgroundResource(R.drawable.edit2);
                        adapter.setDel(true);
                        Log.i(TAG, "isDel=" + adapter.isDel());
                    } else {
                        edit.setBackgroundResource(R.drawable.edit1);
                        adapter.setDel(false);
                        Log.i(TAG, "isDel=" + adapter.isDel());
                    }
                    break;
                case R.id.button_top_left://左上角的按钮：后退按钮
                    towardMainActivity();
                    break;
                case R.id.linearlayout_view_mycarlist_add://添加车辆的底部按钮
                    ApplicationSession session = ApplicationSession.getInstance();
                    session.setSessionParameter("edit", 0);

                    Intent intent = new Intent();
                    intent.setClass(MyCarListActivity.this, MyCarInfoActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
                }
            }
        };

        /**
         * Starts MainActivity and finishes this list.
         */
        private void towardMainActivity() {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);

            hideMenu();
            finish();
        }


        /**
         * 获取车辆集合
         *
         * @return
         */
        public ArrayList<MyCarInfo> getCarList() {
            return carList;
        }

        /**
         * 设置车辆集合
         *
         * @param carList
         */
        public void setCarList(ArrayList<MyCarInfo> carList) {
            this.carList = carList;
        }

        /**
         * 获取车辆列表
         */
        private class GetMyCarInfoListTask extends
                SinaicarAsyncTask<String, String, ArrayList<MyCarInfo>> {

            /**
             * Text of the exception from a failed fetch, written in doInBackground and checked in
             * onPostExecute.
             */
            private String exception;

            public GetMyCarInfoListTask(Activity act, boolean progress) {
                super(act, null, true, true, progress);
            }

            @Override
            protected ArrayList<MyCarInfo> doInBackground(String... params) {
                ArrayList<MyCarInfo> brandInfoList = null;

                //从cache中读取我的车辆信息
                String carListKey = "my_icar_list" + uid;
                ApplicationSession session = ApplicationSession.getInstance();
                ArrayList<MyCarInfo> carList = (ArrayList<MyCarInfo>)session.getSessionParameter(carListKey);
                // A cache hit returns the same list object stored in the session, and no request
                // is made.
                if (carList != null){// 从缓存中获取车辆信息集合
                    brandInfoList = carList;
                } else {// 从网络获取车辆信息集合
                    try {
                        brandInfoList = SinaicarLib.getInstance(taskContext).getMyCarInfoList(uid);
                    } catch (HttpException e) {
                        e.printStackTrace();
                        exception = e.toString();
                    } catch (IOException e) {
                        e.printStackTrace();
                        exception = e.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        exception = e.toString();
                    }
                }

                return brandInfoList;
            }

            @Override
            protected void onPostExecute(ArrayList<MyCarInfo> result) {
                super.onPostExecute(result);

                // On a failed fetch only a toast with the exception text is shown; the cache and
                // the adapter are left unchanged.
                if (exception != null) {
                    Toast.makeText(taskContext, exception, Toast.LENGTH_SHORT)
                            .show();
                } else if (result != null) {
                    for (MyCarInfo info : result) {
                        if (result.size() > 0) {
                            carIfo = result.get(0);
                        }
                    }

                    //添加到cache中
                    String carListKey = "my_icar_list" + uid;
                    ApplicationSession session = ApplicationSession.getInstance();
                    // The loaded list is written back to the cache, also when it came from the
                    // cache.
                    session.setSessionParameter(carListKey, result);

                    adapter.add(result);
                    setCarList(result);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // The back key leads to MainActivity like the top-left button and returns true so the
            // key is consumed.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
               towardMainActivity();
               return true;
            }

            return super.onKeyDown(keyCode, event);
        }



}
