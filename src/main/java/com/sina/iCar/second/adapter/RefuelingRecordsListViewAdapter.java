/*
 * Shows refuelling records, one row each with date, litres, cost, odometer and consumption. add
 * appends batches and redraws. getView derives litres by dividing cost by unit price and gives the
 * last row a distinct background. Records flagged as the first fill-up show placeholders for
 * odometer and consumption.
 */
package com.sina.iCar.second.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.iCar.R;
import com.sina.iCar.second.entity.OilSearchInfo;
import com.sina.iCar.second.utils.NumberUtil;

import java.util.ArrayList;

public class RefuelingRecordsListViewAdapter extends BaseAdapter {
	
	public class ViewHolder{
		LinearLayout layout;
		TextView oilDate;
		TextView oilNumber;
		TextView oilCost;
		TextView oilMiles;
		TextView oilConsum;
		
	}
	private final static String TAG = "RefuelingRecordsListViewAdapter";
    private Context context;
	private ArrayList<OilSearchInfo> list;
	
	public RefuelingRecordsListViewAdapter(Context context) {
		this.context = context;
		list = new ArrayList<OilSearchInfo>();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public OilSearchInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public void add(ArrayList<OilSearchInfo> list){
		
		this.list.addAll(list);
		Log.i(TAG, "list size="+list.size());
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final OilSearchInfo oilInfo = list.get(position);
		ViewHolder viewHolder;
		
		if(convertView == null){
			viewHolder = new ViewHolder();
			 convertView = LayoutInflater.from(context).inflate(R.layout.second_item_refueling_records, null);
			 viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.linearlayout_item_refueling_records);
			 viewHolder.oilDate = (TextView) convertView.findViewById(R.id.second_refuel_oil_date);
			 viewHolder.oilNumber = (TextView) convertView.findViewById(R.id.second_refuel_oil_number);
		     viewHolder.oilCost = (TextView) convertView.findViewById(R.id.second_refuel_oil_cost);
		     viewHolder.oilMiles = (TextView) convertView.findViewById(R.id.second_refuel_oil_miles);
		     viewHolder.oilConsum = (TextView) convertView.findViewById(R.id.second_refuel_oil_consum);
		     convertView.setTag(viewHolder);
			 
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The background is set on every bind because rows are recycled. Only the current last
		// position gets the bottom drawable, so after add the former last row is redrawn with the
		// normal one.
		if(position == list.size()-1){
		viewHolder.layout.setBackgroundResource(R.drawable.sec_refueling_records_bottom);
		}else{
		viewHolder.layout.setBackgroundResource(R.drawable.sec_refueling_records_nomal);
		}
		
		float feiyong = 0.0f;
		float price = 0.0f;
		String feiyong_str = oilInfo.getFeiyong();
		String price_str = oilInfo.getPrice();
		// A null or empty string leaves the value at 0; a non-numeric string makes parseFloat
		// throw NumberFormatException.
		if(!"".equals(feiyong_str)&&feiyong_str!=null){
			feiyong = Float.parseFloat(feiyong_str);
		}
		if(!"".equals(price_str)&&price_str!=null){
			price = Float.parseFloat(price_str);
		}
		String str = "0";
        // Division happens only when the price is positive, so a zero, negative or missing price
        // shows "0L". Example: cost 300 and price 7.5 give 40, formatted by NumberUtil.getDecimalS
        // with 1 as its second argument.
        if(price!=0&&!(price<0)){
		str = NumberUtil.getDecimalS((feiyong/price), 1);
        }
		viewHolder.oilDate.setText(oilInfo.getJiayouriqi());
		viewHolder.oilNumber.setText(str+"L");
		// Cost is shown from the raw string, so an empty value displays just the unit.
		viewHolder.oilCost.setText(oilInfo.getFeiyong()+"元");
		/**
		 * 如果为第一次加油
		 */
		if("1".equals(oilInfo.getIsFirst())){
			
			// A record whose isFirst is "1" shows "--" for both odometer and consumption; any
			// other value, including null, shows both readings with their units.
			viewHolder.oilMiles.setText("--");
			viewHolder.oilConsum.setText("--");
			
		}else{
			viewHolder.oilMiles.setText(oilInfo.getLichengbiao()+"KM");
			viewHolder.oilConsum.setText(oilInfo.getNum()+"L/100KM");
		}
		
		return convertView;
	}
}
