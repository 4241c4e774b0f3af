/*
 * Shows one row per day for a WeatherInfo list that add() replaces as a whole. The constructor
 * opens the icar_preferences store and reads the limit entries once from SinaicarLib. getView
 * combines each day's fields with the limit entry for its row, and shows the 尾号…限行 line only when
 * the saved common city is 北京. Private helpers build the temperature range, the car-wash text and
 * the month-day-weekday date string.
 */
package com.sina.iCar.second.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.iCar.R;
import com.sina.iCar.second.MainActivity;
import com.sina.iCar.second.entity.WeatherInfo;
import com.sina.iCar.second.network.SinaicarLib;
import com.sina.iCar.second.utils.AssetsUtil;
import com.sina.iCar.second.utils.StringUtil;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;

/**
 * 天气预报界面未来一周天气的ListView的适配器
 */
public class WeatherListViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<WeatherInfo> list;
	private ListView listView;
	private SharedPreferences preferences;
	/**
	 * These five empty entries stay in place if getLimit throws IOException or JSONException,
	 * because the constructor only logs those.
	 */
	private String[] limits = { "", "", "", "", "" };

	public WeatherListViewAdapter(Context context, ListView mListView) {
		this.context = context;
		list = new ArrayList<WeatherInfo>();
		this.listView = mListView;
		preferences = context.getSharedPreferences("icar_preferences",
				Context.MODE_PRIVATE);
		try {
			limits = SinaicarLib.getInstance(context).getLimit();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public WeatherInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * 用给定的列表替换当前数据
	 * 
	 * @param weathers
	 *            WeatherInfo列表
	 */
	public void add(ArrayList<WeatherInfo> weathers) {
		// Replaces rather than appends; weathers must not be null, since ArrayList.addAll throws
		// NullPointerException on null. notifyDataSetChanged makes the list view redraw from the
		// new contents.
		if (!list.isEmpty()) {
			list.clear();
		}
		list.addAll(weathers);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		WeatherInfo weather = list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.second_item_weather, null);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.linearlayout_item_weather);
			holder.date = (TextView) convertView
					.findViewById(R.id.second_wetaher_date);
			holder.limit = (TextView) convertView
					.findViewById(R.id.second_weather_limit);
			holder.tempState = (TextView) convertView
					.findViewById(R.id.second_weather_tem_state);
			holder.cleanCar = (TextView) convertView
					.findViewById(R.id.second_weather_clean_car_state);
			holder.direction = (TextView) convertView
					.findViewById(R.id.second_weather_direction);
			holder.weatherImage = (ImageView) convertView
					.findViewById(R.id.second_weather_head_weatherimage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The last row gets the bottom background and every other row the normal one. Both
		// branches are needed because a recycled view may have been the last row before.
		if (position == list.size() - 1) {
			holder.layout.setBackgroundResource(R.drawable.sec_weather_bg_bottom);
		} else {
			holder.layout.setBackgroundResource(R.drawable.sec_weather_bg_nomal);
		}
		// 初始化数据
		String date = "";
		String high = weather.getTemperature1();
		String low = weather.getTemperature2();
		String state = weather.getStatus();
		String direction = weather.getDirection1();
		String imageUrl = weather.getImage();
		String xcz = weather.getXcz_l();
		// If the date does not parse, the exception is only logged and the date cell stays empty.
		try {
			date = formDate(weather.getDate());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 加载数据
		holder.date.setText(date);
		// The range from formTemperature is followed by a space and the status text.
		holder.tempState.setText(formTemperature(high, low) + " " + state);
		// Visibility is set in both cases so a recycled row does not keep the previous day's
		// state; for the hidden case formCleanCar returns an empty string.
		if (xcz == null || "".equals(xcz)) {
			holder.cleanCar.setVisibility(View.GONE);
		} else {
			holder.cleanCar.setVisibility(View.VISIBLE);
		}
		holder.cleanCar.setText(formCleanCar(xcz));
		holder.direction.setText(direction + "风");
		// Row n reads limits[n + 1], so entry 0 is never shown. Rows beyond the end of the
		// limits array show an empty number.
		String limitNo = position + 1 < limits.length ? limits[position + 1] : "";
		holder.limit.setText(Html.fromHtml("尾号<font color=\"#ff0000\">"
				+ limitNo + "</font>限行"));
		// An unset common_city defaults to 北京, so the limit line shows until another city is
		// saved.
		if (!"北京"
				.equals(preferences.getString("common_city", "北京"))) {
			holder.limit.setVisibility(View.GONE);
		} else {
			holder.limit.setVisibility(View.VISIBLE);
		}
		// The icon is read through AssetsUtil.readAssetsImage, using the name that
		// StringUtil.getWeatherImageName derives from the image URL.
		holder.weatherImage.setImageDrawable(AssetsUtil.readAssetsImage(context, StringUtil
				.getWeatherImageName(imageUrl)));
		return convertView;
	}

	/**
	 * 拼凑温度部分信息（-1~5℃）
	 * 
	 * @param temHigh
	 *            最高温
	 * @param temLow
	 *            最低温
	 * @return String
	 */
	private String formTemperature(String temHigh, String temLow) {
		// The low value comes first: formTemperature("5", "-1") gives -1~5℃.
		return new String(temLow + "~" + temHigh + "℃");
	}

	/**
	 * 拼凑天气状况和风向（晴朗，东南风）
	 * 
	 * @param state
	 *            String
	 * @param direction
	 *            String
	 * @return String
	 */
	private String formState(String state, String direction) {
		return new String(state + "\n" + direction + "风");
	}

	/**
	 * 拼凑洗车指数信息
	 * 
	 * @param cleanCar
	 *            String
	 * @return String
	 */
	private String formCleanCar(String cleanCar) {
		// Null or empty input gives an empty string; any other value gets 洗车 appended, so 适宜
		// becomes 适宜洗车.
		return (cleanCar == null || "".equals(cleanCar)) ? new String("")
				: new String(cleanCar + "洗车");
	}

	/**
	 * 将日期转化为“03-03 周一”样式
	 * 
	 * @param date
	 *            String
	 * @return String
	 * @throws ParseException
	 */
	private String formDate(String date) throws ParseException {
		// Parsing with yyyy-MM-dd and formatting with MM-dd drops the year, and
		// MainActivity.getWeekOfDate supplies the weekday for the same Date.
		// SimpleDateFormat.parse throws ParseException when no date can be read from the start of
		// the string, and getView catches it. Both formatters are created on each call, so no
		// formatter is shared between rows.
		String formate = "yyyy-MM-dd";
		String formateDay = "MM-dd";
		SimpleDateFormat sd = new SimpleDateFormat(formate);
		SimpleDateFormat sdd = new SimpleDateFormat(formateDay);
		Date today = sd.parse(date);
		String day = sdd.format(today);
		String week = MainActivity.getWeekOfDate(today);
		return new String(day + " " + week);
	}

	/**
	 * Caches one row's child views and is kept as the row view's tag.
	 */
	private class ViewHolder {
		LinearLayout layout;
		TextView date;
		TextView limit;
		TextView tempState;
		TextView cleanCar;
		TextView direction;
		ImageView weatherImage;
	}
}
