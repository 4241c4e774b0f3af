/*
 * Shows the car models of one sub-brand, using the PinCheBaoGaoShuJu bean stored in
 * ApplicationSession under "mPinCheBaoGaoShuJu"; the activity finishes when that bean is absent.
 * onCreate copies the bean's parts into fields, and loadContext inflates the layout, passes the
 * logo to the static loader and fills a ListView through TypeMessageListAdapter over car_list. A
 * row tap writes the chosen car id and the model count into the PictureMessageList, stores it back
 * in the session and opens the parameter detail page. A logo tap opens the picture grid when
 * pictures exist. onDestroy clears the loader and resets all fields.
 */
package com.sina.iCar;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.bean.ModelMessageList;
import com.sina.bean.ModelMessageListAdapter;
import com.sina.bean.MyProcessbar;
import com.sina.bean.PiCeDetail;
import com.sina.bean.PiCeDetailPart;
import com.sina.bean.PiCeDetailTypeItem;
import com.sina.bean.PictureMessageList;
import com.sina.bean.PinCheBaoGaoShuJu;
import com.sina.bean.TypeMessageListAdapter;
import com.sina.cache.AsyncImageLoader;
import com.sina.cache.GPSVolume;
import com.sina.common.ApplicationSession;
import com.sina.common.ForwardsUtil;
import com.sina.common.ToastUtil;
import com.sina.db.SettingSharePreference;

import java.util.ArrayList;

/**
 * 选中车型显示车型页面
 * 
 */
public class TypeMessageMoreTypeListAct extends BaseActivity implements View.OnClickListener,GPSVolume.ThreeGVolumeListner {
	/**
	 * Static and shared by all instances of this class; each onCreate replaces it.
	 */
	public static AsyncImageLoader mAsyncImageLoader = null;//图片加载对象

	private Context context = this;
	private ModelMessageList messageList = null;// 车型列表对象
	private ListView moreparametermessage_listview = null;//车型列表
	private ImageView moremessageitem_pic = null;//logo图片
	private MyProcessbar mMyProcessbar = null;//logo图片滚轮
	private TextView moreparame_type_count;//多少款车型
	private TextView moreparame_type_count2;//多少张图片
	private TextView moreparame_text1;
	private TextView moreparame_text3;
	private TextView moremessagetitle = null;
	private Button back;
	private PiCeDetail mPiCeDetail = null;
	private ArrayList<PiCeDetailTypeItem> car_list = null;//车型列表
	private PictureMessageList mPictureMessageList = null;// 图片列表
	private PinCheBaoGaoShuJu mPinCheBaoGaoShuJu = null;
	private String url = "";// 图片相对地址
	private TypeMessageListAdapter mTypeMessageListAdapter = null;//车型列表适配器
	private String typeNmae = "";

	/**
	 * Resets views and data to null and the two strings to empty; the loader is not touched here.
	 */
	public void release() {

		messageList = null;
		moreparametermessage_listview = null;
		moremessageitem_pic = null;
		mMyProcessbar = null;
		moreparame_type_count = null;
		moreparame_type_count2 = null;
		moreparame_text1 = null;
		moreparame_text3 = null;
		moremessagetitle = null;
		back = null;
		mPiCeDetail = null;
		car_list = null;
		mPictureMessageList = null;
		mPinCheBaoGaoShuJu = null;
		url = "";
		mTypeMessageListAdapter=null;
		typeNmae = "";
	}	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A non-null progress bar means loadContext reached the view lookups, so the logo view is
		// cleared only in that case.
		if (mMyProcessbar != null) {
			mMyProcessbar.setVisibility(android.view.View.GONE);
			moremessageitem_pic.setImageBitmap(null);
			moremessageitem_pic.invalidate();
		}
		// The loader exists even when onCreate finished early, because it is created before the
		// session check.
		mAsyncImageLoader.clearImageMap();
		mAsyncImageLoader.shutdownThreadPool();
		release();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clearing first gives every field a known starting value before the session bean is read.
		release();
		mAsyncImageLoader = new AsyncImageLoader();
		
