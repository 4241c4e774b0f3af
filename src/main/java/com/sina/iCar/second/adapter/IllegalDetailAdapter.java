/*
 * Shows traffic violation records (WZInfo), one row each, with time, place, fine, behaviour and
 * points deducted, each after a Chinese label. add appends records and refreshes the list at once.
 * getView gives the last row a different background from all the others.
 */
package com.sina.iCar.second.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mucang.sdk.weizhang.data.WZInfo;

import com.sina.iCar.R;

import java.util.ArrayList;

public class IllegalDetailAdapter extends BaseAdapter {
    private ArrayList<WZInfo> list;
    private Context context;

    public IllegalDetailAdapter (Context context) {
        this.context = context;
        this.list = new ArrayList<WZInfo>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public WZInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * Appends rather than replaces, so calling it twice with the same list shows each record
     * twice.
     */
    public void add(ArrayList<WZInfo> l) {
        list.addAll(l);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final WZInfo Info = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.second_item_illegal_detail, null);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.relativelayout_item_illegal_detail);
            holder.timeTxt = (TextView) convertView.findViewById(R.id.textview_item_illegal_time);
            holder.placeTxt = (TextView) convertView.findViewById(R.id.textview_item_illegal_address);
            holder.reasonTxt = (TextView) convertView.findViewById(R.id.textview_item_illegal_reson);
            holder.punishTxt = (TextView) convertView.findViewById(R.id.textview_item_illegal_punish);
            holder.scoreTxt = (TextView) convertView.findViewById(R.id.textview_item_illegal_score);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the final position gets bg2; for example, with three records only position 2 does.
        // Both branches set the background because recycled rows may carry the other one.
        if(position == list.size() - 1){
            holder.layout.setBackgroundResource(R.drawable.sec_illega_detail_item_bg2);
        }
        else{
            holder.layout.setBackgroundResource(R.drawable.sec_illega_detail_item_bg1);
        }
        // The labels mean time, place, fine, behaviour and points deducted.
        holder.timeTxt.setText("时间 : " + Info.getTime());
        holder.placeTxt.setText("地点 : " + Info.getPlace());
        holder.punishTxt.setText("罚款 : " + String.valueOf(Info.getPunish()));
        holder.reasonTxt.setText("行为 : " + Info.getReason());
        holder.scoreTxt.setText("扣分 : " + String.valueOf(Info.getScore()));
        return convertView;
    }

    public class ViewHolder {
        RelativeLayout layout;
        TextView timeTxt;
        TextView reasonTxt;
        TextView placeTxt;
        TextView punishTxt;
        TextView scoreTxt;
    }

}
