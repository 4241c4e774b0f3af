/*
 * Binds a user's saved cars to list rows and drives a two-step delete from each row. getView fills
 * a recycled ViewHolder with name, plate, violation count and photo. When delete mode is switched
 * on through setDel, each row shows a toggle that reveals a confirm button. Confirming in the
 * dialog calls deletCarInfo, which opens the activity's progress dialog and starts a worker
 * thread. That thread posts a what=1 message whose obj is the reloaded list or null, and the
 * Handler built in the constructor then swaps in the list or shows a failure toast, closes the
 * progress dialog and refreshes the rows.
 */
package com.sina.iCar.second.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.Toast;

import com.sina.common.ApplicationSession;
import com.sina.iCar.R;
import com.sina.iCar.second.MyCarListActivity;
import com.sina.iCar.second.entity.MyCarInfo;
import com.sina.iCar.second.network.SinaicarLib;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpException;
import org.json.JSONException;

/**
 * 
 *车辆列表适配器
 */
public class MyCarListAdapter extends BaseAdapter {
	
	/**
	 * Caches one row's child views; it is stored as the row view's tag so a recycled row skips the
	 * findViewById lookups.
	 */
	public class ViewHolder{
		TextView illegal;
		TextView carName;
		TextView carPlateNumber;
		ImageView carPhoto;
		ToggleButton preDel;
		boolean showPostDel;
		TextView postDel;
		
	}
	
	private static final String TAG = "MyCarListAdapter";
	private Context context;
	private ArrayList<MyCarInfo> list; 
	/**
	 * Delete-mode flag read in getView; when true, every bound row shows its preDel toggle in
	 * place of the violation badge.
	 */
	private boolean isDel;
	/**
	 * Receives violation-badge taps; getView calls it directly, so it must be set through
	 * setOnCarListAdapterListener before any badge is tapped.
	 */
	private OnCarListAdapterListener l;
	private ListView listView;
	MyCarListActivity myCarListActivity;
	public Handler handle;
	