		Object obj = ApplicationSession.getRequestParameter("mPinCheBaoGaoShuJu");
		// Finishing here skips loadContext, which dereferences the bean's parts without checks.
		if(obj != null){
			mPinCheBaoGaoShuJu = (PinCheBaoGaoShuJu) obj;
		}else{
			finish();
			return;
		}
		car_list = mPinCheBaoGaoShuJu.getCar_list();
		mPiCeDetail = mPinCheBaoGaoShuJu.getmPiCeDetail();
		mPictureMessageList = mPinCheBaoGaoShuJu.getmPictureMessageList();
		url = mPinCheBaoGaoShuJu.getSmallPic();
		typeNmae = mPinCheBaoGaoShuJu.getTypeName();
		loadContext();// 加载上下文
	}

	/**
	 * 加载上下文
	 */
	public void loadContext() {
		setContentView(R.layout.moreparametermessage_act);
		moreparametermessage_listview = (ListView) findViewById(R.id.moreparametermessage_listview);
		back = (Button) findViewById(R.id.back);
		moremessageitem_pic = (ImageView) findViewById(R.id.moremessageitem_pic);
		mMyProcessbar = (MyProcessbar) findViewById(R.id.progress);
		moreparame_type_count = (TextView) findViewById(R.id.moreparame_type_count);
		moreparame_type_count2 = (TextView) findViewById(R.id.moreparame_type_count2);
		moreparame_text1 = (TextView) findViewById(R.id.moreparame_text1);
		moreparame_text3 = (TextView) findViewById(R.id.moreparame_text3);
		moremessagetitle = (TextView) findViewById(R.id.moremessagetitle);
		moremessageitem_pic.setOnClickListener(this);
		back.setOnClickListener(this);
		PiCeDetailPart nPiCeDetailPart = mPiCeDetail.getSubbrand_data();
		mAsyncImageLoader.getRoundLogoItem(context,nPiCeDetailPart.getImage(),moremessageitem_pic,mMyProcessbar);
		
		// The title shows the sub-brand name taken from the same part used for the logo.
		moremessagetitle.setText(nPiCeDetailPart.getCname());
		
		// The adapter and row listener are set only when there is at least one model; an empty
		// list leaves the ListView without an adapter and the count reads "0款车型". With 4 models
		// the label reads "4款车型".
		int size = 0;
		if (car_list != null) {
			size = car_list.size();
			if (size > 0) {
				mTypeMessageListAdapter = new TypeMessageListAdapter(context,car_list);
				initListView(moreparametermessage_listview,mTypeMessageListAdapter);
				bindOnEvents(moreparametermessage_listview);
			}
			if (car_list != null) moreparame_type_count.setText(new StringBuilder(String.valueOf(car_list.size())).append("款车型").toString());
			else moreparame_type_count.setText("0款车型");
		}
		// loadContext expects mPictureMessageList and its data to be present, since the picture
		// count is read without checks, for example "|9张图".
		moreparame_type_count2.setText("|" + mPictureMessageList.getData().size() + "张图");
		mPiCeDetail.getCeping();
		moreparame_text1.setText(mPiCeDetail.getSubbrand_data().getCname());
		moreparame_text3.setText(new StringBuilder(String.valueOf(mPiCeDetail.getSubbrand_data().getPrice_area())).toString());
	}

	/**
	 * 初始化车型列表
	 */
	public void initListView(ListView listview,TypeMessageListAdapter typeMessageListAdapter) {
		listview.setAdapter(typeMessageListAdapter);
	}

	/**
	 * 绑定车型列表事件
	 */
	public void bindOnEvents(final ListView listview) {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				gotoPage10(position);
			}

		});
	}

	/**
	 * 真实加载页面
	 */
	private void gotoPage10(int position) {
		String Car_id = "";
		if (car_list != null) {
			Car_id = car_list.get(position).getCar_id();
			mPictureMessageList.setTypeNum(new StringBuilder(String.valueOf(car_list.size()))
					.toString());
		} else
			mPictureMessageList.setTypeNum("0");// 几款车型
		mPictureMessageList.setCarid(Car_id);// 选中的车型id
		ApplicationSession.setRequestParameter("mPictureMessageList",mPictureMessageList);
		ForwardsUtil.forwardsNext(CarParameterDetailPage.class, context);
	}

	/**
	 * 更新车型列表
	 */
	public void updateListView(ModelMessageListAdapter mModelMessageListAdapter) {
		mModelMessageListAdapter.notifyDataSetChanged();
	}

	/**
	 * 监听事件
	 */
	@Override
	public void onClick(View v) {
		// Back closes the screen. The logo opens the nine-grid pictures only when the list has at
		// least one picture; null list, null data or empty data each show a toast.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.moremessageitem_pic:
			if (mPictureMessageList != null) {
				if (mPictureMessageList.getData() != null) {
					if (mPictureMessageList.getData().size() > 0) {
						ApplicationSession.setRequestParameter("mPictureMessageList",mPictureMessageList);
						ForwardsUtil.forwardsNext(TypeMessagePictureNineGridAct.class,context);
					} else {
						ToastUtil.shortToast(context, "暂无图片");
					}
				} else {
					ToastUtil.shortToast(context, "暂无图片");
				}
			} else {
				ToastUtil.shortToast(context, "暂无图片");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void sendInformMessageDeal() {
		// Listener callback: it calls messageNetForUser and then records in shared settings that
		// the message was shown.
		messageNetForUser(context);
		SettingSharePreference.setHasShow(context, true);
	}
	
	
	
	
}
