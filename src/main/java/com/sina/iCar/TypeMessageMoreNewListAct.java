/*
 * Shows a sub-brand summary screen built from a PinCheBaoGaoShuJu bean that an earlier screen put
 * in ApplicationSession under "mPinCheBaoGaoShuJu". If that bean is missing, the activity finishes
 * at once. onCreate copies the parts it needs into fields. loadContext then inflates the layout,
 * passes the logo to the static loader and builds an expandable news list grouped by category.
 * Tapping a news item or the logo writes a bean back into ApplicationSession and forwards to the
 * next screen, so that key-value session is how data travels between screens. onDestroy clears the
 * loader's images, stops its threads and nulls every field through release.
 */
package com.sina.iCar;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.bean.LastNewExtendsList;
import com.sina.bean.LastNewExtendsListAdapter;
import com.sina.bean.LastNewList;
import com.sina.bean.MyProcessbar;
import com.sina.bean.New;
import com.sina.bean.PiCeDetail;
import com.sina.bean.PiCeDetailPart;
import com.sina.bean.PiCeDetailTypeItem;
import com.sina.bean.PictureMessageList;
import com.sina.bean.PinCheBaoGaoShuJu;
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
public class TypeMessageMoreNewListAct extends BaseActivity implements View.OnClickListener,GPSVolume.ThreeGVolumeListner {
	/**
	 * Static, so a single loader is shared by all instances of this class; each onCreate replaces
	 * it with a new one.
	 */
	public static AsyncImageLoader mAsyncImageLoader = null;//图片加载对象
	private Context context = this;
	private ExpandableListView moreparametermessage_listview = null;//资讯列表
	private ImageView moremessageitem_pic = null;//logo图片
	private MyProcessbar mMyProcessbar = null;//logo图片滚轮
	private TextView moreparame_type_count;//多少款车型
	private TextView moreparame_type_count2;//多少张图片
	private TextView moreparame_text1;
	private TextView moreparame_text3;
	private Button back;
	private PiCeDetail mPiCeDetail = null;
	private ArrayList<PiCeDetailTypeItem> car_list = null;//车型列表
	private PictureMessageList mPictureMessageList = null;// 图片列表
	private PinCheBaoGaoShuJu mPinCheBaoGaoShuJu = null;
	private String url = "";// 图片相对地址
	private LastNewExtendsListAdapter mLastNewExtendsListAdapter = null;//资讯列表适配器
	
