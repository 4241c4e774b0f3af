/*
 * Fills a grid with the user's cars, one cell per MyCarInfo, showing bname as the name, chepaihao
 * as the plate and an image loaded from car_intro. add only appends to the backing list. Images
 * are requested through a loader held in a static field shared by every instance of the adapter,
 * together with the grid passed to the constructor.
 */
package com.sina.iCar.second.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.cache.AsyncImageLoader;
import com.sina.iCar.R;
import com.sina.iCar.second.entity.MyCarInfo;

import java.util.ArrayList;

public class HomeGirdViewAdapter extends BaseAdapter {
    private ArrayList<MyCarInfo> list;
    private Context context;
    /**
     * Static, so one loader serves every instance of this adapter.
     */
    private static AsyncImageLoader mAsyncImageLoader=new AsyncImageLoader();
    private GridView mGridView = null;

    public HomeGirdViewAdapter(Context context,GridView gridView,AsyncImageLoader asyncImageLoader) {
        this.context = context;
        this.list = new ArrayList<MyCarInfo>();
         mGridView = gridView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MyCarInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void add(ArrayList<MyCarInfo> l) {
        // Appends without calling notifyDataSetChanged, so the grid shows new items only after the
        // caller notifies it or sets the adapter.
        list.addAll(l);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MyCarInfo carInfo = list.get(position);

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.second_item_common_car, null);
            holder.img = (ImageView) convertView.findViewById(R.id.imageview_item_common_car);
            holder.name = (TextView) convertView.findViewById(R.id.textview_item_common_car_name);
            holder.pad = (TextView) convertView.findViewById(R.id.textview_item_common_car_pad);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String chep = carInfo.chepaihao;
        String carname = carInfo.bname;
        holder.name.setText(carname);
        // A null or empty plate is shown as "no plate information yet".
        if(chep == null || "".equals(chep)){
            chep="暂无车牌信息";
        }
        holder.pad.setText(chep);
        String carImageUrl = carInfo.car_intro;
        ImageView carImage = holder.img;
        // A recycled ImageView's tag is overwritten with the current row's URL before the image is
        // requested for it.
        holder.img.setTag(carImageUrl);
        mAsyncImageLoader.getGridViewLogoItemSecond(context,carImageUrl, carImage,mGridView);
        System.out.println("car_intro="+carInfo.car_intro);
        return convertView;
    }

    public class ViewHolder {
        ImageView img;
        TextView name;
        TextView pad;
    }
}
