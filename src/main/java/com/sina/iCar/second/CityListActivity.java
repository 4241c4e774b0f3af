/*
 * Shows a selectable list of either cities or provinces, chosen by the int extra under TYPE, and
 * hands the chosen entry back to the caller. onCreate builds the views, initData starts
 * GetProvinceInfoListTask, and the task's result goes through setCityList or setProvinceList.
 * Those methods put copies of the frequently used entries, marked with chinese "0", together with
 * the sorted full list into the adapter. Scrolling updates the header letter, the letter strip
 * jumps through adapter.letters, and tapping a row returns RESULT_OK with EXTRA_CITY and
 * EXTRA_CITY_ID.
 */
package com.sina.iCar.second;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.iCar.R;
import com.sina.iCar.second.adapter.CitysListViewAdapter;
import com.sina.iCar.second.entity.CityInfo;
import com.sina.iCar.second.entity.ProvinceInfo;
import com.sina.iCar.second.network.SinaicarAsyncTask;
import com.sina.iCar.second.network.SinaicarLib;
import com.sina.iCar.second.utils.ComperList;
import com.sina.iCar.second.view.LetterListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONException;

public class CityListActivity extends BaseMenuActivity {

	/**
	 * CITY_TYPE and PROVINCE_TYPE select which list loads; any other value, including the default
	 * 0, loads nothing.
	 */
	public static final String TYPE = "cityType";
	public static final int CITY_TYPE = 1;
	public static final int PROVINCE_TYPE= 2;
	
	
	private Button back;
	private LetterListView letterList;
	private ListView listView;
	private TextView letter;
	private TextView seleted;
	private Context context = this;
	private ComperList comperList;
	private CitysListViewAdapter adapter;
	/**
	 * normalIds are matched against city ids in setCityList, and normalpIds against province ids
	 * in setProvinceList.
	 */
	private String[] normalIds;//常用城市的id
	private String[] normalpIds;//常用城市的父id
	private int type=0; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initView assigns the views, initData attaches the adapter to listView,
		// and setListener needs both.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_view_cityslist);
		initView();
		initData();
		setListener();
	}

	@Override
	public void initView() {
		super.initView();
		letter = (TextView) findViewById(R.id.textview_cityslist_letter_top);
		seleted = (TextView) findViewById(R.id.textview_cityslist_selected);
		back = (Button) findViewById(R.id.button_top_left);
		listView = (ListView) findViewById(R.id.listview_view_cityslist);
		letterList = (LetterListView) findViewById(R.id.letterlistview_citylists);
		// Falls back to 北京 when no common_city preference is stored.
		seleted.setText("当前城市: "+preferences.getString("common_city", "北京"));
	}
	
	public void initData() {
		 normalIds = new String[]{"4401","3301","3201","1101","3101"};
		 normalpIds = new String[]{"19","10","11","1","9"};
		// Must be read before the task starts, because both doInBackground and onPostExecute
		// branch on type.
		type=getIntent().getIntExtra(TYPE, 0);
		comperList = new ComperList();
		adapter = new CitysListViewAdapter(this);
		listView.setAdapter(adapter);
		// Runs asynchronously, so the list stays empty until onPostExecute fills the adapter.
		new GetProvinceInfoListTask(this).execute();
	}

	@Override
	public void setListener() {
		super.setListener();
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideMenu();
				finish();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				// The caller receives the tapped row's name and id as result extras.
				String cityName = adapter.getItem(pos).name;
				seleted.setText("当前城市: "+cityName);
				Intent intent = new Intent();
				intent.putExtra("EXTRA_CITY", cityName);
				intent.putExtra("EXTRA_CITY_ID", adapter.getItem(pos).id);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The guard keeps getItem from running before data arrives. An entry whose
				// uppercase key is "0" is one of the frequent-entry copies, so the header shows
				// the 常用城市 label instead of a letter.
				if (adapter.getCount() > 0) {
					String chinese = adapter.getItem(firstVisibleItem).chinese;
					String topLetter = adapter.getToUpperCase(chinese);
					if (!"0".equals(topLetter)) {
						letter.setText(topLetter);
					}else {
						letter.setText("常用城市");
					}
				}
			}
		});
		letterList
				.setOnTouchingLetterChangedListener(new LetterListView.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s) {
						// The strip's 常 maps to key "0", the marker of frequent entries; letters
						// with no entry in adapter.letters are ignored.
						if ("常".equals(s)) {
							s = "0";
						}
						if (adapter.letters.get(s) != null) {
							listView.setSelection(adapter.letters.get(s));
						}

					}
				});
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Treated like the back button: the menu closes and the screen finishes without setting a
		// result, so the caller gets the default RESULT_CANCELED.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			hideMenu();
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Each province whose id is in normalpIds gets a copy with chinese and abbsChinese set to "0".
	 * The originals are appended after the copies, and the whole list is sorted afterwards. Unlike
	 * setCityList, the sort runs after the copies are added, so their final position depends on
	 * how comperList orders "0".
	 */
	private void setProvinceList(ArrayList<ProvinceInfo> result){
		if (result != null) {
			ArrayList<ProvinceInfo> list = new ArrayList<ProvinceInfo>();
			for (ProvinceInfo  provinceInfo : result) {
				for (int i = 0; i < normalpIds.length; i++) {
					if (normalpIds[i].equals(provinceInfo.id)) {
						ProvinceInfo  provinceInfoNormal = new ProvinceInfo();
						provinceInfoNormal.id = provinceInfo.id;
						provinceInfoNormal.abbsChinese = "0";
						provinceInfoNormal.abbs = provinceInfo.abbs;
						provinceInfoNormal.name = provinceInfo.name;
						provinceInfoNormal.chinese = "0";
						list.add(provinceInfoNormal);
					}
				}
			}
			list.addAll(result);
			ArrayList<CityInfo> normalCityList =provinceToCityList(list);
			Collections.sort(normalCityList, comperList);
			adapter.add(normalCityList);

			letterList.setVisibility(View.VISIBLE);
		}
	} 
	
	/**
	 * Keeps the input order and copies only id, chinese and name.
	 */
	private ArrayList<CityInfo> provinceToCityList(ArrayList<ProvinceInfo> provinceList){
		ArrayList<CityInfo> cityList = new ArrayList<CityInfo>();
		for (int i = 0; i < provinceList.size(); i++) {
			ProvinceInfo pro = provinceList.get(i);
			CityInfo city = new CityInfo();
			city = provinceToCity(pro);
			cityList.add(city);
		}
		return cityList;
	}
	
	private CityInfo provinceToCity(ProvinceInfo province){
		CityInfo city = new CityInfo();
		city.id=province.id;
		city.chinese=province.chinese;
		city.name=province.name;
		return city;
	}
	
	/**
	 * Removes the province with id "99" from the passed-in list itself, then flattens the
	 * remaining citys and sorts them. Copies of cities matching normalIds are placed first, in
	 * sorted-list order rather than normalIds order. For example, if both 3101 and 1101 are
	 * present, their copies appear in whatever order comperList gave them.
	 */
	private void setCityList(ArrayList<ProvinceInfo> result) {
		if (result != null) {
			ArrayList<CityInfo> list = new ArrayList<CityInfo>();
			for (Iterator<ProvinceInfo> iterator = result.iterator(); iterator.hasNext();) {
				ProvinceInfo provinceInfo = iterator.next();
				if (provinceInfo.id.equals("99")) {
					iterator.remove();
					continue;
				}
				for (CityInfo cityInfo : provinceInfo.citys) {
					list.add(cityInfo);
					Log.e("fancy", "cityInfo=" + cityInfo.name);
				}
			}
			Collections.sort(list, comperList);
			// 将常用城市先加入集合中
			ArrayList<CityInfo> allList = new ArrayList<CityInfo>();
			for (CityInfo cityInfo : list) {
				for (int i = 0; i < normalIds.length; i++) {
					if (cityInfo.id.equals(normalIds[i])) {
						CityInfo cityInfoNormal = new CityInfo();
						cityInfoNormal.chinese = "0";
						cityInfoNormal.id = cityInfo.id;
						cityInfoNormal.name = cityInfo.name;
						allList.add(cityInfoNormal);
					}
				}
			}
			allList.addAll(list);
			adapter.add(allList);

			letterList.setVisibility(View.VISIBLE);
		}

	}
	
	private class GetProvinceInfoListTask extends
			SinaicarAsyncTask<String, String, ArrayList<ProvinceInfo>> {
		private String exception;

		public GetProvinceInfoListTask(Activity activity) {
			super(activity, null, true, true, true);
		}

		@Override
		protected ArrayList<ProvinceInfo> doInBackground(String... params) {
			// If type matches neither constant, null is returned; onPostExecute then calls neither
			// setter.
			ArrayList<ProvinceInfo> brandInfoList = null;
			try {
				if (type==CITY_TYPE) {
					brandInfoList= SinaicarLib.getInstance(taskContext).getProvinceInfo();
				}
				if (type==PROVINCE_TYPE) {
					brandInfoList= SinaicarLib.getInstance(taskContext).getProvince();
				}
			} catch (JSONException e) {
				// Only a JSONException is turned into the user-facing message here.
				e.printStackTrace();
				exception = "数据加载失败";
			}
			return brandInfoList;
		}

		@Override
		protected void onPostExecute(ArrayList<ProvinceInfo> result) {
			super.onPostExecute(result);
			// On failure the screen only shows a toast; the adapter stays empty and the letter
			// strip is not made visible.
			if (exception != null) {
				Toast.makeText(taskContext, exception, Toast.LENGTH_SHORT)
						.show();
			} else {
				if (type==CITY_TYPE) {
					setCityList(result);
				}
				if (type==PROVINCE_TYPE){
					setProvinceList(result);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

}
