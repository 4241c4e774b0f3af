/*
 * Shows a paged news list for one category at a time, with a headline gallery, ads and a bottom
 * navigation menu. A category tap, the refresh button, a pull-down or scrolling to the loading
 * footer each queues a RefreshThread. That thread fills the shared newList for the current nowpage
 * through JsonParserFactory and posts a result code to refreshHander. On the main thread, a
 * category id (page 1) makes the handler call release() and rebuild the whole layout with new
 * adapters, code 2000 (a later page) only notifies the list adapter, and error codes switch to the
 * no-network view with its retry buttons. nowpage, lastItem, freshbuttonNeedFresh and continueFlag
 * carry the paging state between these steps.
 */
package com.sina.iCar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvevio.mobileads.Ad;
import cn.galvevio.mobileads.AdListener;
import cn.galvevio.mobileads.AdRequest;
import cn.galvevio.mobileads.AdSize;
import cn.galvevio.mobileads.util.LogUtils;
import cn.galvevio.mobileads.view.BannerAd;
import cn.galvevio.mobileads.view.FullScreenAd;

import com.lanbelia.view.animview.InOutImageButton;
import com.sina.bean.BiggerMyProcessbar;
import com.sina.bean.ImageGalleryAdatper;
import com.sina.bean.New;
import com.sina.bean.NewItemAdapter;
import com.sina.bean.NewList;
import com.sina.cache.AsyncImageLoader;
import com.sina.cache.GPSVolume;
import com.sina.common.ApplicationSession;
import com.sina.common.ForwardsUtil;
import com.sina.common.LayoutInflaterUtil;
import com.sina.common.PullToRefreshListView;
import com.sina.common.ScreenInfo;
import com.sina.common.UGallery;
import com.sina.dao.JsonParserFactory;
import com.sina.db.SettingSharePreference;
import com.sina.iCar.second.MainActivity;
import com.sina.iCar.second.view.Path2AnimView;
import com.sina.protocol.NetWorkInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * News list screen. It loads one category at a time on a single thread, in the order asked, and pages
 * further by scrolling to the last row. menu1 also shows a gallery of up to five headline items
 * above the list.
 */
public class  NewInformationAct extends BaseActivity implements AbsListView.OnScrollListener, GPSVolume.ThreeGVolumeListner{
	/**
	 * Log tag shared by the ad callbacks and the scroll paging logs.
	 */
	private static final String TAG = "System.out";

	/**
	 * The activity itself as a Context, so anonymous listeners and the worker can pass it to
	 * dialogs, parsers and adapters without naming the outer this.
	 */
	private Context context = NewInformationAct.this;

	private ImageView main_menu1;
	private ImageView main_menu2;
	private ImageView main_menu3;
	private ImageView main_menu4;

	private ImageView main_menu_swtich;
	private RelativeLayout topBar;

	private ImageView main_menu_swtich_down;

	private NewItemAdapter picInfoAdapter=null;

	private ImageGalleryAdatper imageGalleryAdatper= null;

	private PullToRefreshListView mainlistview=null;

	private ImageView dot1 ;
	private ImageView dot2 ;
	private ImageView dot3 ;
	private ImageView dot4 ;
	private ImageView dot5 ;

	private LinearLayout  buttons_layout = null;

	private UGallery main_gallery = null;

	private TextView labletext;

	private RelativeLayout root =null;

	/**
	 * Static, so it belongs to the class: onCreate replaces it with a new loader, each page-1
	 * rebuild clears its image map before new adapters are made, and onDestroy clears the map and
	 * stops its thread pool.
	 */
	public static AsyncImageLoader mAsyncImageLoader=null;

	private ImageView refresh = null;
	private ImageView menu1 = null;
	private ImageView menu2 = null;
	private ImageView menu3 = null;
	private ImageView menu4 = null;
	private ImageView menu5 = null;
	private ImageView menu6 = null;
	private ImageView[] mImageViews = null;
	private BiggerMyProcessbar mBiggerMyProcessbar = null;
	private RelativeLayout hiddenmenuR = null;
	private RelativeLayout main_menu_swtich_relat = null;
	private RelativeLayout maiactivity_listviewhead = null;
	private LinearLayout downMenuGroup = null;

	private LinearLayout downMenuGroupR = null;
	private MenuListner mMenuListner = null;
	private TextView tenpixbar = null;

	private JsonParserFactory mJsonParserFactory = null;

	/**
	 * Position of the last visible list row, counting header and footer rows, as set by onScroll;
	 * onScrollStateChanged compares it with the adapter count to detect the footer. Static, so
	 * onDestroy sets it back to 0 for the next instance.
	 */
	private static int lastItem = 0;

	/**
	 * Page number handed to the parser, starting at 1. Static like lastItem, so onDestroy resets
	 * it; category changes, refresh, retry and pull-down set it to 1, and each footer reach adds
	 * 1.
	 */
	private static int nowpage = 1;

	/**
	 * Category of the load that last started; the list click handler uses it to choose how many
	 * leading rows to skip.
	 */
	private int menuselect = R.id.menu1;

	/**
	 * Category that refresh, retry, pull-down and paging reload. The menu listener and
	 * RefreshThread.run both write it; its initial menu1 matches the load queued in onCreate.
	 */
	private int freshbuttonNeedFresh = R.id.menu1;

	// One thread: every load fills the one newList, so two may not run at once.
	public  ExecutorService pool = Executors.newSingleThreadExecutor();

	/**
	 * Single result holder for every category: fiveList feeds the gallery, nextall feeds the list,
	 * and isNeedFive tells intGallery whether to inflate the gallery header. The field is never
	 * reassigned here; adapters are built over its lists, and each load passes it to the parser to
	 * fill.
	 */
	private NewList  newList = new NewList();

	private boolean  isdownmenuhidden = false;

	private ImageView imageMenuArrow;

