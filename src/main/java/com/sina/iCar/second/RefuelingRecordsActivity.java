/*
 * Shows the refuelling records of one car passed in the "currentCar" intent extra. initData reads
 * the user id and the car, then starts GetOilInfoListTask. That task sends a fixed parameter set
 * to getOilRecord on a worker thread. When the list comes back non-empty, onPostExecute builds a
 * summary header from the first record and only then attaches the adapter and fills it. An empty
 * list shows a toast and closes the screen instead.
 */
package com.sina.iCar.second;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.iCar.R;
import com.sina.iCar.second.adapter.RefuelingRecordsListViewAdapter;
import com.sina.iCar.second.entity.MyCarInfo;
import com.sina.iCar.second.entity.OilSearchInfo;
import com.sina.iCar.second.network.SinaicarAsyncTask;
import com.sina.iCar.second.network.SinaicarLib;
import com.sina.iCar.second.utils.UidUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;

/**
 * 加油记录控制类
 */
public class RefuelingRecordsActivity extends BaseMenuActivity
{
	private static final String TAG = "RefuelingRecordsActivity";

	private String uid;
	private MyCarInfo currentCar;

	private Button back;
	private ListView listView;
	private TextView statistics;
	private RefuelingRecordsListViewAdapter adapter;

	/**
	 * Holds the activity itself, so toasts and UidUtil get an activity context.
	 */
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_view_refueling_records);
		initView();
		initData();
		setListener();
	}

	@Override
	public void initView()
	{
		super.initView();
		listView = (ListView) findViewById(R.id.listview_view_refueling_records);
		back = (Button) findViewById(R.id.button_top_left);
	}

	public void initData()
	{
		uid = UidUtil.getInstance(context).getUId();

		currentCar = (MyCarInfo) getIntent().getSerializableExtra("currentCar");

		// The adapter is created here but is attached only in initTopView, once the records are
		// known.
		adapter = new RefuelingRecordsListViewAdapter(this);

		// 查询汽车的加油记录
		new GetOilInfoListTask(RefuelingRecordsActivity.this).execute();
	}

	/**
	 * Builds the header from the first record's mileage and average consumption. For example,
	 * mileage "1200" and average "8.5" give "总里程:1200公里  平均油耗:8.5L/100KM".
	 */
	private void initTopView(OilSearchInfo oilInfo)
	{
		View topView = LayoutInflater.from(RefuelingRecordsActivity.this).inflate(R.layout.second_layout_refueling_records_top, null);

		statistics = (TextView) topView.findViewById(R.id.second_refuel_statistics);

		String miles = oilInfo.getLicheng();
		String average = oilInfo.getAnum();
		statistics.setText("总里程:" + miles + "公里" + "  平均油耗:" + average + "L/100KM");

		// The header is added before setAdapter because older ListView versions reject
		// addHeaderView once an adapter is set.
		listView.addHeaderView(topView);
		listView.setHeaderDividersEnabled(false);
		listView.setAdapter(adapter);
	}

	@Override
	public void setListener()
	{
		super.setListener();
		back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				hideMenu();
				finish();
			}
		});
	}

	// 当点击手机的返回键时
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag = false;

		// 如果返回值是true，则直接返回
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			hideMenu();
			RefuelingRecordsActivity.this.finish();
			flag = true;
			break;
		}

		if (flag)
		{
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class GetOilInfoListTask extends
			SinaicarAsyncTask<String, String, ArrayList<OilSearchInfo>>
	{

		private String exception;

		public GetOilInfoListTask(Activity activity)
		{
			super(activity, null, true, true, true);
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected ArrayList<OilSearchInfo> doInBackground(String... params)
		{
			// A JSONException or IOException is logged and recorded. The task then returns null, and
			// onPostExecute shows the message.
			ArrayList<OilSearchInfo> brandInfoList = null;
			// uid and currentCar are read from the activity fields, which initData set before
			// starting the task.
			Hashtable<String, String> parameters = new Hashtable<String, String>();
			parameters.put("uid", uid);
			parameters.put("clean", "true");
			parameters.put("carid", currentCar.carid);
			// The city, road and air-conditioning filters are sent as the fixed value "-1" on
			// every request.
			parameters.put("chengshiid", "-1");
			parameters.put("roadid", "-1");
			parameters.put("kongtiao", "-1");

			try {
				brandInfoList = SinaicarLib.getInstance(taskContext).getOilRecord(
						parameters);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				exception = "加油记录数据异常，请稍后重试";
			} catch (IOException e) {
				e.printStackTrace();
				exception = "网络异常，请稍后重试";
			}

			return brandInfoList;
		}

		@Override
		protected void onPostExecute(ArrayList<OilSearchInfo> result)
		{
			super.onPostExecute(result);

			// A recorded message takes precedence, so a failed fetch shows the toast and leaves
			// the list empty.
			if (exception != null)
			{
				Toast.makeText(taskContext, exception, Toast.LENGTH_SHORT).show();
			}
			else if (result != null)
			{
				// Logs the main fields of every returned record at error level, one line per
				// field.
				for (OilSearchInfo oilInfo : result)
				{
					Log.e(TAG, "oilInfo.getDiqu=" + oilInfo.getDiqu());
					Log.e(TAG, "oilInfo.getFeiyong=" + oilInfo.getFeiyong());
					Log.e(TAG, "oilInfo.getFeiyongzhong=" + oilInfo.getFeiyongZhong());
					Log.e(TAG, "oilInfo.getLicheng=" + oilInfo.getLicheng());
					Log.e(TAG, "oilInfo.getAnum=" + oilInfo.getAnum());
				}
				// 判断有无加油记录
				if (hasResult(result))
				{
					// Only the first record supplies the totals for the header; all records,
					// including that one, go into the list.
					OilSearchInfo oilInfo = result.get(0);
					initTopView(oilInfo);// 添加总加油记录
					adapter.add(result);
				}

			}
		}
	}

	/**
	 * 判断是否有加油记录，没有则提示并关闭页面
	 * 
	 * @param result
	 * @return boolean
	 */
	private boolean hasResult(ArrayList<OilSearchInfo> result)
	{
		// When the list is empty, this shows a toast, calls finish and returns false, so the
		// caller skips building the header.
		boolean hasRecords = true;
		if (result.size() <= 0)
		{
			Toast.makeText(context, "还没有加油记录！", Toast.LENGTH_LONG).show();
			finish();
			hasRecords = false;
		}
		return hasRecords;
	}

}
