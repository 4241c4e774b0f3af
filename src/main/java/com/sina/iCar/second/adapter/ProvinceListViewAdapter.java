/*
 * Lists provinces grouped by the first letter of each entry's abbsChinese, drawing a letter header
 * above the first row of each group. add appends batches and records, in the public letters map,
 * the adapter index where each letter starts, so a caller can jump to a letter. getView decides
 * whether to show the header by comparing a row's letter with the previous row's. getToUpperCase
 * supplies the letter in both places.
 */
package com.sina.iCar.second.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sina.iCar.R;
import com.sina.iCar.second.entity.ProvinceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 
 *省份列表适配器
 */
public class ProvinceListViewAdapter extends BaseAdapter {
	
	public class ViewHolder{
		TextView letter;
		TextView abb;
		TextView province;
		
	}
	
	private Context context;
	private ArrayList<ProvinceInfo> list;
	/**
	 * Maps an upper-case letter to the list index where its group starts; a later batch overwrites
	 * an existing letter's entry.
	 */
	public HashMap<String, Integer> letters;
	private int numNormal = 0;
	
	public ProvinceListViewAdapter(Context context) {
		this.context = context;
		list = new ArrayList<ProvinceInfo>();
		letters = new HashMap<String, Integer>();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ProvinceInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public void add(ArrayList<ProvinceInfo> list){
		
		// i starts at 0 on every call and counts within this batch; the adapter's current size
		// is added when storing, so indices refer to the adapter's full list.
		int i = 0;
        String lastLetter = "";
        String letter;
        for( Iterator<ProvinceInfo> iterator = list.iterator(); iterator.hasNext(); ) 
        {
        	ProvinceInfo appInfo = iterator.next();
        	letter = getToUpperCase(appInfo.abbsChinese);
            // Example: with 10 entries already present and a batch whose letters are A, A, B, the
            // map gets A to 10 and B to 12. Because i == 0 always records, a batch that begins
            // with the previous batch's last letter moves that letter's start to the beginning of
            // the batch.
            if(i == 0 || !lastLetter.equals(letter)){
            	
            	letters.put(letter, this.list.size() + i);
            	
            }
            i++;
            lastLetter = letter;
        }
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	
	
	public void setNumNormal(int num){
		
		this.numNormal = num;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ProvinceInfo appInfo = list.get(position);
		
		ViewHolder viewHolder;
		
		if(convertView == null){
			viewHolder = new ViewHolder();
			 convertView = LayoutInflater.from(context).inflate(R.layout.second_item_provincelist, null);
			 viewHolder.letter = (TextView) convertView.findViewById(R.id.textview_item_provincelist_letter);
	         viewHolder.abb = (TextView) convertView.findViewById(R.id.textview_item_provincelist_province_abb);
		     viewHolder.province = (TextView) convertView.findViewById(R.id.textview_item_provincelist_province);
		     convertView.setTag(viewHolder);
			 
		}else{
			 viewHolder = (ViewHolder)convertView.getTag();
		}
		
		viewHolder.abb.setText(appInfo.abbs);
		viewHolder.province.setText(appInfo.name);
		
		String letter = getToUpperCase(appInfo.abbsChinese);
		
		// The sentinel "1" gives row 0 a header unless its own letter is also "1".
		String lastLetter = "1";
		if(position > 0){
			lastLetter = getToUpperCase(getItem(position-1).abbsChinese);
		}
		if(letter.equals(lastLetter)){
			
			viewHolder.letter.setVisibility(View.GONE);
		}else{
			viewHolder.letter.setVisibility(View.VISIBLE);
			viewHolder.letter.setText(getToUpperCase(appInfo.abbsChinese));
		}
		
		return convertView;
	}

	
	
	/**
	 * Returns the first character of the upper-cased text, so "beijing" gives "B"; null or blank
	 * input gives "", so callers can compare the result without null checks.
	 */
	public String getToUpperCase(String text){
		
		String letter = "";
		if(text != null && text.trim().length() > 0)
            letter = text.toUpperCase().substring(0, 1);
		
        return letter;
	}
}