	private String typeNmae = "";
	private LastNewList mLastNewList = null;
	/**
	 * Built in loadContext from mLastNewList; the child-click listener reads items from it by
	 * group and child position, so it must match what the adapter shows.
	 */
	private LastNewExtendsList mLastNewExtendsList=null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// release runs before the session is read so every view and data field starts null; it
		// leaves the loader alone, which is why the loader is created on the next line.
		release();//数据初始化
		mAsyncImageLoader = new AsyncImageLoader();
		mPinCheBaoGaoShuJu = (PinCheBaoGaoShuJu) ApplicationSession.getRequestParameter("mPinCheBaoGaoShuJu");
		// Returning here skips loadContext, which dereferences mPiCeDetail without a check.
		if (mPinCheBaoGaoShuJu == null) {
			finish();
			return;
		}
		car_list = mPinCheBaoGaoShuJu.getCar_list();
		mPiCeDetail = mPinCheBaoGaoShuJu.getmPiCeDetail();
		mPictureMessageList = mPinCheBaoGaoShuJu.getmPictureMessageList();
		url = mPinCheBaoGaoShuJu.getSmallPic();
		typeNmae = mPinCheBaoGaoShuJu.getTypeName();
		mLastNewList = mPinCheBaoGaoShuJu.getmLastNewList();
		loadContext();// 加载上下文
	}

	/**
	 * Nulls every view and data field, including the two strings; it is called both at the start
	 * of onCreate and at the end of onDestroy.
	 */
	public void release() {
		moreparametermessage_listview = null;
		moremessageitem_pic = null;
		mMyProcessbar = null;
		moreparame_type_count = null;
		moreparame_type_count2 = null;
		moreparame_text1 = null;
		moreparame_text3 = null;
		back = null;
		mPiCeDetail = null;
		car_list = null;
		mPictureMessageList = null;
		mPinCheBaoGaoShuJu = null;
		url = null;
		mLastNewExtendsListAdapter=null;
		typeNmae = null;
		mLastNewList = null;
		mLastNewExtendsList = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mMyProcessbar is only non-null after loadContext looked up the views, so it serves as
		// the signal that the logo view was found too.
		if (mMyProcessbar != null) {
			moremessageitem_pic.setImageBitmap(null);
			moremessageitem_pic.invalidate();
		}
		// The loader exists even when onCreate finished early, because it is created before the
		// session check.
		mAsyncImageLoader.clearImageMap();
		mAsyncImageLoader.shutdownThreadPool();
		if (mMyProcessbar != null) {
			mMyProcessbar.setVisibility(android.view.View.GONE);
		}
		// release comes last so that the view cleanup above could still reach the views.
		release();
		Log.v("", "onDestroy");
	}

	/**
	 * 加载上下文
	 */
	public void loadContext() {
		setContentView(R.layout.moreparameternew_act);
		moreparametermessage_listview = (ExpandableListView) findViewById(R.id.moreparametermessage_listview);
		// A null indicator hides the default expand and collapse arrow on each group.
		moreparametermessage_listview.setGroupIndicator(null);
		back = (Button) findViewById(R.id.back);
		moremessageitem_pic = (ImageView) findViewById(R.id.moremessageitem_pic);
		mMyProcessbar = (MyProcessbar) findViewById(R.id.progress);
		moreparame_type_count = (TextView) findViewById(R.id.moreparame_type_count);
		moreparame_type_count2 = (TextView) findViewById(R.id.moreparame_type_count2);
		moreparame_text1 = (TextView) findViewById(R.id.moreparame_text1);
		moreparame_text3 = (TextView) findViewById(R.id.moreparame_text3);
		
		moremessageitem_pic.setOnClickListener(this);
		back.setOnClickListener(this);
		
		PiCeDetailPart nPiCeDetailPart = mPiCeDetail.getSubbrand_data();
		// Hands the sub-brand image reference, the logo view and its progress bar to the shared
		// loader, which fills the logo asynchronously.
		mAsyncImageLoader.getRoundLogoItem(context,nPiCeDetailPart.getImage(),moremessageitem_pic,mMyProcessbar);
		// Groups are added in a fixed order and empty categories are skipped, so group positions
		// shift: with no drive tests, group 0 is the usage reports. Without any news, no adapter
		// or child listener is set.
		if(mLastNewList!=null){
			mLastNewExtendsList = new LastNewExtendsList();
			if(mLastNewList.getDrivetest().size()>0){
				mLastNewExtendsList.addNewList("试车报告", mLastNewList.getDrivetest());
			}
			if(mLastNewList.getUse().size()>0){
				mLastNewExtendsList.addNewList("使用报告", mLastNewList.getUse());
			}
			if(mLastNewList.getProductnews().size()>0){
				mLastNewExtendsList.addNewList("产品新闻", mLastNewList.getProductnews());
			}
			if(mLastNewList.getInformation().size()>0){
				mLastNewExtendsList.addNewList("车市行情", mLastNewList.getInformation());
			}
			mLastNewExtendsListAdapter =new LastNewExtendsListAdapter(context,mLastNewExtendsList,moreparametermessage_listview);
			moreparametermessage_listview.setAdapter(mLastNewExtendsListAdapter);
			// The argument's static type is ExpandableListView, so the more specific overload is
			// chosen and a child-click listener is bound, not an item-click one.
			bindOnEvents(moreparametermessage_listview);
		}
		
		// Labels are only filled when car_list exists. With 3 models and 12 pictures they read
		// "3款车型" and "|12张图". An empty list shows "0款车型" and leaves name and price unset; a null
		// picture list or null data counts as 0.
		int size = 0;
		if (car_list != null) {
			size = car_list.size();
			if (size > 0) {
				moreparame_type_count.setText(new StringBuilder(String.valueOf(size)).append("款车型").toString());
				moreparame_text1.setText(mPiCeDetail.getSubbrand_data().getCname());
				moreparame_text3.setText(mPiCeDetail.getSubbrand_data().getPrice_area());		
			} else
				moreparame_type_count.setText("0款车型");
			moreparame_type_count2.setText("|"+((mPictureMessageList != null && mPictureMessageList.getData() != null) ? mPictureMessageList.getData().size() : 0) + "张图");
		}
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
	 * 绑定资讯列表事件
	 */
	public void bindOnEvents(final ExpandableListView listview) {
		listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) {
				
				New mNew = mLastNewExtendsList.getChildItem(groupPosition, childPosition);
                // Rewrites the item so the detail screen opens the page fetched by newsid: the old
                // url is kept in link and url is replaced. When url already equals the built page,
                // nothing changes, so a second tap does not overwrite link with the built address.
                String newPage = "http://203.0.113.10/interface/get_newpage_bynewsid.php?newsid="+mNew.newsid;
                if (!newPage.equals(mNew.getUrl())) {
                    mNew.setLink(mNew.getUrl());
                    mNew.url = newPage;
                }
				ApplicationSession.setRequestParameter("item", mNew);
				ForwardsUtil.forwardsNext(NewInformationDetailAct.class,context);
				// Returning false reports that the click was not consumed.
				return false;
			}
		});
	}
	/**
	 * 真实加载页面
	 */
	private void gotoPage10(int position) {
		// position indexes car_list directly, so rows must be in list order. The model count is
		// stored as text, for example 5 models gives "5"; without a list it is "0" and the car id
		// stays empty.
		String Car_id = "";
		if (car_list != null) {
			Car_id = car_list.get(position).getCar_id();
			mPictureMessageList.setTypeNum(new StringBuilder(String.valueOf(car_list.size())).toString());
		} else
			mPictureMessageList.setTypeNum("0");// 几款车型
		mPictureMessageList.setCarid(Car_id);// 选中的车型id
		ApplicationSession.setRequestParameter("mPictureMessageList", mPictureMessageList);
		ForwardsUtil.forwardsNext(CarParameterDetailPage.class, context);
	}

	/**
	 * 监听事件
	 */
	@Override
	public void onClick(View v) {
		// The logo opens the nine-grid picture screen only when there is at least one picture; a
		// null list, null data or empty data each show the same toast.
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
		messageNetForUser(context);
		SettingSharePreference.setHasShow(context, true);
	}
	
	
	
	
}
