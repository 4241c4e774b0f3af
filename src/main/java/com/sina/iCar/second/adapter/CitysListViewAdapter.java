/*
 * Lists cities grouped by the uppercased first character of each CityInfo's chinese field, and
 * shows a letter heading above the first city of each run. add replaces the whole list and
 * rebuilds letters, which maps each first character to the position where its run starts. getView
 * compares each row's character with the previous row's to decide whether to show the heading.
 * Runs are found only by comparing neighbours, so a character that appears in two separate runs
 * ends up mapped to the start of the later run.
 */
package com.sina.iCar.second.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sina.iCar.R;
import com.sina.iCar.second.entity.CityInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class CitysListViewAdapter extends BaseAdapter {
    private ArrayList<CityInfo> list;
    private Context context;
    /**
     * Public, so callers can look up the row position for a letter, for example to scroll to a
     * section.
     */
    public HashMap<String, Integer> letters;

    public CitysListViewAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<CityInfo>();
        letters=new HashMap<String, Integer>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CityInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void add(ArrayList<CityInfo> l) {
        letters.clear();
        int position=0;
        String temp ="";
        for(CityInfo cityInfo:l){
            String firstLetter=getToUpperCase(cityInfo.chinese);
            // For example, chinese values "beijing", "baoding" and "chengdu" give B→0 and C→2.
            if(position==0||!temp.equals(firstLetter)){
                letters.put(firstLetter, position);
            }
            position++;
            temp=firstLetter;
        }

        // Clearing before addAll makes add a full replacement rather than an append.
        if (!list.isEmpty()) {
            list.clear();
        }
        list.addAll(l);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CityInfo appInfo = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.second_item_cityslist, null);
            holder.letter = (TextView) convertView.findViewById(R.id.textview_item_cityslist_letter);
            holder.city = (TextView) convertView.findViewById(R.id.textview_item_cityslist_city);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.city.setText(appInfo.name);
        String firstLetter=getToUpperCase(appInfo.chinese);
        // Row 0 is compared with "1", which differs from any letter, so the first row normally
        // shows its heading.
        String last="1";
        if(position>0){
            CityInfo lastCityInfo=getItem(position-1);
            last=getToUpperCase(lastCityInfo.chinese);
        }
        // Both branches set visibility, because a recycled view may still carry the state from
        // another row.
        if(firstLetter.equals(last)){
            holder.letter.setVisibility(View.GONE);
        }else{
            holder.letter.setVisibility(View.VISIBLE);
            holder.letter.setText(getToUpperCase(appInfo.chinese));
        }
        return convertView;
    }

    public class ViewHolder {
        TextView letter;
        TextView city;
    }

    // 获取首字母
    public String getToUpperCase(String str) {
        // Blank or null input gives "". The string is not trimmed before substring, so " a" gives
        // " ".
        if (str != null && str.trim().length() > 0) {
            return str.toUpperCase().substring(0, 1);
        }
        return "";
    }
}