	/**
	 * True until the first full-screen ad failure, which shows the progress dialog once and clears
	 * it.
	 */
	boolean isAd=true;
	private Matrix matrix=new Matrix();
	private Bitmap bitmap=null;

	private CarApp app=null;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("test", "onDestroy news");
		// Page and scroll state are static, so they are reset here; otherwise the next instance
		// would continue from this one's page.
		lastItem=0;
		nowpage=1;
		// Any exception while detaching the header and footer or clearing the lists is printed,
		// and the rest of the teardown still runs.
		try{
			continueFlag = true;
			mainlistview.removeHeaderView(maiactivity_listviewhead);
			mainlistview.removeFooterView(loadingLayout);
			newList.fiveList.clear();
			newList.nextall.clear();
		}catch (Exception e) {
			e.printStackTrace();
		}
		if(imageGalleryAdatper != null){
			imageGalleryAdatper.notifyDataSetChanged();
		}
		if(picInfoAdapter != null){
			picInfoAdapter.notifyDataSetChanged();
		}
		// shutdownNow interrupts a running load and drops queued ones; pool is then nulled, so
		// nothing can be queued after teardown.
		mAsyncImageLoader.clearImageMap();
		mAsyncImageLoader.shutdownThreadPool();
		pool.shutdownNow();
		pool = null;
	}

	/**
	 * Handles the two buttons on the no-network view: one opens the system wireless settings, the
	 * other retries the current category from page 1 through the same path as the refresh button.
	 */
	private View.OnClickListener  resetlistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.settingwifi:
				startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
				break;
			case R.id.redo:
				nowpage =1;
				try{
					if(mainlistview!=null && maiactivity_listviewhead!=null) 
						mainlistview.removeHeaderView(maiactivity_listviewhead);
				}catch(Exception e){
					Log.i("test", "error1=="+e);
					e.printStackTrace();
				}
				toggmenuItemImageSource(freshbuttonNeedFresh);
				refreshListView(freshbuttonNeedFresh);
				Log.i("test", "freshbuttonNeedFresh=="+freshbuttonNeedFresh);
				break;
			default:
				break;
			}
		}
	};
	LinearLayout loadingLayout = null;
	private ProgressBar progressBar = null;

	/**
	 * Created in a field initializer, so it is tied to the main thread and every result from
	 * RefreshThread is handled on the UI thread. Codes: -10000 for the data warning, -1 and 0 for
	 * failed loads, 2000 for a later page, and a category's resource id for page 1; app resource
	 * ids are large positive ints, so they do not clash with these small codes.
	 */
	private Handler refreshHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.i("test", "msg.what=="+msg.what);
			switch (msg.what) {
			// Triggered by sendInformMessageDeal; after the warning, the preference records that
			// it has been shown.
			case -10000:
				messageNetForUser(context);
				SettingSharePreference.setHasShow(context, true);
				break;
			// -1 is the failure code for menu2 to menu6 and leads to the same view that
			// noNetConnection shows for menu1's code 0.
			case -1:
				root.setBackgroundResource(R.drawable.nowifi_bg);
				buttons_layout.setVisibility(View.VISIBLE);
				mainlistview.setVisibility(View.INVISIBLE);
				menu_anim.setVisibility(View.INVISIBLE);
				if(maiactivity_listviewhead != null){
					maiactivity_listviewhead.setVisibility(View.INVISIBLE);
				}
				dimissProgressDialog();
				break;
			// Page-1 results: menu1 rebuilds with the gallery, and every other category rebuilds
			// without it.
			case R.id.menu1:
				showGalleryAndListView();
				break;
			case R.id.menu2:
				showNoGalleryButListView();
				break;
			case R.id.menu3:
				showNoGalleryButListView();
				break;
			case R.id.menu5:
				showNoGalleryButListView();
				break;
			// A later page: RefreshThread posts this only after the parser returns, so notifying
			// the adapter shows whatever is now in nextall, and continueFlag reopens paging.
			case 2000:

				if(picInfoAdapter!=null){
					picInfoAdapter.notifyDataSetChanged();
				}
				continueFlag=true;
				root.setBackgroundResource(R.drawable.act_bg);
				buttons_layout.setVisibility(View.INVISIBLE);
				mainlistview.setVisibility(View.VISIBLE);
				if(maiactivity_listviewhead!=null){
					maiactivity_listviewhead.setVisibility(View.VISIBLE);
				}
				dimissProgressDialog();
				break;
			case R.id.menu4:
				showNoGalleryButListView();
				break;
			case R.id.menu6:
				showNoGalleryButListView();
				break;
			case 0:
				noNetConnection();
				break;
			default:
				break;
			}
		}

		// Page-1 rebuild for menu2 to menu6. Old adapters and cached images are dropped. If
		// nextall has rows, release() and initContentViewNoGallery() recreate the views and a new
		// NewItemAdapter is set; a null or empty nextall shows the no-network view instead.
		// release() has to come before init, because it nulls the very fields that init assigns
		// again.
		private void showNoGalleryButListView() {
			continueFlag = true;
			if(imageGalleryAdatper !=null){	
				imageGalleryAdatper.notifyDataSetChanged();
				imageGalleryAdatper = null;
			}

			if(picInfoAdapter!=null){	
				picInfoAdapter.notifyDataSetChanged();
				picInfoAdapter = null;
			}
			// Cached bitmaps are cleared on every page-1 result, even when no rebuild follows.
			mAsyncImageLoader.clearImageMap();


			if(newList.nextall != null){
				if(newList.nextall.size()>0){
					release();

					initContentViewNoGallery();

					picInfoAdapter = new NewItemAdapter(context,  newList.nextall,mainlistview);
					mainlistview.setAdapter(picInfoAdapter);

					// The thin bar shows in this layout and is set GONE in the gallery layout.
					tenpixbar.setVisibility(View.VISIBLE);

					picInfoAdapter.notifyDataSetChanged();


					root.setBackgroundResource(R.drawable.act_bg);
					buttons_layout.setVisibility(View.INVISIBLE);
					mainlistview.setVisibility(View.VISIBLE);

					menu_anim.setVisibility(View.VISIBLE);
				}else{
					root.setBackgroundResource(R.drawable.nowifi_bg);
					buttons_layout.setVisibility(View.VISIBLE);
					mainlistview.setVisibility(View.INVISIBLE);

					menu_anim.setVisibility(View.INVISIBLE);

				}

			}else{
				root.setBackgroundResource(R.drawable.nowifi_bg);
				buttons_layout.setVisibility(View.VISIBLE);
				mainlistview.setVisibility(View.INVISIBLE);

				menu_anim.setVisibility(View.INVISIBLE);

			}

			// Ends the pull-to-refresh state on whichever list view is current, which is the new
			// one when a rebuild happened.
			mainlistview.onRefreshComplete();
			toggmenuItemImageSource(freshbuttonNeedFresh);
			dimissProgressDialog();
		}

		// Same flow for menu1, but fiveList decides the outcome. With at least one headline, both
		// the gallery and list adapters are recreated. With none, the no-network view shows even
		// if nextall has rows.
		private void showGalleryAndListView() {
			continueFlag = true;
			if(imageGalleryAdatper !=null){	
				imageGalleryAdatper.notifyDataSetChanged();
				imageGalleryAdatper = null;
			}

			if(picInfoAdapter!=null){	
				picInfoAdapter.notifyDataSetChanged();
				picInfoAdapter = null;
			}
			mAsyncImageLoader.clearImageMap();

			if(newList.fiveList != null){
				if(newList.fiveList.size()>0){
					release();

					initContentView();

					imageGalleryAdatper = new ImageGalleryAdatper(context, newList.fiveList,main_gallery,mBiggerMyProcessbar);
					main_gallery.setAdapter(imageGalleryAdatper);

					picInfoAdapter = new NewItemAdapter(context,  newList.nextall,mainlistview);
					mainlistview.setAdapter(picInfoAdapter);

					tenpixbar.setVisibility(View.GONE);

					imageGalleryAdatper.notifyDataSetChanged();
					picInfoAdapter.notifyDataSetChanged();


					root.setBackgroundResource(R.drawable.act_bg);
					buttons_layout.setVisibility(View.INVISIBLE);
					mainlistview.setVisibility(View.VISIBLE);
					maiactivity_listviewhead.setVisibility(View.VISIBLE);
					// Selecting position 1 starts the list with its first row scrolled off screen.
					mainlistview.setSelection(1);
					menu_anim.setVisibility(View.VISIBLE);
				}else{
					root.setBackgroundResource(R.drawable.nowifi_bg);
					buttons_layout.setVisibility(View.VISIBLE);
					mainlistview.setVisibility(View.INVISIBLE);
					maiactivity_listviewhead.setVisibility(View.INVISIBLE);
					menu_anim.setVisibility(View.INVISIBLE);
				}
			}else{
				root.setBackgroundResource(R.drawable.nowifi_bg);
				buttons_layout.setVisibility(View.VISIBLE);
				mainlistview.setVisibility(View.INVISIBLE);
				maiactivity_listviewhead.setVisibility(View.INVISIBLE);
				menu_anim.setVisibility(View.INVISIBLE);
			}
			dimissProgressDialog();
			toggmenuItemImageSource(freshbuttonNeedFresh);
			mainlistview.onRefreshComplete();
		}
	};

	/**
	 * Resets all six category icons to their plain image, then gives only the matching id its
	 * highlighted image; an id outside menu1 to menu6 leaves every icon plain.
	 */
	private void toggmenuItemImageSource(int id) {
		Log.i("zx", "----------id"+id);
		menu1.setImageResource(R.drawable.newinformationact_hidden_menu11);
		menu2.setImageResource(R.drawable.newinformationact_hidden_menu21);
		menu3.setImageResource(R.drawable.newinformationact_hidden_menu31);
		menu4.setImageResource(R.drawable.newinformationact_hidden_menu41);
		menu5.setImageResource(R.drawable.newinformationact_hidden_menu51);
		menu6.setImageResource(R.drawable.newinformationact_hidden_menu61);
		switch (id) {
		case R.id.menu1:
			Log.i("zx", "-------menu---id"+R.id.menu1);
			menu1.setImageResource(R.drawable.newinformationact_hidden_menu12);
			break;

		case R.id.menu2:
			menu2.setImageResource(R.drawable.newinformationact_hidden_menu22);
			Log.i("zx", "-------menu---id"+R.id.menu2);
			break;
		case R.id.menu3:
			menu3.setImageResource(R.drawable.newinformationact_hidden_menu32);
			Log.i("zx", "-------menu---id"+R.id.menu3);
			break;
		case R.id.menu4:
			menu4.setImageResource(R.drawable.newinformationact_hidden_menu42);
			Log.i("zx", "-------menu---id"+R.id.menu4);
			break;
		case R.id.menu5:
			menu5.setImageResource(R.drawable.newinformationact_hidden_menu52);
			Log.i("zx", "-------menu---id"+R.id.menu5);
			break;
		case R.id.menu6:
			menu6.setImageResource(R.drawable.newinformationact_hidden_menu62);
			Log.i("zx", "-------menu---id"+R.id.menu6);
			break;
		default:
			break;
		}
	}

	/**
	 * Warns when the recorded 3G usage reaches the limit from settings. The stored usage is
	 * divided by 1024*1024 with integer division: 52,428,800 becomes 50 and meets a limit of 50,
	 * while 52,428,799 becomes 49 and does not. A limit of 0 turns the check off.
	 */
	public void messageNetForUser() {
		int LIMIT=SettingSharePreference.getLIMIT(context);
		int gprs=SettingSharePreference.getGPRS(context);
		gprs/=1024*1024;
		Log.i("zx", "NewInformationAct--messageNetForUser----------gprs="+gprs);
		Log.i("zx", "NewInformationAct--messageNetForUser----------LIMIT="+LIMIT);
		if(LIMIT != 0 && gprs>=LIMIT){
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage("3G流量超出限制"+LIMIT+"M");
			builder.setTitle("友情提示");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					((CarApp)context.getApplicationContext()).setMessageuser(true);
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	}

	/**
	 * Back is consumed here and opens the exit dialog instead of closing the activity; other keys
	 * keep their default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			messageUser();

			break;

		default:
			break;
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * Exit confirmation. Confirming calls ApplicationSession's exit and then System.exit(0), which
	 * does not return, so the dismiss after it never runs; cancelling only closes the dialog.
	 */
	public void messageUser() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("退出爱汽车客户端?");
		builder.setTitle("友情提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				ApplicationSession.getInstance().exit();
				System.exit(0);
				dialog.dismiss();
			}
		});
		builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();

	}

	/**
	 * Drops this screen's view references before a rebuild, emptying the button, menu and header
	 * containers first. initContentView or initContentViewNoGallery must follow to look the views
	 * up again, because the handler and listeners use these fields directly.
	 */
	public void release() {
		mainlistview=null;
		if(buttons_layout != null){
			buttons_layout.removeAllViews();
		}
		buttons_layout.removeAllViews();
		buttons_layout = null;
		main_gallery=null;
		dot1 =null;
		dot2 =null;
		dot3 =null;
		dot4 =null;
		dot5 =null;
		refresh=null;
		menu1=null;
		menu2=null;
		menu3=null;
		menu4=null;
		menu5=null;
		menu6=null;
		main_menu_swtich_down=null;
		main_menu_swtich_relat = null;
		topBar = null;
		root=null;
		main_menu1=null;
		main_menu2=null;
		main_menu3=null;
		main_menu4=null;
		main_menu_swtich=null;
		mImageViews=null;
		labletext = null;
		if(hiddenmenuR != null){
			hiddenmenuR.removeAllViews();
		}
		hiddenmenuR = null;
		if(maiactivity_listviewhead !=null){
			maiactivity_listviewhead.removeAllViews();
		}
		maiactivity_listviewhead = null;
		downMenuGroup = null;
		downMenuGroupR = null;
		mMenuListner = null;
		tenpixbar = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAsyncImageLoader = new AsyncImageLoader();
		ScreenInfo.setScreenInfo(this);
		NetWorkInfo.initTYPE(context);
		app=(CarApp) getApplication();
		// The usage check runs only while the flag on CarApp is unset, and the flag is set right
		// after the check, whether or not a dialog appeared.
		if(app.isMessageuser() == false){
			messageNetForUser();
			((CarApp)context.getApplicationContext()).setMessageuser(true);
		}

		mJsonParserFactory=JsonParserFactory.getInstance();
		// The views must exist before the first result arrives, because the handler's rebuild
		// begins by calling release() on them.
		initContentView();

		// First load: menu1 at page 1, matching freshbuttonNeedFresh's initial value.
		pool.execute(new RefreshThread(R.id.menu1));
	}
	/**
	 * Builds the base views, then the gallery header, then the listeners; bindGalleryEvent needs
	 * the gallery that intGallery finds, so this order is required.
	 */
	public void initContentView() {
		initButGallery();
		intGallery();
		bindEvent();
	}

	/**
	 * Builds the same base views, but only the menu and list listeners, since there is no gallery
	 * here.
	 */
	public void initContentViewNoGallery() {
		initButGallery();
		bindEventNoGallery();
	}
	/**
	 * Adds the headline header only when isNeedFive is set. The dot and label lookups sit outside
	 * that check, so they read whatever header maiactivity_listviewhead holds. mImageViews must
	 * already be the array made in initButGallery.
	 */
	private void intGallery() {

		if(newList.isNeedFive){
			maiactivity_listviewhead = (RelativeLayout)LayoutInflaterUtil.xmlToView(context,R.layout.maiactivity_listviewhead ,null );
			mainlistview.addHeaderView(maiactivity_listviewhead);

			mBiggerMyProcessbar = (BiggerMyProcessbar) maiactivity_listviewhead.findViewById(R.id.progress3);
			main_gallery=(UGallery) maiactivity_listviewhead.findViewById(R.id.main_gallery);
			// The gallery size comes from ScreenInfo, which onCreate fills before any layout is
			// built.
			main_gallery.setLayoutParams(ScreenInfo.getMainGalleryLayoutParams());

		}

		dot1 = (ImageView) maiactivity_listviewhead.findViewById(R.id.dot1);
		dot2 = (ImageView) maiactivity_listviewhead.findViewById(R.id.dot2);
		dot3 = (ImageView) maiactivity_listviewhead.findViewById(R.id.dot3);
		dot4 = (ImageView) maiactivity_listviewhead.findViewById(R.id.dot4);
		dot5 = (ImageView) maiactivity_listviewhead.findViewById(R.id.dot5);
		mImageViews[0] = dot1;
		mImageViews[1] = dot2;
		mImageViews[2] = dot3;
		mImageViews[3] = dot4;
		mImageViews[4] = dot5;
		labletext = (TextView) maiactivity_listviewhead.findViewById(R.id.labletext);
	
	}

	/**
	 * Sets up the full-screen ad and the banner; the banner is kept in bannerAd_page, and
	 * initButGallery puts it in a header row of the new list.
	 */
	private void initAD(){
		// The full-screen ad is made once: a rebuild keeps it, so it shows once and refreshes on one timer.
		if (fullScreenAd == null) {
			fullScreenAd = new FullScreenAd(this,"YOUR_FULLSCREEN_AD_POSITION_ID");
			AdRequest adRequest = new AdRequest();
			fullScreenAd.setAdListener(new AdListener() {
				@Override
				public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
					Log.e(TAG, "ful screen ad  onFailedToReceiveAd, ErrorCode:"+errorCode);
					// Only the first failure opens the progress dialog; later failures only log.
					if(isAd){
						simpleProgressDialog(context, "");
						isAd=false;
					}
				}
				@Override
				public void onReceiveAd(Ad ad) {
					Log.e(TAG, "ful screen ad  onReceiveAd");
					// The full-screen ad is shown as soon as it arrives.
					fullScreenAd.show();
				}
				@Override
				public void onPresentScreen(Ad ad) {
					Log.e(TAG, "ful screen ad  onPresentScreen");
				}
				@Override
				public void onLeaveApplication(Ad ad) {
					Log.e(TAG, "ful screen ad  onLeaveApplication");
				
				}
				@Override
				public void onHideBanner(Ad ad) {
					Log.e(TAG, "ful screen ad  onHideBanner");
				
				}
				@Override
				public void onDismissScreen(Ad ad) {
					Log.e(TAG, "ful screen ad  onDismissScreen");
				}
				@Override
				public void onADClicked(Ad ad, final String adUrl) {
				}
			
			});
			fullScreenAd.loadAd(adRequest);
			fullScreenAd.refreshCache(adRequest);
		}
		
		bannerAd_page = new BannerAd(this, AdSize.BANNER, "YOUR_BANNER_AD_POSITION_ID", 0);
		bannerAd_page.loadAd(new AdRequest());
		bannerAd_page.setAdListener(new AdListener(){
			@Override
			public void onADClicked(Ad paramAd, String adUrl) {
				
				// A banner tap opens the ad's URL with a plain view intent, in whatever app
				// handles it.
				Uri uri = Uri.parse(adUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				LogUtils.debug("========================");
			}

			@Override
			public void onDismissScreen(Ad paramAd) {
			}

			@Override
			public void onFailedToReceiveAd(Ad paramAd,
					AdRequest.ErrorCode paramErrorCode) {
			}

			@Override
			public void onHideBanner(Ad paramAd) {
			}

			@Override
			public void onLeaveApplication(Ad paramAd) {
			}

			@Override
			public void onPresentScreen(Ad paramAd) {
			}

			@Override
			public void onReceiveAd(Ad paramAd) {
			}

		});


	}
	
	
	/**
	 * This method runs on every rebuild, not only in onCreate. Each call resets the layout,
	 * creates a new banner ad view and a new Path2AnimView, and allocates a fresh five-slot dot array.
	 */
	private void initButGallery() {
		// setContentView replaces the whole view tree, which is why every view field below is
		// looked up again.
		setContentView(R.layout.main_activity);
		initAD();
		pathView=new Path2AnimView(this);
		// intGallery fills these slots, and gallery selection indexes them by position.
		mImageViews=new ImageView[5];
		mMenuListner = new MenuListner();
		tenpixbar = (TextView) findViewById(R.id.tenpixbar);
		mainlistview=(PullToRefreshListView) findViewById(R.id.mainlistview);

		root =  (RelativeLayout) findViewById(R.id.root);
		buttons_layout =(LinearLayout) findViewById(R.id.buttons_layout);
		settingwifi = (Button) findViewById(R.id.settingwifi);
		redo = (Button) findViewById(R.id.redo);
		menu_anim=(LinearLayout) findViewById(R.id.menu_bottom_anim);
		newsMenuBtn = (InOutImageButton) pathView
				.findViewById(R.id.composer_button_1);
		typeMenuBtn = (InOutImageButton) pathView
				.findViewById(R.id.composer_button_2);
		toolMenuBtn = (InOutImageButton) pathView
				.findViewById(R.id.composer_button_3);
		moreMenuBtn = (InOutImageButton) pathView
				.findViewById(R.id.composer_button_4);
		newsMenuBtn.setBackgroundResource(R.drawable.composer_edit_2_show);
		menu_anim.addView(pathView);
		// Composer button 1 has no case, so tapping it does nothing here.
		pathView.setOnComposerButtonListener(new Path2AnimView.ComposerButtonListener() {
			@Override
			public boolean onComposerClick(View view) {
				switch (view.getId()) {
				case R.id.composer_button_4:
					IntentClass(MoreMenuSettingAct.class);
					break;
				case R.id.composer_button_3:
					IntentClass(MainActivity.class);
					break;
				case R.id.composer_button_2:
					IntentClass(SearchCarTypePage.class);
					break;
				}
				return false;
			}

		});
		redo.setOnClickListener(resetlistener);
		settingwifi.setOnClickListener(resetlistener);


		buttons_layout.setVisibility(View.INVISIBLE);
		// Pull-down restarts the current category at page 1 with the progress dialog, through the
		// same path as the refresh button.
		mainlistview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				nowpage =1;
				if(maiactivity_listviewhead != null){
					mainlistview.removeHeaderView(maiactivity_listviewhead);
				}
				Log.i("zx", "freshbuttonNeedFresh--------"+freshbuttonNeedFresh);
				toggmenuItemImageSource(freshbuttonNeedFresh);
				refreshListView(freshbuttonNeedFresh);
			}
		});
		refresh = (ImageView) findViewById(R.id.refresh);

		hiddenmenuR = (RelativeLayout) findViewById(R.id.hiddenmenuR);

		downMenuGroupR= (LinearLayout) findViewById(R.id.menu_group);
		menu1 = (ImageView) findViewById(R.id.menu1);
		menu2 = (ImageView) findViewById(R.id.menu2);
		menu3 = (ImageView) findViewById(R.id.menu3);
		menu4 = (ImageView) findViewById(R.id.menu4);
		menu5 = (ImageView) findViewById(R.id.menu5);
		menu6 = (ImageView) findViewById(R.id.menu6);
		main_menu_swtich_down = (ImageView) findViewById(R.id.main_menu_swtich_down);
		main_menu_swtich_down.setImageResource(R.drawable.arrow1);
		topBar = (RelativeLayout) findViewById(R.id.main_titlebarR);
		downMenuGroup= (LinearLayout) LayoutInflaterUtil.xmlToView(context,R.layout.main_menu ,null );
		main_menu_swtich = (ImageView) findViewById(R.id.main_menu_swtich);
		main_menu_swtich_relat = (RelativeLayout) findViewById(R.id.main_menu_swtichR);
		imageMenuArrow = (ImageView) findViewById(R.id.main_menu_swtich);
		main_menu1 = (ImageView) findViewById(R.id.main_menu1);
		main_menu2 = (ImageView) findViewById(R.id.main_menu2);
		main_menu3 = (ImageView) findViewById(R.id.main_menu3);
		main_menu4 = (ImageView) findViewById(R.id.main_menu4);

		refresh.setOnClickListener(mMenuListner);
		// menu1 starts highlighted; each page-1 result highlights the actual category again.
		menu1.setImageResource(R.drawable.newinformationact_hidden_menu12);


		// The loading footer is built in code: a spinner and a text in one centered row at the
		// list's end, shown or hidden by onScrollStateChanged.
		LinearLayout l1 = new LinearLayout(NewInformationAct.this);
		l1.setOrientation(LinearLayout.HORIZONTAL);
		progressBar = new ProgressBar(NewInformationAct.this);
		progressBar.setPadding(0, 0, 15, 0);
		LinearLayout.LayoutParams pb = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		l1.addView(progressBar, pb);
		TextView loadingText = new TextView(NewInformationAct.this);
		loadingText.setText("加载中...");
		loadingText.setGravity(Gravity.CENTER_VERTICAL);
		l1.addView(loadingText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		l1.setGravity(Gravity.CENTER);
		loadingLayout = new LinearLayout(NewInformationAct.this);
		loadingLayout.addView(l1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		loadingLayout.setGravity(Gravity.CENTER);
		// setOnClickListener marks a view clickable even with a null listener, so a tap on the
		// footer stops there instead of reaching the list's item click handler.
		loadingLayout.setOnClickListener(null);
		// The banner gets its own header row, which is one of the leading rows the list click
		// handler subtracts.
		RelativeLayout adrel=new RelativeLayout(this);
		adrel.addView(bannerAd_page);
		mainlistview.addHeaderView(adrel);
		
		mainlistview.addFooterView(loadingLayout);



		registerForContextMenu(mainlistview);

		// The activity's own onScroll and onScrollStateChanged drive paging.
		mainlistview.setOnScrollListener(this);
	}

	private void IntentClass(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
	}

	InOutImageButton newsMenuBtn;
	InOutImageButton typeMenuBtn;
	InOutImageButton toolMenuBtn;
	InOutImageButton moreMenuBtn;
	Path2AnimView pathView;

	private LinearLayout menu_anim;
	private Button redo;
	private Button settingwifi;

	/**
	 * Sets every dot back to the unselected image and clears the label; this runs before each new
	 * gallery selection is marked.
	 */
	public void setImageDotsTextNull(TextView labletext, ImageView[] mImageViews) {
		for(ImageView imageDots:mImageViews){
			imageDots.setImageResource(R.drawable.dot1);
		}
		labletext.setText("");

	}




	/**
	 * Failure view for menu1: the background and retry buttons replace the list and the bottom
	 * menu, and the progress dialog is closed.
	 */
	private void noNetConnection() {
		root.setBackgroundResource(R.drawable.nowifi_bg);
		buttons_layout.setVisibility(View.VISIBLE);
		mainlistview.setVisibility(View.INVISIBLE);
		if(maiactivity_listviewhead != null){
			maiactivity_listviewhead.setVisibility(View.INVISIBLE);
		}
		menu_anim.setVisibility(View.INVISIBLE);
		dimissProgressDialog();
	}

	public void bindEvent() {
		bindMenuClickEvent();
		bindListViewEvent();
		bindGalleryEvent();

	}

	public void bindEventNoGallery() {
		bindMenuClickEvent();
		bindListViewEvent();
	}

	/**
	 * The gallery position indexes both fiveList and the five dots, so it must stay below five and
	 * below fiveList's size.
	 */
	private void bindGalleryEvent() {
		main_gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				setImageDotsTextNull(labletext, mImageViews);
				upDateImageDotsTextBySelectItem(
						position,
						newList.fiveList.get(position),
						mImageViews);

			}
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});


		main_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen item reaches the detail screen through ApplicationSession under the
				// key "item".
				ApplicationSession.setRequestParameter("item", newList.fiveList.get(position));
				ForwardsUtil.forwardsNext(NewInformationDetailAct.class,context);
			}
		});
	}


	/**
	 * List positions include the leading header rows, so the item index is the position minus
	 * those rows: three with menu1's gallery header, two otherwise. With menu1, position 3 is the
	 * first news row and opens nextall index 0.
	 */
	private void bindListViewEvent() {
		mainlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if(menuselect== R.id.menu1){
					ApplicationSession.setRequestParameter("item", newList.nextall.get(position-3));
					ForwardsUtil.forwardsNext(NewInformationDetailAct.class,context);
				}else{
					ApplicationSession.setRequestParameter("item", newList.nextall.get(position-2));
					ForwardsUtil.forwardsNext(NewInformationDetailAct.class,context);
				}
			}
		});



	}






	/**
	 * Shows the item's title and marks the dot at the selected index; select must be 0 to 4.
	 */
	public void upDateImageDotsTextBySelectItem(int select, New newItem,ImageView[]mImageViews) {
		labletext.setText(newItem.getTitle());
		mImageViews[select].setImageResource(R.drawable.dot2);
	}

	public void hiddenUpMenu(){
		// This toggles the upper menu between hidden and shown and swaps the arrow to match.
		if(hiddenmenuR.getVisibility()== View.INVISIBLE){
			main_menu_swtich_down.setImageResource(R.drawable.arrow2);
			hiddenmenuR.setVisibility(View.VISIBLE);
		}else{
			main_menu_swtich_down.setImageResource(R.drawable.arrow1);
			hiddenmenuR.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * isdownmenuhidden is true while the bottom group is visible.
	 */
	public void hiddenBottomMenu(){
		if(!isdownmenuhidden){
			// Showing the group uses a rotated copy of downarrow2, and hiding it restores
			// downarrow1.
			spinArrow();
			downMenuGroupR.setVisibility(View.VISIBLE);
			isdownmenuhidden = true;
		}else{
			imageMenuArrow.setImageResource(R.drawable.downarrow1);
			downMenuGroupR.setVisibility(View.GONE);
				isdownmenuhidden = false;
		}
	}

	/**
	 * One MenuListner instance serves all these views and dispatches on the view id.
	 */
	public void bindMenuClickEvent(){
		topBar.setOnClickListener(mMenuListner);
		main_menu_swtich_down.setOnClickListener(mMenuListner);
		menu1.setOnClickListener(mMenuListner);
		menu2.setOnClickListener(mMenuListner);
		menu3.setOnClickListener(mMenuListner);
		menu4.setOnClickListener(mMenuListner);
		menu5.setOnClickListener(mMenuListner);
		menu6.setOnClickListener(mMenuListner);
		main_menu_swtich_relat.setOnClickListener(mMenuListner);
		main_menu_swtich.setOnClickListener(mMenuListner);
		main_menu1.setOnClickListener(mMenuListner);
		main_menu2.setOnClickListener(mMenuListner);
		main_menu3.setOnClickListener(mMenuListner);
		main_menu4.setOnClickListener(mMenuListner);
	}


	/**
	 * Closes the category menu, then loads the chosen category.
	 */
	public void onMenuClick(int iD){
		hiddenUpMenu();
		refreshListView(iD);
	}

	/**
	 * Opens the progress dialog before queuing; every handler result path for a load closes it.
	 */
	private void refreshListView(int iD) {
		simpleProgressDialog(context, "");
		pool.execute(new RefreshThread(iD));
	}

	/**
	 * Closes the bottom menu first; main_menu1 has no action, so tapping it only closes the menu.
	 */
	public void onDownClick(int iD){
		hiddenBottomMenu();
		switch (iD) {
		case R.id.main_menu1:
			break;
		case R.id.main_menu2:
			ForwardsUtil.forwardsNext(SearchCarTypePage.class,context);
			break;
		case R.id.main_menu3:
			ForwardsUtil.forwardsNext(MoreMenuSettingAct.class,context);
			break;
		case R.id.main_menu4:
			ForwardsUtil.forwardsNext(MainActivity.class,context);
			break;
		default:
			break;
		}
	}


	/**
	 * Load job for one category, run on the single-thread pool, so loads happen one at a time in
	 * the order they were queued. It reads nowpage when it runs, not when it is queued.
	 */
	private class  RefreshThread implements Runnable{
		private int id = -1;
		public RefreshThread(int id) {
			this.id = id;
		}
		@Override
		public void run() {
			// Written on the worker thread; the menu listener also writes freshbuttonNeedFresh on
			// the UI thread with the same id.
			menuselect = id;

			freshbuttonNeedFresh=id;
			Log.i("test", "freshbuttonNeedFresh="+id);
			switch (id) {
			case R.id.menu1:
				try{
					// Only menu1 asks for headline items; intGallery reads this flag during the
					// rebuild that follows.
					newList.isNeedFive = true;
					mJsonParserFactory.getNewList(context,newList,nowpage);
					// Page 1 posts the category id, so the handler rebuilds the layout; later
					// pages post 2000, so it only refreshes the list.
					if(nowpage == 1){
						setMessageByID(R.id.menu1);
					}else{
						setMessageByID(2000);
					}
				}catch(Exception e){
					// menu1 failures post 0, while the other categories post -1; both end in the
					// no-network view.
					setMessageByID(0);
				}
				break;
			case R.id.menu2:
				try{
					newList.isNeedFive = false;
					mJsonParserFactory.getNewCarDynamicNewList(context,newList,nowpage);
					if(nowpage == 1){
						setMessageByID(R.id.menu2);
					}else{
						setMessageByID(2000);
					}
				}catch(Exception e){
					setMessageByID(-1);
				}

				break;
			case R.id.menu3:
				try{
					newList.isNeedFive = false;
					mJsonParserFactory.getManagedGuideNewList(context,newList,nowpage);
					if(nowpage == 1){
						setMessageByID(R.id.menu3);
					}else{
						setMessageByID(2000);
					}
				}catch(Exception e){
					setMessageByID(-1);
				}
				break;
			case R.id.menu5:
				try{
					newList.isNeedFive = false;
					mJsonParserFactory.getIndustryNewList(context,newList,nowpage);
					if(nowpage == 1){
						setMessageByID(R.id.menu5);
					}else{
						setMessageByID(2000);
					}
				}catch(Exception e){
					setMessageByID(-1);
				}
				break;
			case R.id.menu4:
				try{
					newList.isNeedFive = false;
					mJsonParserFactory.getCutPricesNewList(context,newList,nowpage);
					if(nowpage == 1){
						setMessageByID(R.id.menu4);
					}else{
						setMessageByID(2000);
					}
				}catch(Exception e){
					setMessageByID(-1);
				}
				break;
			case R.id.menu6:
				try{
					newList.isNeedFive = false;
					mJsonParserFactory.getAllNewList(context,newList,nowpage);
					if(nowpage == 1){
						setMessageByID(R.id.menu6);
					}else{
						setMessageByID(2000);
					}
				}catch(Exception e){
					setMessageByID(-1);
				}
				break;
			default:
				break;
			}
		}

		/**
		 * removeMessages drops any pending message with the same code. The message from
		 * obtainMessage is not yet queued, so it survives, and only the newest result with that
		 * code is handled.
		 */
		private void setMessageByID(int code) {
			Log.i("test", "code=="+code);
			Message msg = refreshHander.obtainMessage(code);
			refreshHander.removeMessages(code);
			refreshHander.sendMessage(msg);

		}
	}


	/**
	 * A category tap resets the page and scroll position, highlights the new icon and queues the
	 * load; menu2 to menu6 also remove the gallery header from the current list before loading.
	 */
	private class MenuListner implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.menu1:
				nowpage =1;
				lastItem=0;
				toggmenuItemImageSource(R.id.menu1);
				onMenuClick(R.id.menu1);
				freshbuttonNeedFresh = R.id.menu1;
				break;
			case R.id.menu2:
				lastItem=0;
				nowpage =1;
				mainlistview.removeHeaderView(maiactivity_listviewhead);
				toggmenuItemImageSource(R.id.menu2);
				onMenuClick(R.id.menu2);
				freshbuttonNeedFresh = R.id.menu2;
				break;
			case R.id.menu3:
				lastItem=0;
				nowpage =1;
				mainlistview.removeHeaderView(maiactivity_listviewhead);
				toggmenuItemImageSource(R.id.menu3);
				onMenuClick(R.id.menu3);
				freshbuttonNeedFresh = R.id.menu3;
				break;
			case R.id.menu4:
				lastItem=0;
				nowpage =1;
				mainlistview.removeHeaderView(maiactivity_listviewhead);
				toggmenuItemImageSource(R.id.menu4);
				onMenuClick(R.id.menu4);
				freshbuttonNeedFresh = R.id.menu4;
				break;
			case R.id.menu5:
				nowpage =1;
				lastItem=0;
				mainlistview.removeHeaderView(maiactivity_listviewhead);
				toggmenuItemImageSource(R.id.menu5);
				onMenuClick(R.id.menu5);
				freshbuttonNeedFresh = R.id.menu5;
				break;
			case R.id.menu6:
				nowpage =1;
				lastItem=0;
				mainlistview.removeHeaderView(maiactivity_listviewhead);
				toggmenuItemImageSource(R.id.menu6);
				onMenuClick(R.id.menu6);
				freshbuttonNeedFresh = R.id.menu6;
				break;
			// Refresh reloads the current category from page 1, but leaves lastItem as it is.
			case R.id.refresh:
				nowpage =1;
				mainlistview.removeHeaderView(maiactivity_listviewhead);
				toggmenuItemImageSource(freshbuttonNeedFresh);
				refreshListView(freshbuttonNeedFresh);
				break;
			// Tapping the title bar or its arrow toggles the category menu.
			case R.id.main_titlebarR:
			case R.id.main_menu_swtich_down:
				hiddenUpMenu();
				break;
			case R.id.main_menu_swtich:
				hiddenBottomMenu();
				break;
			case R.id.main_menu1:
				onDownClick(R.id.main_menu1);
				break;
			case R.id.main_menu2:
				onDownClick(R.id.main_menu2);
				break;
			case R.id.main_menu3:
				onDownClick(R.id.main_menu3);
				break;
			case R.id.main_menu4:
				onDownClick(R.id.main_menu4);
				break;
			default:
				break;

			}
		}
	}

	/**
	 * Posting -10000 through the handler builds the warning on the main thread, whatever thread
	 * calls this; once the user has been notified, nothing is posted.
	 */
	@Override
	public void sendInformMessageDeal() {
		if(!isMessageuser(context)){
			Message msg=new Message();
			msg.what=-10000;
			refreshHander.sendMessage(msg);
		}
	}

	/**
	 * lastItem is the position of the last visible row: a first visible row of 18 with 6 rows
	 * visible gives 23.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		lastItem = firstVisibleItem + visibleItemCount - 1;
	}

	public boolean continueFlag = true;
	/**
	 * Loads the next page when scrolling stops with the loading footer as the last visible row.
	 * The footer's position is the adapter count plus the leading rows. With menu1 and 20 items,
	 * news rows are 3 to 22 and the footer is 23, so lastItem must equal 20+3; other categories
	 * use count+2.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// picInfoAdapter is null until the first successful page-1 result, so there is nothing to
		// page yet.
		if(picInfoAdapter == null){
			return;
		}
		Log.i(TAG, "picInfoAdapter.getCount():"+picInfoAdapter.getCount());
		Log.i(TAG, freshbuttonNeedFresh+"R.id.menu1"+R.id.menu1);
		if(R.id.menu1 == freshbuttonNeedFresh){
			if (lastItem == picInfoAdapter.getCount()+3
					&& scrollState == SCROLL_STATE_IDLE) {
				if(continueFlag){
					loadingLayout.setVisibility(View.VISIBLE);
					Log.v("", "lastItem == (picInfoAdapter.getCount() + 1");
					// The page is advanced before queuing, because RefreshThread reads nowpage
					// when it runs.
					nowpage=nowpage+1;
					toggmenuItemImageSource(freshbuttonNeedFresh);
					pool.execute(new RefreshThread(freshbuttonNeedFresh));
					continueFlag = false;
				}else{
					loadingLayout.setVisibility(View.GONE);
				}

			}
		}else{
			if (lastItem ==  picInfoAdapter.getCount()+2
					&& scrollState == SCROLL_STATE_IDLE){
				if(continueFlag){
					loadingLayout.setVisibility(View.VISIBLE);
					Log.v("", "lastItem == (picInfoAdapter.getCount()");
					nowpage=nowpage+1;
					toggmenuItemImageSource(freshbuttonNeedFresh);
					pool.execute(new RefreshThread(freshbuttonNeedFresh));
					continueFlag = false;
				}else{
					loadingLayout.setVisibility(View.GONE);
				}

			}
		}
	}
	/**
	 * Rotates the downarrow2 bitmap by 180 degrees into a new filtered bitmap and shows it on the
	 * arrow; bitmap and matrix are fields reused on each call.
	 */
	private void spinArrow() {
		int degress=180;
		bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.downarrow2)).getBitmap();
		matrix.setRotate(degress);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		imageMenuArrow.setImageBitmap(bitmap);
	}
}
