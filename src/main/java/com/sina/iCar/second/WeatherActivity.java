/*
 * Shows a weather forecast for the city saved under the "common_city" preference, which defaults
 * to 北京. onCreate binds the views, then initData starts GetWeatherInfoListTask. Its onPostExecute
 * uses the first returned day as today's header, built by initWeatherHead and added above the
 * list, and hands the remaining days to the adapter. Tapping the city label opens
 * CityListActivity; on return, onActivityResult saves the city, drops the old header and adapter,
 * and reruns the task. The back button and the back key both return the label's city and the
 * header's WeatherInfo to the caller as the result.
 */
package com.sina.iCar.second;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.cache.AsyncImageLoader;
import com.sina.iCar.R;
import com.sina.iCar.second.adapter.WeatherListViewAdapter;
import com.sina.iCar.second.entity.WeatherInfo;
import com.sina.iCar.second.network.SinaicarAsyncTask;
import com.sina.iCar.second.network.SinaicarLib;
import com.sina.iCar.second.utils.AssetsUtil;
import com.sina.iCar.second.utils.Constants;
import com.sina.iCar.second.utils.StringUtil;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;

public class WeatherActivity extends BaseMenuActivity {

	private final static String TAG = "WeatherActivity";
	private WeatherListViewAdapter adapter;
	private ListView listView;
	private Button back;
	private TextView cityText;
	/**
	 * Static, so it is shared through the class; each onCreate replaces it with a new loader.
	 */
	public static AsyncImageLoader mAsyncImageLoader = null;
	private Context context = this;

