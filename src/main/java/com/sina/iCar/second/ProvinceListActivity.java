/*
 * Shows a province picker: it loads the province list in the background, puts copies of a fixed
 * set of common provinces at the top, and sorts the rest by the comparator. Choosing a row returns
 * that province's abbs to the caller as the result and closes the screen. onCreate must run
 * initView before initData and setListener, because both use the views found there. The
 * GetProvinceInfoListTask fills the adapter that initData attached, and the scroll listener reads
 * the same adapter to label the pinned header letter.
 */
package com.sina.iCar.second;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.iCar.R;
import com.sina.iCar.second.adapter.ProvinceListViewAdapter;
import com.sina.iCar.second.entity.ProvinceInfo;
import com.sina.iCar.second.network.SinaicarAsyncTask;
import com.sina.iCar.second.network.SinaicarLib;
import com.sina.iCar.second.utils.ProvinceComperList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONException;

/**
 * 省份选择控制类
 */
public class ProvinceListActivity extends BaseMenuActivity
{
	// 常用省份ID集合
	private String[] normalIds;

	// 左上角返回按钮
	private Button back;
	// 顶部硬性显示首字母
	private TextView topLetter;
	// 显示地域信息列表
	private ListView listView;
	// 显示地域信息列表数据适配
	private ProvinceListViewAdapter adapter;
	// 对地域数据按首字母排序
	private ProvinceComperList comperList;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_view_provincelist);
		initView();
		initData();
		setListener();
	}

	@Override
	public void initView()
	{
		super.initView();
		back = (Button) findViewById(R.id.button_top_left);
		topLetter = (TextView) findViewById(R.id.textview_provincelist_letter_top);
		listView = (ListView) findViewById(R.id.listview_view_provincelist);
	}

	/**
	 * Fixes the common province IDs and starts the fetch; the adapter is attached empty and filled
	 * when the task finishes.
	 */
	public void initData()
	{
		// 初始化常用城市ID
		normalIds = new String[] { "44", "33", "32", "11", "31" };

		comperList = new ProvinceComperList();
		adapter = new ProvinceListViewAdapter(this);
		// Passes the count of common IDs (5) to the adapter so it knows how many top rows form the
		// common block.
		adapter.setNumNormal(normalIds.length);
		listView.setAdapter(adapter);
		new GetProvinceInfoListTask(ProvinceListActivity.this).execute();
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

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent();
				// A common row is a copy that keeps the original abbs, so it returns the same
				// value as the same province in the sorted part.
				intent.putExtra("EXTRA_PROVINCE_ADD", adapter.getItem(position).abbs);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener()
		{

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// The guard skips the lookup while the list is still empty, before the task has
				// filled the adapter.
				if (adapter.getCount() > 0)
				{
					// The first visible row decides the header text, so the header follows the
					// scroll position.
					ProvinceInfo info = adapter.getItem(firstVisibleItem);
					String chinese = info.abbsChinese;
					String topLetterStr = adapter.getToUpperCase(chinese);
					// 常用省份不显示首字母
					if (!"0".equals(topLetterStr))
					{
						topLetter.setText(topLetterStr);
					}
					else
					{
						topLetter.setText("常用");
					}
				}
			}
		});

	}

	// 异步获取省份信息列表
	private class GetProvinceInfoListTask extends SinaicarAsyncTask<String, String, ArrayList<ProvinceInfo>>
	{

		/**
		 * Set on the worker thread when parsing fails and read in onPostExecute; a non-null value
		 * takes precedence over any result.
		 */
		private String exception;

		public GetProvinceInfoListTask(Activity activity)
		{
			super(activity, null, true, true, true);
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected ArrayList<ProvinceInfo> doInBackground(String... params)
		{
			ArrayList<ProvinceInfo> brandInfoList = null;

			try
			{
				// Only JSONException is caught here, so a failure leaves the list null and records
				// the message.
				brandInfoList = SinaicarLib.getInstance(taskContext).getProvinceInfo();
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				exception = e.toString();
			}

			return brandInfoList;
		}

		@Override
		protected void onPostExecute(ArrayList<ProvinceInfo> result)
		{
			super.onPostExecute(result);

			if (exception != null)
			{
				Toast.makeText(taskContext, exception, Toast.LENGTH_SHORT).show();
			}
			else if (result != null)
			{
				// Builds the common block in the order the server returns the provinces, not in
				// normalIds order. For example, if the result holds ids 11, 44 and 99, the block
				// is copies of 11 then 44.
				ArrayList<ProvinceInfo> list = new ArrayList<ProvinceInfo>();
				for (Iterator<ProvinceInfo> iterator = result.iterator(); iterator.hasNext();)
				{
					ProvinceInfo provinceInfo = iterator.next();
					for (int i = 0; i < normalIds.length; i++)
					{
						if (normalIds[i].equals(provinceInfo.id))
						{
							ProvinceInfo provinceInfoNormal = new ProvinceInfo();
							provinceInfoNormal.id = provinceInfo.id;
							// Marks each copy with "0" in place of the pinyin, which the scroll
							// listener turns into the 常用 label.
							provinceInfoNormal.abbsChinese = "0";
							provinceInfoNormal.abbs = provinceInfo.abbs;
							provinceInfoNormal.name = provinceInfo.name;
							provinceInfoNormal.citys = provinceInfo.citys;
							list.add(provinceInfoNormal);
						}
					}
					// 将ID为99的地域移出
					if (provinceInfo.id.equals("99"))
					{
						// Removal goes through the iterator because removing from the list inside
						// the loop would break the iteration.
						iterator.remove();
					}
				}
				// 对所用地域进行汉语拼音排序
				Collections.sort(result, comperList);

				// Adding the common block first keeps it at positions 0 to 4, ahead of the sorted
				// list.
				adapter.add(list);

				adapter.add(result);
			}
		}
	}

	// 当点击手机的返回键时
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag = false;

		// 如果返回值是true，则直接返回
		switch (keyCode)
		{
		// Back hides the menu and finishes, and returning true stops the default handling; other
		// keys fall through to super.
		case KeyEvent.KEYCODE_BACK:
			hideMenu();
			finish();
			flag = true;
			break;
		}

		if (flag)
		{
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