	public MyCarListAdapter(Context context,ListView mListView,final MyCarListActivity myCarListActivity) {
		this.context = context;
		list = new ArrayList<MyCarInfo>();
		listView = mListView;
		this.myCarListActivity = myCarListActivity;
		// Created with no Looper argument, so it is bound to the thread that constructs the
		// adapter; deletCarInfo's worker thread posts here so the list swap and
		// notifyDataSetChanged run on that thread.
		handle =  new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == 1){
					if(msg.obj != null){
						// A non-null result replaces the whole list rather than appending to it,
						// so rows removed on the server disappear.
						list = (ArrayList<MyCarInfo>) msg.obj;
					}else{
						Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
					}
					// Runs on success and failure alike, closing the dialog opened in
					// deletCarInfo.
					myCarListActivity.dimissProgressDialog();
					notifyDataSetChanged();
				}
			}
		};
	}
	
	public void setOnCarListAdapterListener(OnCarListAdapterListener listener){
		
		this.l = listener;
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
	
	/**
	 * Appends a batch after the current entries and redraws. The parameter shadows the field, so
	 * the closing log reports the batch size: a batch of 3 added to 5 existing cars logs 3.
	 */
	public void add(ArrayList<MyCarInfo> list){
		
		Log.i(TAG, "add list----------------start");
		this.list.addAll(list);	
		notifyDataSetChanged();
		Log.i(TAG, "add list----------------start list size="+list.size());
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.i(TAG, "add list----------------getView)position="+position);
		final MyCarInfo carInfo = list.get(position);
		final ViewHolder viewHolder;
		
		if(convertView == null){
			Log.i(TAG, "add list----------------convertView == null)");
			viewHolder = new ViewHolder();
			 convertView = LayoutInflater.from(context).inflate(R.layout.second_item_mycarlist, null);
			 viewHolder.illegal = (TextView) convertView.findViewById(R.id.textview_item_mycarlist_illegal);
			 viewHolder.carName = (TextView) convertView.findViewById(R.id.textview_item_mycarlist_carname);
			 viewHolder.carPlateNumber = (TextView) convertView.findViewById(R.id.textview_item_mycarlist_car_plate_number);
			 viewHolder.carPhoto = (ImageView) convertView.findViewById(R.id.imageview_item_mycarlist_head);
			 viewHolder.preDel = (ToggleButton) convertView.findViewById(R.id.imageview_item_pre_delete_car);
			 viewHolder.postDel = (TextView) convertView.findViewById(R.id.textview_item_post_delete_car);
			 convertView.setTag(viewHolder);
			 
		}else{
			
			Log.i(TAG, "add list----------------convertView == !null)");
			 viewHolder = (ViewHolder) convertView.getTag();
		}
		
		
		
		/**
		 * 当前车辆在选中无违章时不显示，有违章时显示
		 */
		if("0".equals(carInfo.weizhangcishu)){
			// A count of exactly "0" hides the badge; any other value, including null or empty,
			// shows it.
			viewHolder.illegal.setVisibility(View.GONE);
		}else{
			
			 viewHolder.illegal.setVisibility(View.VISIBLE);
		}
		/**
		 * 判断是否为选择编辑状态
		 */
		if(isDel){
		     viewHolder.preDel.setVisibility(View.VISIBLE);
		     viewHolder.illegal.setVisibility(View.GONE);
		     // Unchecking here means that entering delete mode or redrawing closes any confirm
		     // button that was open.
		     viewHolder.preDel.setChecked(false);
		     viewHolder.postDel.setVisibility(View.GONE);
		     Log.i(TAG, "isDel="+isDel);
		}else{
			 viewHolder.preDel.setVisibility(View.GONE);
			 if("0".equals(carInfo.weizhangcishu)){
					viewHolder.illegal.setVisibility(View.GONE);
					 
				}else{
					
					 viewHolder.illegal.setVisibility(View.VISIBLE);
				}
			 viewHolder.preDel.setChecked(false);
		     viewHolder.postDel.setVisibility(View.GONE);
		     Log.i(TAG, "isDel="+isDel);
		}
		

		
		
		String chep = carInfo.chepaihao;
		String carname = carInfo.bname;
		
		viewHolder.carName.setText(carname);
		
		/**
		 * 获取车牌信息车牌
		 */
		if(chep == null||"".equals(chep)){
			  
			// A null or empty plate shows this placeholder text instead of a blank line.
			chep = "暂无车牌信息";
		}
		
	    viewHolder.carPlateNumber.setText(chep);
	    /**
	     * 获取违章信息
	     */
	    viewHolder.illegal.setText(carInfo.weizhangcishu);
	    
	    /**
	     * 图像更新
	     */
        String url = carInfo.car_intro;
		ListView mlistView = listView;
		// The ImageView is tagged with the url it should now show before it is handed, together
		// with the ListView, to the activity's shared loader.
		viewHolder.carPhoto.setTag(url);
		ImageView cacheImage = viewHolder.carPhoto;
		
		MyCarListActivity.mAsyncImageLoader.getListViewLogoItemSecond(context,url, cacheImage, mlistView);
		
	    
	    
		
		/**
		 * 设置删除按钮
		 */
		
		final ViewHolder holder = viewHolder;
		
		// Second step of deletion: the confirm button switches to the pressed red background and
		// opens the dialog, and either dialog button restores the normal background.
		viewHolder.postDel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				/**
				 * 按下时,删除按钮变成红色
				 */
				holder.postDel.setBackgroundResource(R.drawable.button_red_pressed);
				/**
				 * 点击删除按钮，显示删除
				 */
				
				showDeleteDialog(carInfo, holder);
			}
		});
		
		
		
		/**
		 * 弹出选择删除按钮
		 */
		
		viewHolder.preDel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The toggle's checked state alone decides whether the confirm button shows, and
				// getView always starts it unchecked.
				if(holder.preDel.isChecked()){
					 holder.postDel.setVisibility(View.VISIBLE);
				}else{
					holder.postDel.setVisibility(View.GONE);
				}
			}
		});
		
		
	    
		/**
		 * 违章点击事件
		 */
		viewHolder.illegal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the bound row position; the listener resolves it against the current
				// list, which a later delete may have replaced.
				l.violationOnClick(position);
			}
		});
	   return convertView;
	}
	
	
	public boolean isDel() {
		return isDel;
	}


	/**
	 * Changing the mode redraws all rows so each one re-runs the delete-mode branch in getView.
	 */
	public void setDel(boolean isDel) {
		this.isDel = isDel;
		notifyDataSetChanged();
	}
	

	public interface OnCarListAdapterListener{
		void violationOnClick(int position);
	}
	
	
	
	/**
	 * 展示删除窗口
	 * @param carInfo
	 * @param viewHolder
	 */
	
	private void showDeleteDialog(final MyCarInfo carInfo, final ViewHolder viewHolder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确定要删除该爱车");
        builder.setTitle("友情提示");
        builder.setCancelable(true);
        // Confirm starts the delete and resets the row at once, before the server replies; the
        // list itself changes only when the handler receives the result.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            	Log.i(TAG, "carInfo.uid"+carInfo.uid);
            	Log.i(TAG, "carInfo.sysid"+carInfo.sysid);
            	deletCarInfo(carInfo);
            	viewHolder.preDel.setChecked(false);
        		viewHolder.postDel.setBackgroundResource(R.drawable.button_red_normal);
        		viewHolder.postDel.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });
        // Cancel only resets the row's toggle, background and confirm button.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            	viewHolder.preDel.setChecked(false);
        		viewHolder.postDel.setBackgroundResource(R.drawable.button_red_normal);
        		viewHolder.postDel.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
	
	
	/**
	 * @param carInfo
	 * 删除车辆
	 */
	private void deletCarInfo(final MyCarInfo carInfo) {
		
		// The progress dialog is opened on the calling thread before the worker starts, and the
		// handler closes it.
		myCarListActivity.simpleProgressDialog(context, "正在加载...");
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				ArrayList<MyCarInfo> newList = null;
				try {
					// After the delete, the whole list for this uid is reloaded and handed to the
					// handler, which replaces list with it rather than appending. It is also cached
					// in the session under "my_icar_list" plus the uid.
					SinaicarLib.getInstance(context).deleteCar(carInfo.uid, carInfo.sysid);
					// If deleteCar or this reload throws, newList stays null, so the handler
					// reports failure and keeps the old list even when the delete itself
					// succeeded.
					newList = SinaicarLib.getInstance(context).getMyCarInfoList(carInfo.uid);
					
					String carListKey = "my_icar_list"+carInfo.uid;
					ApplicationSession.getInstance().setSessionParameter(carListKey, newList);
					
					
					
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (JSONException e1) {
					e1.printStackTrace();
				} catch (HttpException e) {
					e.printStackTrace();
				}
				// The message is sent after success or after any of the three caught exceptions,
				// so the progress dialog is dismissed in each of those cases.
				Message msg = new Message();
				msg.what = 1;
				msg.obj = newList;
				handle.sendMessage(msg);
				
			}
		}).start();
		
		
	}


}