	private TextView dateText;
	private TextView tempState;
	private TextView cleanCar;
	private TextView directionText;
	private TextView limit;
	/**
	 * Plate-restriction values, of which only index 0 is shown in the header. It starts as five
	 * empty strings so limits[0] can be read even when getLimit throws.
	 */
	private String[] limits = new String[] {"","","","",""};
	private ImageView weatherImage;
	/**
	 * The WeatherInfo shown in the header; it stays null until a load succeeds, and goMainActivity
	 * returns it to the caller.
	 */
	private WeatherInfo tWeather;
	/**
	 * The current header view, kept so onActivityResult can remove it before a new one is added.
	 */
	private View topView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_view_weather);
		mAsyncImageLoader = new AsyncImageLoader();
		initView();
		initData();
		setListener();
	}

	public void initView() {
		super.initView();
		back = (Button) findViewById(R.id.button_top_left);
		cityText = (TextView) findViewById(R.id.button_top_right);
		listView = (ListView) findViewById(R.id.listview_view_weather);
	}

	private void initData() {
		adapter = new WeatherListViewAdapter(this, listView);
		cityText.setText(preferences.getString("common_city", "北京"));
		// The task's onPostExecute runs later on this same UI thread, after initData returns. So
		// the getLimit call below has finished before initWeatherHead reads limits[0].
		new GetWeatherInfoListTask(this).execute();
		ArrayList<WeatherInfo> weatherInfoList = new ArrayList<WeatherInfo>();
		try {
			// On IOException or JSONException, limits keeps its previous value, and the header
			// then shows empty digits.
			limits = SinaicarLib.getInstance(context).getLimit();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each call inflates a fresh header, fills it from the WeatherInfo and the stored city, adds
	 * it to the list and then sets the adapter again. The adapter must be set again because
	 * onActivityResult sets it to null.
	 */
	private void initWeatherHead(WeatherInfo weather){
		View view = LayoutInflater.from(this).inflate(R.layout.second_layout_weather_top, null);
		dateText = (TextView) view.findViewById(R.id.second_weather_head_date);
		limit =  (TextView) view.findViewById(R.id.second_weather_head_limit);
		tempState = (TextView) view.findViewById(R.id.second_weather_head_temp);
		cleanCar = (TextView) view.findViewById(R.id.second_weather_head_clean_car);
		directionText = (TextView) view.findViewById(R.id.second_weather_head_state_direction);
		weatherImage = (ImageView) view.findViewById(R.id.second_weather_head_weatherimage);
		
		String date = weather.getDate();
		String high = weather.getTemperature1();
		String low = weather.getTemperature2();
		String state = weather.getStatus();
		String direction = weather.getDirection1();
		String imageUrl = weather.getImage();
		String xcz = weather.getXcz_l();
		
		// For example, high "30" and low "20" give "今日\n20~30℃".
		tempState.setText("今日\n" +formTemperature(high, low));
		cleanCar.setText(formCleanCar(xcz));
		directionText.setText(formState(state, direction));
		// Html.fromHtml renders the restricted tail digit in red between the words for tail number
		// and restricted.
		limit.setText(Html.fromHtml("尾号<font color=\"#ff0000\">"+limits[0]+"</font>限行"));
		String city = preferences.getString("common_city", "北京");
		// The restriction line is shown only when the saved city is 北京.
		if (!"北京".equals(city))
			limit.setVisibility(View.GONE);
		else
			limit.setVisibility(View.VISIBLE);
		// If the date is not in yyyy-MM-dd form, the ParseException is printed and dateText keeps
		// its layout text.
		try {
			dateText.setText(formDate(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// StringUtil maps the image URL to an asset name, and the picture is read from assets
		// rather than downloaded.
		weatherImage.setImageDrawable(AssetsUtil.readAssetsImage(context,StringUtil.getWeatherImageName(imageUrl)));

		listView.addHeaderView(view);
		listView.setHeaderDividersEnabled(true);
		listView.setAdapter(adapter);
		topView = view;
	}

	public void setListener() {
		super.setListener();
		back.setOnClickListener(listen);
		cityText.setOnClickListener(listen);
	}

	// 点击事件监听器
	View.OnClickListener listen = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_top_left:
				goMainActivity();
				break;
			case R.id.button_top_right:
				hideMenu();
				Intent intent = new Intent(context, CityListActivity.class);
				intent.putExtra("cityType", CityListActivity.CITY_TYPE);
				// The request code Constants.RESULT_CODE_CITY is what onActivityResult checks
				// before it reloads.
				startActivityForResult(intent, Constants.RESULT_CODE_CITY);
				break;

			default:
				break;
			}
		}
	};

	private void goMainActivity() {
		Intent backIntent = new Intent();
		// The result carries the label's current city and tWeather, which is null if no load has
		// succeeded yet.
		backIntent.putExtra("EXTRA_CITY", cityText.getText().toString());
		backIntent.putExtra("tweather", tWeather);
		setResult(RESULT_OK, backIntent);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == Constants.RESULT_CODE_CITY
				&& resultCode == RESULT_OK) {
			String cityName = data.getStringExtra("EXTRA_CITY");
			saveCommonCity(cityName);
			cityText.setText(cityName);
			// The old header is removed so that headers do not pile up, since initWeatherHead adds
			// a new one on every load.
			listView.removeHeaderView(topView);
			listView.setAdapter(null);
			new GetWeatherInfoListTask(this)
					.execute();
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Sets the same result as the top-left button before the default key handling runs.
			goMainActivity();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private String formTemperature(String temHigh, String temLow){
		// The low temperature comes first, so the text reads as a low~high range.
		String newStr = new String(temLow + "~" + temHigh + "℃");
		return newStr;
	}
	
	private String formState(String state, String direction){
		String newStr = new String(state + "\n" + direction + "风");
		return newStr;
	}
	
	private String formCleanCar(String cleanCar){
		String newStr = new String(cleanCar + "洗车");
		return newStr;
	}
	
	/**
	 * Parses a yyyy-MM-dd string and reformats it as MM-dd, followed by a space and the weekday
	 * text from MainActivity.getWeekOfDate.
	 */
	private String formDate(String date) throws ParseException{
		String formate = "yyyy-MM-dd";
		String formateDay = "MM-dd";
		SimpleDateFormat sd = new SimpleDateFormat(formate);
		SimpleDateFormat sdd = new SimpleDateFormat(formateDay);
		Date newdate = sd.parse(date);
		String day = sdd.format(newdate);
		String week = MainActivity.getWeekOfDate(newdate);
		String newdd = new String(day + " " + week);
		return newdd;
	}

	private class GetWeatherInfoListTask extends
			SinaicarAsyncTask<String, String, ArrayList<WeatherInfo>> {

		private String exception;

		public GetWeatherInfoListTask(Activity context) {
			super(context, null, true, true, true);
		}

		@Override
		protected ArrayList<WeatherInfo> doInBackground(String... params) {
			// Stays null if the request throws, which onPostExecute reports as a timeout.
			ArrayList<WeatherInfo> weatherInfoList = null;
			try {
				weatherInfoList = SinaicarLib.getInstance(taskContext)
						.getWeather(
								preferences.getString(
										"common_city", "北京"),
								WeatherInfo.days);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// When exactly five days come back, the fifth is dropped, so at most four reach the
			// screen (today plus three). Lists of any other size pass through unchanged.
			if (weatherInfoList != null && weatherInfoList.size() == 5) {
				weatherInfoList.remove(4);
			}
			return weatherInfoList;

		}

		@Override
		protected void onPostExecute(ArrayList<WeatherInfo> result) {
			super.onPostExecute(result);
			if (exception != null) {
				Toast.makeText(taskContext, exception, Toast.LENGTH_SHORT)
						.show();
			} else {
				if (result != null) {
					for (WeatherInfo weather : result) {
						Log.e(TAG, "weather.date=" + weather.getDate());
					}
					// The first day becomes the header and is removed, so the adapter receives
					// only the days after it.
					if (result.size() > 0) {
						WeatherInfo weather = result.get(0);
						tWeather = weather;
						initWeatherHead(weather);
						result.remove(0);
						adapter.add(result);
					} else {
						Toast.makeText(context, "暂不支持该城市！",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "请求超时，请稍后再试！",
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

}
