/*
 * Shows a report page for one car sub-model: the model arrives from the previous screen through
 * ApplicationSession under "item", a blank layout is shown, and a pool task fetches the full
 * detail into mPiCeDetail. When that task posts its own id, refreshHander inflates the real layout
 * and fills the price header, deep-test block, model rows, impression buttons and news rows. The
 * same task then queues two picture-list loads. Each of the three loads calls addCountThread once,
 * and MainThread polls the count until it reaches three, then posts 10001 so the handler rebinds
 * the click listeners. Every background job is a RefreshThread keyed by an int id, and its result
 * returns to the UI thread as a Message whose what is that same id or a fixed status code.
 */
package com.sina.iCar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.bean.CePin;
import com.sina.bean.ModelOrPrice;
import com.sina.bean.MyProcessbar;
import com.sina.bean.New;
import com.sina.bean.PiCeDetail;
import com.sina.bean.PiCeDetailPart;
import com.sina.bean.PiCeDetailTypeItem;
import com.sina.bean.PictureMessage;
import com.sina.bean.PictureMessageList;
import com.sina.bean.PinCheBaoGaoShuJu;
import com.sina.bean.TypeMessageListAdapter;
import com.sina.bean.TypeMessageNewListAdapter;
import com.sina.cache.AsyncImageLoader;
import com.sina.cache.GPSVolume;
import com.sina.common.ApplicationSession;
import com.sina.common.CustomScrollView;
import com.sina.common.ForwardsUtil;
import com.sina.common.ScreenInfo;
import com.sina.common.ToastUtil;
import com.sina.common.Utility;
import com.sina.dao.JsonParser;
import com.sina.db.DataService;
import com.sina.db.SettingSharePreference;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Besides its own clicks, it receives GPSVolume's listener callback sendInformMessageDeal, which
 * leads to the network prompt posted as -10000.
 */
public class TypeMessageBaoGaoAct extends BaseActivity implements View.OnClickListener, GPSVolume.ThreeGVolumeListner{
	
	    /** 应用的context */
		private Context context = TypeMessageBaoGaoAct.this;
		/** UI主线程生成的异步图片加载的线程池 */
		public static AsyncImageLoader mAsyncImageLoader = null;
		/** 线程池 */
		public ExecutorService pool = null; 
		/** 返回键 */
		private Button back = null;
		/** 车型图片 */
		private ImageView typemessage_item_pic = null;
		/** 本地收藏的数据服务 */
		private DataService mDataService;

		/** 车型列表 */
		private ArrayList<PiCeDetailTypeItem> car_list = null;
		/**
		 * A sub-list of the models, taken from getFourCar_list; these are the rows drawn inline,
		 * while car_list is the full list used for counts and for deciding whether the model block
		 * shows at all.
		 */
		private ArrayList<PiCeDetailTypeItem> fourcar_list = null;
		/** LinearLayout类型的变量，用于动态显示车型列表*/
		private LinearLayout typemessage_listviewl;
		/** LinearLayout类型的变量，用于动态显示评测的文章列表*/
		private LinearLayout new_listviewl = null;
		/** EditText类型的变量，用来提交自己的观点评价*/
		private EditText evaluationreport_mynote = null;
		/** PictureMessageList类型的变量，是图片信息页面显示的数据属性*/
		private PictureMessageList mPictureMessageList = new PictureMessageList();
		/** 标题栏*/
		private RelativeLayout typemessage_titlebar = null;
		/** 车型的点击监听列表*/
		private List<CarItemselect> caritemlistener = new ArrayList<CarItemselect>();
		/** 新闻的点击监听列表*/
		private List<NewItemselect> newitemlistener = new ArrayList<NewItemselect>();
		/** JsonParser类型的变量，是整个应用的数据接口模块实例*/
		private JsonParser mJsonParser = null;
		/** ModelOrPrice类型的变量，是一个车型对像*/
		private ModelOrPrice mModelOrPrice = null;
		/** PiCeDetail类型的变量，是测评详情的数据模型*/
		private PiCeDetail mPiCeDetail = new PiCeDetail();
		/** 用于数据项数据隐藏时累计*/
		private int hiddeCount = 0;
		/** ArrayList<PictureMessage>类型的变量，是图片信息页面显示的数据属性*/
		private ArrayList<PictureMessage> list = null;
		/** TypeMessageNewListAdapter类型的变量*/
		private TypeMessageNewListAdapter mTypeMessageNewListAdapter = null;
		/** LinearLayout类型的变量，用于动态显示评测的深度评测*/
		private RelativeLayout showshenduceshipart1r = null;
		/** LinearLayout类型的变量，用于动态显示评测的深度评测*/
		private LinearLayout showshenduceshipart1l = null;
		/** UI数据显示区*/
		private LinearLayout typemessage_act_part2 = null;
		/**
		 * The impressions block; showImpression hides it when the detail has no impressions.
		 */
		private RelativeLayout typemessage_act_part3 = null;
		/**
		 * The deep-test block; showShenDuCeSHI hides it when there is no CePin or when all three
		 * of its sub-parts turn out empty.
		 */
		private LinearLayout typemessage_act_part4 = null;
		/**
		 * The recent-news block, hidden by showLastListView when the drive-test list is empty or
		 * missing.
		 */
		private RelativeLayout typemessage_act_part5 = null;
		/**
		 * Together with showshenduceshipart22 this holds the four score rows, which
		 * showShenDuCeSHIPart2 shows or hides as a pair depending on whether a total score exists.
		 */
		private RelativeLayout showshenduceshipart21 = null;
		private LinearLayout showshenduceshipart22 = null;

		/**
		 * Scrolled only by the -1000 message, which flings it.
		 */
		private CustomScrollView scrollView = null;

		/**
		 * Opens the longer model list screen with the loaded detail, lists and pictures.
		 */
		private Button explain_edit_publish = null;
		/**
		 * Opens the longer news list screen; it carries the same data as explain_edit_publish plus
		 * the news lists.
		 */
		private Button morenews = null;
		/**
		 * Opens the owner-opinion screen; explain_detail_button2 opens the full test-detail
		 * screen.
		 */
		private Button explain_detail_button1 = null;
		private Button explain_detail_button2 = null;
		/**
		 * Sends the text typed in evaluationreport_mynote as a free opinion.
		 */
		private Button submit = null;
		/**
		 * Toggles the local favourite; its background is collection2 while the model is saved and
		 * collection1 otherwise.
		 */
		private Button typemessage_collection = null;
		/**
		 * Opens the picture grid, and typemessage_explain opens the illustrated picture viewer;
		 * both first check their list on the pool.
		 */
		private Button typemessage_search = null;
		private Button typemessage_explain = null;

		/**
		 * Bars for the four sub-scores, set through TypeMessageCeShiXiangQingAct.toProgress from
		 * the same strings the score labels below show.
		 */
		private ProgressBar evaluationreport_progress_line1l_progress = null;
		private ProgressBar evaluationreport_progress_line1r_progress = null;
		private ProgressBar evaluationreport_progress_line2l_progress = null;
		private ProgressBar evaluationreport_progress_line2r_progress = null;
		/**
		 * Labels showing each raw sub-score with "分" appended, e.g. a value of 8.5 becomes "8.5分".
		 */
		private TextView evaluationreport_progress_line1l_score = null;
		private TextView evaluationreport_progress_line1r_score = null;
		private TextView evaluationreport_progress_line2l_score = null;
		private TextView evaluationreport_progress_line2r_score = null;

		/**
		 * Progress view handed to the image loader with the cover picture, and hidden again in
		 * onDestroy.
		 */
		private MyProcessbar mMyProcessbar = null;

		/**
		 * Six rows of the first deep-test part: acceleration, test time, braking, place, road
		 * condition and fuel use, each written with its label prefix.
		 */
		private TextView evaluationreport_textline1R1 = null;
		private TextView evaluationreport_textline1R2 = null;

		private TextView evaluationreport_textline2R1 = null;
		private TextView evaluationreport_textline2R2 = null;

		private TextView evaluationreport_textline3R1 = null;
		private TextView evaluationreport_textline3R2 = null;

		/**
		 * Text for the strong points (red) and weak points (green), filled in
		 * showShenDuCeSHIPart3.
		 */
		private TextView evaluationreport_red_good = null;
		private TextView evaluationreport_green_bad = null;

		/**
		 * Title bar text, set from comment_titlebar2str once the layout exists.
		 */
		private TextView comment_titlebar2 = null;

		/**
		 * Eight impression buttons; initRelativeButtons also places them into mButton in the order
		 * 8,4,7,6,5,3,2,1, which is the order impressions are assigned in.
		 */
		private Button impressionreport_color8 = null;
		private Button impressionreport_color5 = null;
		private Button impressionreport_color3 = null;
		private Button impressionreport_color2 = null;
		private Button impressionreport_color7 = null;
		private Button impressionreport_color6 = null;
		private Button impressionreport_color1 = null;
		private Button impressionreport_color4 = null;

		/**
		 * Header lines for market price, guide price and launch date.
		 */
		private TextView typemessage_text1 = null;
		private TextView typemessage_text2 = null;
		private TextView typemessage_text4 = null;

		/**
		 * Heading of the deep-test block, built as the model name followed by "深度测试".
		 */
		private TextView cheshilable = null;

		/**
		 * Shows the number of models, e.g. "12款车型"; typemessage_type_count2 shows the picture
		 * count such as "|36张图".
		 */
		private TextView typemessage_type_count = null;
		private TextView typemessage_type_count2 = null;
		/** 品牌名称*/
		private String typeName = "";
		/**
		 * Title text kept from onCreate until loadContext can put it into comment_titlebar2.
		 */
		private String comment_titlebar2str = "";
		/** 车型的subId*/
		private String subId = "";
		private long starttime = -1;
		private long endtime = -1;
		/**
		 * Loop flag of MainThread; it is cleared as soon as 10001 is posted, so that message goes
		 * out only once.
		 */
		private boolean checkflag = true;
		/** volatile: MainThread polls it while the loaders count up, and must see their counts. */
		private volatile int finishthreadcount = 0;
		/** 是否滚动*/
		private boolean shouldscroll = false;
		
		/**
		 * Started in onCreate before the main load is queued, and interrupted in onDestroy.
		 */
		private MainThread mMainThread = null;
		/**
		 * References to the three load tasks: tujieListRefreshThread and tupianRefreshThread are
		 * created by the main task, mainRefreshThread by onCreate.
		 */
		private RefreshThread tujieListRefreshThread = null;
		private RefreshThread mainRefreshThread = null;
		private RefreshThread tupianRefreshThread = null;

		/**
		 * Index i of this array receives impression i of the detail, so its slot order, not the
		 * button numbers, decides which button shows which keyword.
		 */
		private Button[] mButton = null;

		/**
		 * Keyword of the impression button last tapped, taken from its tag; it arrives wrapped in
		 * double quotes, which submitClickOpinion strips before sending.
		 */
		String clickKeyword = "";
		/**
		 * Deep-test data taken from the detail by the main load; while it is null the deep-test
		 * block stays hidden.
		 */
		private CePin mCePin = null;
		
		// 表格和线线图
		private LinearLayout table;
		/**
		 * Chart overlay: table holds imgTable and tableTitle, the three image buttons pick a
		 * chart, and btnCancel hides it.
		 */
		private ImageView btnCancel,imgTable,baozhi,jiage,xiaoliang;
		/**
		 * Base chart addresses; the first and third end in "?" so "subid=" is appended directly,
		 * while jiageBURL already carries a parameter and gets "&subid=" instead.
		 */
		String baozhiBURL = "http://charts.example/car/ajax/getMiniimage.php?";//保值率
		String jiageBURL = "http://charts.example/car/ajax/getMiniimage.php?type=old";//价格走势
		String xiaoliangBURL = "http://charts.example/car/ajax/getXsImage.php?";//销量走势
		/**
		 * Chart caption, set by each showX method.
		 */
		private TextView tableTitle=null;
		
		/**
		 * The illustrated picture list, filled by the typemessage_explain load and handed on by
		 * goImageSwitcherForTuJieActivity; mPictureMessageList holds the ordinary picture list.
		 */
		private PictureMessageList nPictureMessageList = new PictureMessageList();
		/**
		 * Reply text from an opinion submit, or "发表失败" when it throws; written on a pool thread
		 * and shown by the handler's 1–8 branch only when non-empty.
		 */
		private String toast = "";
		/**
		 * Free text typed by the user; at submit time exactly one of keyword and clickKeyword is
		 * non-empty, which is how the submit task knows which one to send.
		 */
		private String keyword = "";
		/**
		 * Confirmation dialog for impression keywords; the tag of title holds the tapped button's
		 * number, "1" to "8", which the confirm button turns into the submit task id.
		 */
		Dialog pop ;
		View popView;
		TextView title;
		TextView title_explain;
		Button popqueding;
		Button popcancle;
		/** 跟随主线程发送的消息处理各种UI更新的逻辑*/
		private Handler refreshHander = new Handler()   
		{            
			// Runs on the main thread, since the Handler is created in a field initializer;
			// messages are dropped while isForceStop() is true, and onDestroy calls forceStop()
			// before it releases the views.
			public void handleMessage(Message msg) 
			{      
				if(!isForceStop())
				{
				
					dealUiUpdate(msg);
	
				}
			}
			
			/**处理UI更新的消息*/
			private void dealUiUpdate(Message msg) 
			{
				// what is either a resource id echoed back by a RefreshThread through
				// setMessageByID, or one of the fixed codes below; resource ids are large
				// generated values, so they do not meet the small literal codes.
				switch (msg.what) 
				{

					// Picture list loaded: fills the picture count and loads the cover image.
					case R.layout.picturemessage_list_activity:
					{
						showPicNum();
						dimissProgressDialog();
						break;
					}
					// Illustrated list loaded; nothing is drawn here, the list is only read when
					// its viewer is opened.
					case R.id.typemessage_explain:
					{
						dimissProgressDialog();
						break;
					}

					// Main detail loaded; loadContext must come first because it inflates the real
					// layout and finds every view that the following show methods write to.
					case R.layout.testtypemessage_act:
					{
						
						if(mPiCeDetail != null)
						{
							loadContext();
							showTopPartValue();
							showShenDuCeSHI();
							showTypeListView();
							showImpression();
							showLastListView();
							
							dimissProgressDialog();
						}
						else {
							typemessage_act_part2.setVisibility(View.GONE);
							typemessage_act_part4.setVisibility(View.GONE);
						}

						dimissProgressDialog();

						
						// 隐藏虚拟键盘
						evaluationreport_mynote.clearFocus();
						// The note field would otherwise keep focus and raise the soft keyboard
						// when the page first appears.
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(evaluationreport_mynote.getWindowToken(), 0);

						break;
					}

					// Posted by MainThread once all three loads have each counted themselves done.
					case 10001://三个加载线程都完成后调用
					{
						lastInitEvents();
						break;
					}

					// Posted by the pool check only after the picture list is known to be
					// non-empty; 10012 does the same for the illustrated list.
					case 10011:
					{
						Log.i("zx", "-----------goTypeMessagePictureNineGridAct"+System.currentTimeMillis());
						goTypeMessagePictureNineGridAct();
						break;
					}
					case 10012:
					{
						Log.i("zx", "-----------goImageSwitcherForTuJieActivity"+System.currentTimeMillis());
						goImageSwitcherForTuJieActivity();
						break;
					}

					case -1000://自动滑到平衡点位置
					{
						scrollView.fling(74);
						break;
					}
					
					// Shows the network prompt and records through SettingSharePreference that it
					// has been shown.
					case -10000://不能联网事的提示
					{
						messageNetForUser(context);
						SettingSharePreference.setHasShow(TypeMessageBaoGaoAct.this, true);
						break;
					}
					
					// Posted when a picture list is null or empty, instead of opening an empty
					// viewer.
					case -10011://没有数据
					case -10012://没有数据
					{
						messageUser2();
						break;
					}
					
					// An opinion submit finished; the note is cleared and the keyboard closed only
					// when text had been typed, and pop is dismissed in every case, including the
					// free-text submit that uses id 3.
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					{
						if(!"".equals(evaluationreport_mynote.getText().toString())){
							
							evaluationreport_mynote.setText("");
							closeKeyBorad();
						}
						
						if(!"".equals(toast)){
							ToastUtil.shortToast(context, toast);
						}
						pop.dismiss();
						dimissProgressDialog();
						break;
					}
					
					// Outcome of the favourite toggle: 1001 saved, -1001 the toggle threw, -1003
					// removed.
					case 1001://收藏成功
					{
						ToastUtil.shortToast(context, "收藏成功");
						typemessage_collection.setBackgroundResource(R.drawable.collection2);
						break;
					}
					
					case -1001://收藏失败
					{ToastUtil.shortToast(context, "收藏失败");break;}
					
					case -1003:
					{
						typemessage_collection.setBackgroundResource(R.drawable.collection1);break;
					}
					
				}
			}

			// Visibility follows car_list, the full list, while the rows drawn come from
			// fourcar_list.
			private void showTypeListView() 
			{
				if(car_list != null){
					int size = car_list.size();
					if(size > 0){
						initCartListView(typemessage_listviewl,context,fourcar_list);
						typemessage_act_part2.setVisibility(View.VISIBLE);
					}else {
						typemessage_act_part2.setVisibility(View.GONE);
					}
					
				}
				else {
					typemessage_act_part2.setVisibility(View.GONE);
				}
				
			}
			// The news block is gated on the drive-test list only; rows are then drawn from the
			// fivenews list.
			private void showLastListView() 
			{
				if(mPiCeDetail.mLastNewList != null){
					
					int size2 = mPiCeDetail.mLastNewList.getDrivetest().size();
					if(size2 > 0){
						// Called for its effect on the detail's news lists: its return value is
						// ignored and the rows below are read from the fivenews field.
						mPiCeDetail.mLastNewList.getFiveNew_list();
						
						initNewListView(new_listviewl,context,mPiCeDetail.mLastNewList.fivenews);
						typemessage_act_part5.setVisibility(View.VISIBLE);
					}
					else {
						typemessage_act_part5.setVisibility(View.GONE);
					}
				}
				else {
					typemessage_act_part5.setVisibility(View.GONE);
				}	
				
			}
		};

		/** 释放界面引用*/
		public void release() 
		{
			// Called last in onDestroy; each container loses its child views and every view
			// reference is dropped so the page's views no longer stay reachable from these fields.
			if(typemessage_act_part2 != null){
				typemessage_act_part2.removeAllViews();
			}
			typemessage_act_part2 = null;
			
			if(typemessage_act_part3 != null){
				typemessage_act_part3.removeAllViews();
			}
			typemessage_act_part3 = null;
			
			if(showshenduceshipart1r != null){
				showshenduceshipart1r.removeAllViews();
			}
			showshenduceshipart1r = null;
			
			if(typemessage_act_part4 != null){
				typemessage_act_part4.removeAllViews();
			}
			typemessage_act_part4 = null;
			
			if(showshenduceshipart22 != null){
				showshenduceshipart22.removeAllViews();
			}
			showshenduceshipart22 = null;
			
			if(showshenduceshipart1l != null){
				showshenduceshipart1l.removeAllViews();
			}
			showshenduceshipart1l = null;
						
			typemessage_act_part5 = null;
			showshenduceshipart21 = null;
			scrollView = null;
			explain_edit_publish = null;
			morenews = null;
			explain_detail_button1 = null;
			explain_detail_button2 = null;
			submit = null;
			evaluationreport_progress_line1l_progress = null;
			evaluationreport_progress_line1r_progress = null;
			evaluationreport_progress_line2l_progress = null;
			evaluationreport_progress_line2r_progress = null;
			evaluationreport_progress_line1l_score = null;
			evaluationreport_progress_line1r_score = null;
			evaluationreport_progress_line2l_score = null;
			evaluationreport_progress_line2r_score = null;
			typemessage_item_pic = null;
			mMyProcessbar = null;
			evaluationreport_textline1R1 = null;
			evaluationreport_textline1R2 = null;
			evaluationreport_textline2R1 = null;
			evaluationreport_textline2R2 = null;
			evaluationreport_textline3R1 = null;
			evaluationreport_textline3R2 = null;
			evaluationreport_red_good = null;
			evaluationreport_green_bad = null;
			comment_titlebar2 = null;
			typemessage_text1 = null;
			typemessage_text2 = null;
			typemessage_text4 = null;
			cheshilable = null;
			typemessage_type_count = null;
			typemessage_type_count2 = null;
			typeName = "";
			
			popView = null;
			pop = null;
			title = null;
			title_explain = null;
			popqueding = null;
			popcancle = null;

		}
		
		/**
		 * synchronized because the three loads run on different pool threads and ++ is a
		 * read-modify-write; without the lock two increments could collapse into one and
		 * MainThread would never see three.
		 */
		public synchronized void addCountThread()
		{
			finishthreadcount++;
		}
		
		/**
		 * Order matters here: the pool and the image loader must exist before any task is queued,
		 * and MainThread starts before the main load so it is already watching the counter.
		 */
		public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			pool = Executors.newFixedThreadPool(10);
			mAsyncImageLoader = new AsyncImageLoader();
			simpleProgressDialog(context, "");
			ScreenInfo.setScreenInfo(this);
			mDataService = new DataService(context);
			// The model chosen on the previous screen; without it the activity closes at once and
			// no thread or task is started.
			mModelOrPrice = (ModelOrPrice) ApplicationSession.getRequestParameter("item");
			if ( mModelOrPrice == null) {
				finish();
			}
			else {
				typeName = mModelOrPrice.getCname();
				subId = mModelOrPrice.getSubid();
				comment_titlebar2str = mModelOrPrice.getCname();
				mJsonParser = JsonParser.getInstance();
				// 初始化界面
				setContentView(R.layout.blank);
				mMainThread =new MainThread();
				mMainThread.start();//添加一个新的后台线程
				mainRefreshThread = new RefreshThread(R.layout.testtypemessage_act);
				pool.execute(mainRefreshThread);
			}
			
		}
		
		/**
		 * 完全加载
		 */
		public void loadContext() 
		{
			// The view lookups and listener wiring run only on the first call, detected by
			// typemessage_listviewl still being null.
			setContentView(R.layout.testtypemessage_act);
			if(typemessage_listviewl == null){
				comment_titlebar2 = (TextView) findViewById(R.id.title);
				comment_titlebar2.setText(comment_titlebar2str);
				
				typemessage_text1 = (TextView) findViewById(R.id.typemessage_text1);
				typemessage_text2 = (TextView) findViewById(R.id.typemessage_text2);
				typemessage_text4 = (TextView) findViewById(R.id.typemessage_text4);
				typemessage_type_count = (TextView) findViewById(R.id.typemessage_type_count);
				typemessage_type_count2 = (TextView) findViewById(R.id.typemessage_type_count2);
				
				typemessage_item_pic = (ImageView) findViewById(R.id.typemessage_item_pic);
				mMyProcessbar = (MyProcessbar) findViewById(R.id.progress);
				cheshilable = (TextView) findViewById(R.id.cheshilable);
				cheshilable.setText(typeName + "深度测试");
				// Must run before initAllListeners, since it finds the search, explain and
				// impression buttons those listeners attach to, and builds the popup.
				initRelativeButtons();
				typemessage_listviewl = (LinearLayout) findViewById(R.id.typemessage_listviewl);
				new_listviewl = (LinearLayout) findViewById(R.id.new_listviewl);
				
				back = (Button) findViewById(R.id.back);
				typemessage_collection = (Button) findViewById(R.id.typemessage_collection);
				explain_edit_publish = (Button) findViewById(R.id.explain_edit_publish);
				morenews = (Button) findViewById(R.id.morenews);
				explain_detail_button1 = (Button) findViewById(R.id.explain_detail_button1);
				submit = (Button) findViewById(R.id.submit);
				explain_detail_button2 = (Button) findViewById(R.id.explain_detail_button2);
				
				//显示图形
				baozhi=(ImageView) findViewById(R.id.btn_baozhilv);
				jiage=(ImageView) findViewById(R.id.btn_jiagezoushi);
				xiaoliang=(ImageView) findViewById(R.id.btn_xiaoliangzoushi);
			    
				//表格内容
				table=(LinearLayout) findViewById(R.id.linearlayout_show_car_data_table);
				btnCancel=(ImageView) findViewById(R.id.image_cancel_table);
				imgTable=(ImageView) findViewById(R.id.image_car_data_table);
				tableTitle=(TextView) findViewById(R.id.text_table_title);
				
				// Finds the six first-part text rows; the rest of the deep-test views are found
				// later by showShenDuCeSHI.
				findtableViews();
				
				initAllListeners();
			}
		}
		/**
		 * Attaches this activity as the click listener of every button on the page; the favourite
		 * button gets the listener either way, and its saved state only changes its background to
		 * collection2.
		 */
		private void initAllListeners() 
		{
			
				impressionreport_color8.setOnClickListener(this);
				impressionreport_color5.setOnClickListener(this);
				impressionreport_color3.setOnClickListener(this);
				impressionreport_color2.setOnClickListener(this);
				impressionreport_color7.setOnClickListener(this);
				impressionreport_color6.setOnClickListener(this);
				impressionreport_color1.setOnClickListener(this);
				impressionreport_color4.setOnClickListener(this);
				back.setOnClickListener(this);
				String id = mModelOrPrice.getSubid();
				if(!mDataService.hasModelOrPrice(id))   
				{ 
					 typemessage_collection.setOnClickListener(this);
				}
				else {
					typemessage_collection.setOnClickListener(this);
					typemessage_collection.setBackgroundResource(R.drawable.collection2);
				}
				submit.setOnClickListener(this);
				explain_detail_button1.setOnClickListener(this);
				explain_detail_button2.setOnClickListener(this);
				typemessage_search.setOnClickListener(this);
				typemessage_explain.setOnClickListener(this);
				typemessage_item_pic.setOnClickListener(this);
				explain_edit_publish.setOnClickListener(this);
				morenews.setOnClickListener(this);
				
				// Row listeners gate their clicks on canrun; here and in lastInitEvents every
				// registered row is enabled.
				for (CarItemselect item : caritemlistener) {
					item.setCanRun(true);
				}
				for (NewItemselect nitem : newitemlistener) {
					nitem.setCanRun(true);
				}
				
				baozhi.setOnClickListener(this);
				jiage.setOnClickListener(this);
				xiaoliang.setOnClickListener(this);
				btnCancel.setOnClickListener(this);
			
		}
		/**
		 * Runs on 10001 after all three loads; it attaches the listener again to the buttons that
		 * need loaded data and enables every model and news row.
		 */
		private void lastInitEvents() 
		{
			
			explain_detail_button1.setOnClickListener(this);
			explain_detail_button2.setOnClickListener(this);
			typemessage_search.setOnClickListener(this);
			typemessage_explain.setOnClickListener(this);
			typemessage_item_pic.setOnClickListener(this);
			explain_edit_publish.setOnClickListener(this);
			morenews.setOnClickListener(this);
			
			for (CarItemselect item : caritemlistener) {
				item.setCanRun(true);
			}
			for (NewItemselect nitem : newitemlistener) {
				nitem.setCanRun(true);
			}
			
		}
		
		private void initRelativeButtons() 
		{
			scrollView = (CustomScrollView) findViewById(R.id.ScrollView);
			typemessage_act_part3 = (RelativeLayout) findViewById(R.id.typemessage_act_part3);
			typemessage_act_part5 = (RelativeLayout) findViewById(R.id.typemessage_act_part5);
			
			typemessage_act_part2 = (LinearLayout) findViewById(R.id.typemessage_act_part2);//显示车型
			
			typemessage_act_part4 = (LinearLayout) findViewById(R.id.typemessage_act_part4);
			
			typemessage_titlebar = (RelativeLayout) findViewById(R.id.typemessage_titlebar);
			evaluationreport_mynote = (EditText) findViewById(R.id.evaluationreport_mynote);
					
			showshenduceshipart21 = (RelativeLayout) findViewById(R.id.showshenduceshipart21);
			showshenduceshipart22 = (LinearLayout) findViewById(R.id.showshenduceshipart22);
			
			typemessage_search = (Button) findViewById(R.id.typemessage_search);
			typemessage_explain = (Button) findViewById(R.id.typemessage_explain);
			
			// The slots are filled in the order 8,4,7,6,5,3,2,1, so the first impression lands on
			// impressionreport_color8 and the last possible one on impressionreport_color1.
			mButton = new Button[8];
			impressionreport_color8 = (Button) findViewById(R.id.impressionreport_color8);
			impressionreport_color5 = (Button) findViewById(R.id.impressionreport_color5);
			impressionreport_color3 = (Button) findViewById(R.id.impressionreport_color3);
			impressionreport_color2 = (Button) findViewById(R.id.impressionreport_color2);
			impressionreport_color7 = (Button) findViewById(R.id.impressionreport_color7);
			impressionreport_color6 = (Button) findViewById(R.id.impressionreport_color6);
			impressionreport_color1 = (Button) findViewById(R.id.impressionreport_color1);
			impressionreport_color4 = (Button) findViewById(R.id.impressionreport_color4);
			
			mButton[0] = impressionreport_color8;
			mButton[1] = impressionreport_color4;
			mButton[2] = impressionreport_color7;
			mButton[3] = impressionreport_color6;
			mButton[4] = impressionreport_color5;
			mButton[5] = impressionreport_color3;
			mButton[6] = impressionreport_color2;
			mButton[7] = impressionreport_color1;
			initPopupMenu();//初始化弹出窗口
		}
		
		private RelativeLayout liangdianbuzu1 = null;
		private RelativeLayout liangdianbuzu2 = null;
		private RelativeLayout liangdianbuzu3 = null;
		/**
		 * The three liangdianbuzu rows are hidden together when both strong and weak points are
		 * empty.
		 */
		private void findShenDuCeSHIViews() 
		{
			evaluationreport_red_good = (TextView) findViewById(R.id.evaluationreport_red_good);
			evaluationreport_green_bad = (TextView) findViewById(R.id.evaluationreport_green_bad);
			
			liangdianbuzu1 = (RelativeLayout) findViewById(R.id.liangdianbuzu1);
			liangdianbuzu2 = (RelativeLayout) findViewById(R.id.liangdianbuzu2);
			liangdianbuzu3 = (RelativeLayout) findViewById(R.id.liangdianbuzu3);
			
			evaluationreport_progress_line1l_progress = (ProgressBar) findViewById(R.id.evaluationreport_progress_line1l_progress);
			evaluationreport_progress_line1r_progress = (ProgressBar) findViewById(R.id.evaluationreport_progress_line1r_progress);
			evaluationreport_progress_line2l_progress = (ProgressBar) findViewById(R.id.evaluationreport_progress_line2l_progress);
			evaluationreport_progress_line2r_progress = (ProgressBar) findViewById(R.id.evaluationreport_progress_line2r_progress);
			
			evaluationreport_progress_line1l_score = (TextView) findViewById(R.id.evaluationreport_progress_line1l_score);
			evaluationreport_progress_line1r_score = (TextView) findViewById(R.id.evaluationreport_progress_line1r_score);
			evaluationreport_progress_line2l_score = (TextView) findViewById(R.id.evaluationreport_progress_line2l_score);
			evaluationreport_progress_line2r_score = (TextView) findViewById(R.id.evaluationreport_progress_line2r_score);
		}
		private void findtableViews() 
		{
			evaluationreport_textline1R1 = (TextView) findViewById(R.id.evaluationreport_textline1R1);
			evaluationreport_textline1R2 = (TextView) findViewById(R.id.evaluationreport_textline1R2);

			evaluationreport_textline2R1 = (TextView) findViewById(R.id.evaluationreport_textline2R1);
			evaluationreport_textline2R2 = (TextView) findViewById(R.id.evaluationreport_textline2R2);

			evaluationreport_textline3R1 = (TextView) findViewById(R.id.evaluationreport_textline3R1);
			evaluationreport_textline3R2 = (TextView) findViewById(R.id.evaluationreport_textline3R2);
		}
		/** 初始化弹出菜单，并设置弹出界面的监听*/
		private void initPopupMenu()
		{
			// Built only once; later calls find popView set and return.
			if(popView == null)
			{				
				popView = this.getLayoutInflater()
						.inflate(R.layout.submit_popup, null);
				pop = new Dialog(this,R.style.customer);
				pop.setCanceledOnTouchOutside(true);
				pop.requestWindowFeature(Window.FEATURE_NO_TITLE);
				pop.setContentView(popView);
				// Back dismisses the dialog; true is returned for every key, so the dialog view
				// consumes all keys that reach it.
				popView.setOnKeyListener(new View.OnKeyListener()
				{

					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) 
					{
						switch(keyCode)
						{
						case KeyEvent.KEYCODE_BACK:
							pop.dismiss();
							break;
							
						}
						return true;
					}
					
				});
				title = (TextView)popView.findViewById(R.id.title);
				title_explain = (TextView)popView.findViewById(R.id.title_explain);
				popqueding = (Button)popView.findViewById(R.id.popqueding);
				popqueding.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v) 
					{
						// The tag is set to "1"–"8" by onClick before pop.show, so item becomes
						// the submit task id that the 1–8 branches of RefreshThread and the
						// handler expect.
						int item = Integer.parseInt(""+title.getTag());
						submitClickOpinion(item);
					}
				});
				popcancle = (Button)popView.findViewById(R.id.popcancle);
				popcancle.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v) 
					{
						pop.dismiss();
					}
				});
			}
		}

		/** 发表关键字评论线程 */
		private void submitClickOpinion(int item) 
		{
			// Strips the quotes that showImpression wraps around each tag, e.g. "\"X\"" becomes X;
			// keyword is cleared so the submit task sends clickKeyword.
			clickKeyword = clickKeyword.replace("\"", "");
			keyword = "";
			simpleProgressDialog(context, "提交中...");
			pool.execute(new RefreshThread(item));
		}
		
		/** 发表编辑评论线程 */
		private void submitEditOpinion(int item) 
		{
			// clickKeyword is cleared so the submit task sends this text; id 3 from the submit
			// button selects the shared 1–8 branch.
			keyword = evaluationreport_mynote.getText().toString().trim();
			clickKeyword = "";
			if (keyword == null || "".equals(keyword)) {
				ToastUtil.shortToast(context, "内容不能为空！");
			} else {
				
				char[] key = keyword.toCharArray();
				int keynum = key.length;
				
				// Limit counts chars after trimming: four or five characters pass, six or more are
				// rejected with a toast and nothing is sent.
				if(keynum > 5){
					
					ToastUtil.shortToast(context, "关键字最多5个");
				}
				else {

					simpleProgressDialog(context, "提交中...");
					pool.execute(new RefreshThread(item));
				}
				
			}
			
		}

		public void initListView(ListView listview,TypeMessageListAdapter mTypeMessageListAdapter) 
		{
			
			 // Utility then sizes the list's height from its children, passing 9.
			 listview.setAdapter(mTypeMessageListAdapter);
			 Utility.setListViewHeightBasedOnChildren(listview,9);
		}
		
		// 绑定listview事件
		public void bindCarTypeListViewEvent(ListView listview)
		{
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) 
				{
					// 点击事件处理
					gotoCarParameterDetailPage(position);
				}

				

				/**
				 * 跳转到车型参数页面
				 * 
				 * @param 位置索引
				 */
				private void gotoCarParameterDetailPage(int position) 
				{
					
					// position indexes fourcar_list, so this list's adapter must show the same
					// rows in the same order.
					String Car_id = fourcar_list.get(position).getCar_id();
					
					if(car_list != null){
						
						// The count passed on is the full model count as text, e.g. 12 models give
						// "12", or "0" when the list is missing.
						mPictureMessageList.setTypeNum(""+car_list.size());
					}
					else {
						mPictureMessageList.setTypeNum("0");
					}
					
					mPictureMessageList.setCarid(Car_id);
					
					ApplicationSession.setRequestParameter("mPictureMessageList", mPictureMessageList);
					ForwardsUtil.forwardsNext(CarParameterDetailPage.class, context);
				}

			
			});

		}
		
		/**
		 * 更新 listview
		 * 
		 * @param mTypeMessageListAdapter
		 */
		public void updateListView(TypeMessageListAdapter mTypeMessageListAdapter) 
		{
			mTypeMessageListAdapter.notifyDataSetChanged();
		}

		public void messageUser2() {
			// Plain dialog that tells the user there is no data; its only button closes it.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);  
	    	
	    	builder.setMessage("没有数据");  
	    	builder.setTitle("友情提示");  
	    	builder.setPositiveButton("确定",  
	    	  new DialogInterface.OnClickListener() {  
	    	   public void onClick(DialogInterface dialog, int which) {  
	    	    dialog.dismiss();  
	    	    
	    	   }  
	    	  });  
	    	builder.create().show();
		}

		@Override
		public void onClick(View v) 
		{
			switch (v.getId()) 
			{
			case R.id.back: 
			{
				finish();
				break;
			}
			// Each impression case sets the popup background to the button's colour, copies the
			// button's label as title, stores its quoted tag in clickKeyword and tags title with
			// the button's own number for the confirm button.
			case R.id.impressionreport_color8:
			{
				popView.setBackgroundResource(R.drawable.bcolorb8);
				title.setText(impressionreport_color8.getText());
				String keyword8 = (String) impressionreport_color8.getTag();
				clickKeyword = keyword8;
				title_explain.setText("您是否将"+keyword8+"作为您的评价");
				title.setTag("8");
				pop.show();
				break;
			}
			case R.id.impressionreport_color5:
			{
				popView.setBackgroundResource(R.drawable.bcolorb5);
				title.setText(impressionreport_color5.getText());
				String keyword5 = (String) impressionreport_color5.getTag();
				clickKeyword  = keyword5;
				
				title_explain.setText("您是否将"+keyword5+"作为您的评价");
				
				title.setTag("5");
				pop.show();
				break;
			}
			case R.id.impressionreport_color3:
			{
				popView.setBackgroundResource(R.drawable.bcolorb3);
				title.setText(impressionreport_color3.getText());
				String keyword3 = (String) impressionreport_color3.getTag();
				clickKeyword = keyword3;
				title_explain.setText("您是否将"+keyword3+"作为您的评价");
				title.setTag("3");
				pop.show();
				break;
			}
			case R.id.impressionreport_color2:
			{
				popView.setBackgroundResource(R.drawable.bcolorb2);
				title.setText(impressionreport_color2.getText());
				String keyword2 = (String) impressionreport_color2.getTag();
				clickKeyword = keyword2;
				title_explain.setText("您是否将"+keyword2+"作为您的评价");
				title.setTag("2");
				pop.show();
				break;
			}
			case R.id.impressionreport_color7:
			{
				popView.setBackgroundResource(R.drawable.bcolorb7);
				title.setText(impressionreport_color7.getText());
				String keyword7 = (String) impressionreport_color7.getTag();
				clickKeyword = keyword7;
				title_explain.setText("您是否将"+keyword7+"作为您的评价");
				title.setTag("7");
				pop.show();
				break;
			}
			case R.id.impressionreport_color6:
			{
				popView.setBackgroundResource(R.drawable.bcolorb6);
				title.setText(impressionreport_color6.getText());
				String keyword6 = (String) impressionreport_color6.getTag();
				clickKeyword = keyword6;
				title_explain.setText("您是否将"+keyword6+"作为您的评价");
				title.setTag("6");
				pop.show();
				break;
			}
			case R.id.impressionreport_color1:
			{
				popView.setBackgroundResource(R.drawable.bcolorb1);
				title.setText(impressionreport_color1.getText());
				String keyword1 = (String) impressionreport_color1.getTag();
				clickKeyword = keyword1;
				title_explain.setText("您是否将"+keyword1+"作为您的评价");
				title.setTag("1");
				pop.show();
				break;
			}
			case R.id.impressionreport_color4:
			{
				
				popView.setBackgroundResource(R.drawable.bcolorb4);
				title.setText(impressionreport_color4.getText());
				String keyword4 = (String) impressionreport_color4.getTag();
				clickKeyword = keyword4;
				title_explain.setText("您是否将"+keyword4+"作为您的评价");
				title.setTag("4");
				pop.show();
				break;
			}
			case R.id.submit:
			{
				// Fixed id 3; any of 1 to 8 reaches the same submit branch.
				submitEditOpinion(3);
				
				break;
			}
			case R.id.typemessage_collection:
			{
				 // The save or delete runs on the pool; the result comes back as 1001, -1003 or
				 // -1001.
				 pool.execute(new RefreshThread(R.id.typemessage_collection));
				
			    break;
			}
			case R.id.image_cancel_table:
			{
				disTable();
				break;
			}

			case R.id.typemessage_search:
			{
				// The picture list is checked on the pool before the grid opens; the explain
				// button and the image below follow the same path.
				pool.execute(new RefreshThread(10011));
				shouldscroll = true;
				break;
			}
			case R.id.typemessage_explain:
			{
				pool.execute(new RefreshThread(10012));
				shouldscroll = true;
				break;
			}
			case R.id.typemessage_item_pic:
			{
				
				pool.execute(new RefreshThread(10011));
				shouldscroll = true;
				break;
			}
			case R.id.explain_edit_publish:
			{
				// Bundles the detail, model list, picture list, small image and name, and hands
				// them to the next screen through ApplicationSession.
				PinCheBaoGaoShuJu mPinCheBaoGaoShuJu = new PinCheBaoGaoShuJu();
				mPinCheBaoGaoShuJu.setmPiCeDetail(mPiCeDetail);
				mPinCheBaoGaoShuJu.setCar_list(car_list);
				mPinCheBaoGaoShuJu.setmPictureMessageList(mPictureMessageList);
				mPinCheBaoGaoShuJu.setSmallPic(mPiCeDetail.getSubbrand_data().getImage());
				mPinCheBaoGaoShuJu.setTypeName(typeName);
				 // 点击事件处理
				
				ApplicationSession.setRequestParameter("mPinCheBaoGaoShuJu", mPinCheBaoGaoShuJu);
				ForwardsUtil.forwardsNext(TypeMessageMoreTypeListAct.class, context);
				break;
			}
			
			case R.id.explain_detail_button1:
			{
				// The current model is attached to the detail before the detail is passed on under
				// "item".
				mPiCeDetail.setTempModelOrPrice(mModelOrPrice);
				ApplicationSession.setRequestParameter("item", mPiCeDetail);
				ForwardsUtil.forwardsNext(TypeMessageKouBeiAct.class, context);
				break;
			}
			case R.id.explain_detail_button2:
			{
				mPiCeDetail.setTitle(typeName);
				mPiCeDetail.setSubId(subId);
				if( mPiCeDetail != null )
				{
					ApplicationSession.setRequestParameter("mPiCeDetail", mPiCeDetail);
					ForwardsUtil.forwardsNext(TypeMessageCeShiXiangQingAct.class, context);
				}
				else {
					ToastUtil.shortToast(context, "没有测试信息");
				}
				break;
			}
			
			case R.id.morenews:
			{

				PinCheBaoGaoShuJu mPinCheBaoGaoShuJu = new PinCheBaoGaoShuJu();
				mPinCheBaoGaoShuJu.setmPiCeDetail(mPiCeDetail);
				mPinCheBaoGaoShuJu.setCar_list(car_list);
				mPinCheBaoGaoShuJu.setmLastNewList(mPiCeDetail.mLastNewList);
				mPinCheBaoGaoShuJu.setmPictureMessageList(mPictureMessageList);
				mPinCheBaoGaoShuJu.setSmallPic(mPiCeDetail.getSubbrand_data().getImage());
				mPinCheBaoGaoShuJu.setTypeName(typeName);
				 // 点击事件处理
				
				ApplicationSession.setRequestParameter("mPinCheBaoGaoShuJu", mPinCheBaoGaoShuJu);
				ForwardsUtil.forwardsNext(TypeMessageMoreNewListAct.class, context);
				break;
			}
			//设置图形
			case R.id.btn_baozhilv:
			{
				// Each chart button shows the overlay with its chart and switches its own image to
				// the pressed state.
				showBaozl();
				break;
			}
			case R.id.btn_xiaoliangzoushi:
			{
				showXiaoliang();
				break;
			}
			case R.id.btn_jiagezoushi:
			{
				showJiage();
				break;
			}
			default:
				break;
			}
		}
		
		//显示图形----------------------------------------------
		private void showBaozl(){
			//转化URL给表格显示
			String url=baozhiBURL+"subid="+subId+"&width=300&height=200";
			table.setVisibility(View.VISIBLE);
			mAsyncImageLoader.getTableItem(context, url, imgTable);
			tableTitle.setText(typeName+" 保值率");
			baozhi.setImageResource(R.drawable.btn_baozhilv_pressed);
		}
		
		private void showJiage(){
			table.setVisibility(View.VISIBLE);
			// The base already carries a parameter, so this one joins with "&subid=" instead.
			String url=jiageBURL+"&subid="+subId+"&width=300&height=200";
			table.setVisibility(View.VISIBLE);
			mAsyncImageLoader.getTableItem(context, url, imgTable);
			tableTitle.setText("二手 "+typeName+" 价格走势");
			jiage.setImageResource(R.drawable.btn_jiagezoushi_pressed);
		}
		
		private void showXiaoliang(){
			table.setVisibility(View.VISIBLE);
			String url=xiaoliangBURL+"subid="+subId+"&width=300&height=200";
			table.setVisibility(View.VISIBLE);
			mAsyncImageLoader.getTableItem(context, url, imgTable);
			tableTitle.setText("销量走势（单位 ： 万辆）");
			xiaoliang.setImageResource(R.drawable.btn_xiaoliangzhoushi_pressed);
		}
		
		/**
		 * Hides the chart and returns all three chart buttons to their unpressed images.
		 */
		private void disTable(){
			table.setVisibility(View.GONE);
			baozhi.setImageResource(R.drawable.btn_baozhilv);
			jiage.setImageResource(R.drawable.btn_jiagezoushi);
			xiaoliang.setImageResource(R.drawable.btn_xiaoliangzoushi);
		}
		//结束显示图形------------------------------------------------------------------------------------------

		private void goTypeMessagePictureNineGridAct() {
			
			// The grid screen reads the picture list from ApplicationSession under this key.
			ApplicationSession.setRequestParameter("mPictureMessageList", mPictureMessageList);
			ForwardsUtil.forwardsNext(TypeMessagePictureNineGridAct.class, context);
		}
		
		private void goImageSwitcherForTuJieActivity() {
			// Same key as the grid, but it carries the illustrated list nPictureMessageList.
			ApplicationSession.setRequestParameter("mPictureMessageList", nPictureMessageList);
			ForwardsUtil.forwardsNext(ImageSwitcherForTuJieActivity.class, context);
			
		}
		
		/**
		 * Runs on a pool thread; posts 10011 to open the grid only when the picture list has
		 * items, otherwise -10011 for the no-data dialog.
		 */
		private void beforeGoImageSwitcherForNiNeActivity() {
			if(mPictureMessageList != null){
				
				if(mPictureMessageList.getData().size()>0){
					
					sendMessageByID(10011);
				}
				else {
					sendMessageByID(-10011);
				}
			}
			else {
				sendMessageByID(-10011);
			}
		
		}
		
		/**
		 * Posts 10012 only when nPictureMessageList and its data both exist and hold at least one
		 * item; every other case posts -10012.
		 */
		private void beforeGoImageSwitcherForTuJieActivity() 
		{
			Log.i("zx", "-----------beforeGoImageSwitcherForTuJieActivity begin"+System.currentTimeMillis());
			if(nPictureMessageList != null){
				
				if(nPictureMessageList.getData() != null){
					
					if(nPictureMessageList.getData().size()>0){
						
						sendMessageByID(10012);
						Log.i("zx", "-----------beforeGoImageSwitcherForTuJieActivity end"+System.currentTimeMillis());
					}
					else {
						sendMessageByID(-10012);
					}
				}
				else {
					sendMessageByID(-10012);
				}
				
			}
			else {
				sendMessageByID(-10012);
			}
		
		}
		
		private void sendMessageByID(int dealID) 
		{
			// Safe to call from pool threads: the message is queued to refreshHander and handled
			// on the main thread.
			Message msg = new Message();
			msg.what = dealID;
			refreshHander.sendMessage(msg);
		}
		
		/**
		 * 每次重新恢复的时候刷新收藏按钮的状态
		 */
		protected void onRestart() 
		{
			super.onRestart();
			// Until the page has loaded the button isn't found; loadContext sets its state then.
			if(typemessage_collection == null)
			{
				return;
			}
			// The saved state is read again on every return to this screen, so the background
			// follows the stored favourite.
			String id = mModelOrPrice.getSubid();
			if(!mDataService.hasModelOrPrice(id)) 
			{
				typemessage_collection.setBackgroundResource(R.drawable.collection1);
			}
			else 
			{
				typemessage_collection.setBackgroundResource(R.drawable.collection2);
			}
		}
		
		/** 关闭键盘事件处理 */
		private void closeKeyBorad() 
		{
			// Hides the keyboard after 200 ms on the Timer's own thread; the task cancels its
			// Timer so the timer thread ends after this one run.
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() 
			{
				public void run() 
				{
					timer.cancel();
					// 得到InputMethodManager的实例
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
				}
				
			}, 200);
		}

		/**
		 * 刷新顶部的车型信息
		 */
		private void showTopPartValue() 
		{
			
			// E.g. 12 models give "12款车型", followed by the three header lines, each with its label
			// prefix.
			PiCeDetailPart nPiCeDetailPart = mPiCeDetail.getSubbrand_data();
			
			typemessage_type_count.setText(""+mPiCeDetail.getCar_list().size() + "款车型");
			
			typemessage_text1.setText("市场价:"+nPiCeDetailPart.getAct_price());
			typemessage_text2.setText("指导价:"+nPiCeDetailPart.getPrice_area());
			typemessage_text4.setText("上市时间:"+nPiCeDetailPart.getMarket_report());
		}
		private void showPicNum()
		{
			list = mPictureMessageList.getData();
			// E.g. 36 pictures give "|36张图"; the cover image loads only when there is at least one
			// picture and the focus image array is non-empty.
			int picNum = mPictureMessageList.getData().size();
			typemessage_type_count2.setText("|"+picNum+"张图");
			if( picNum > 0 && mPiCeDetail.subbrand_data.getFocus_img_listsArray() != null
					&& mPiCeDetail.subbrand_data.getFocus_img_listsArray().length > 0){
				
				mAsyncImageLoader.getRoundLogoItem(context, mPiCeDetail.subbrand_data.getFocus_img_listsArray()[0],
										typemessage_item_pic,mMyProcessbar);
			}
		}
		
		

		/**
		 * 给impressions赋值并显示
		 */
		private void showImpression() 
		{
			if( mPiCeDetail != null ){
				
				int datesize = mPiCeDetail.impressions.size();
				
				if( datesize >0 ){
					
					// At most eight impressions are shown; with five, buttons 0–4 are filled and
					// 5–7 are hidden, and any past the eighth are ignored.
					for (int i = 0; i < 8; i++) {
						if( i < datesize ){
							mButton[i].setText(mPiCeDetail.impressions.get(i).keyword + "\n" + mPiCeDetail.impressions.get(i).percent + "%");
							// The quotes around the keyword are removed again by
							// submitClickOpinion before submit.
							mButton[i].setTag("\"" + mPiCeDetail.impressions.get(i).keyword + "\"");// 自定义的属性传keyword到监听函数
							// Each impression supplies its own button height, width and font size.
							mButton[i].getLayoutParams().height = mPiCeDetail.impressions.get(i).getHeight();
							mButton[i].getLayoutParams().width = mPiCeDetail.impressions.get(i).getWidth();
							mButton[i].setTextSize(mPiCeDetail.impressions.get(i).getFontSize());
						}
						else 
						{
							mButton[i].setVisibility(View.GONE);
						}
					}
				}
				else 
				{
					typemessage_act_part3.setVisibility(View.GONE);
				}
				
			}
			else 
			{
				typemessage_act_part3.setVisibility(View.GONE);
			}
								
		}
		
		/**
		 * Data lists are cleared first, then forceStop makes the handler and pending tasks skip
		 * their work, the image loader and MainThread are stopped, shutdownNow interrupts running
		 * pool tasks, and release drops the views last.
		 */
		protected void onDestroy() 
		{
			super.onDestroy();
			
			if(mMyProcessbar != null){
				mMyProcessbar.setVisibility(View.GONE);
			}
			
			if(typemessage_item_pic != null){
				typemessage_item_pic.setImageBitmap(null);
				typemessage_item_pic.invalidate();
			}
			mPictureMessageList.data.clear();
			mPictureMessageList = null;
			
			mPiCeDetail.mLastNewList.drivetest.clear();
			mPiCeDetail.mLastNewList.use.clear();
			mPiCeDetail.mLastNewList.productnews.clear();
			mPiCeDetail.mLastNewList.information.clear();
			mPiCeDetail.mLastNewList.fivenews.clear();
			mPiCeDetail.mLastNewList = null;
			
			mPiCeDetail.car_list.clear();
			mPiCeDetail.getFourCar_list().clear();
			mPiCeDetail = null;
			forceStop();
			
			mAsyncImageLoader.clearImageMap();
			mAsyncImageLoader.shutdownThreadPool();
			// No thread was started when onCreate found no model.
			if(mMainThread != null){
				mMainThread.interrupt();
			}
			
			pool.shutdownNow();
			
			release();
			
			Log.v("", "onDestroy");
		}
		
		private void showShenDuCeSHI() 
		{
			// Each of the three parts adds one to hiddeCount when its data is empty, so a count of
			// 3 means nothing in the block is worth showing.
			findShenDuCeSHIViews();
			
			if(mCePin != null){

				// The block is drawn only when mCePin does not equal the string form of a freshly
				// built CePin; equal means the data carries no deep test.
				if(!mCePin.equals((new CePin()).toString())){
					
					showShenDuCeSHIPart1();
					showShenDuCeSHIPart2();
					showShenDuCeSHIPart3();
					
					if (hiddeCount == 3) 
					{
						typemessage_act_part4.setVisibility(View.GONE);
					}
					else 
					{
						typemessage_act_part4.setVisibility(View.VISIBLE);
					}
				}
				else {
					typemessage_act_part4.setVisibility(View.GONE);
				}
				
			}
			else {
				
				typemessage_act_part4.setVisibility(View.GONE);
			}
			
		}
		private void showShenDuCeSHIPart3() 
		{
			// The three rows are hidden only when both texts are empty; if just one is empty the
			// other is still written.
			if("".equals(mCePin.getLiangdian()) && "".equals(mCePin.getBuzu()) ){

				liangdianbuzu1.setVisibility(View.GONE);
				liangdianbuzu2.setVisibility(View.GONE);
				liangdianbuzu3.setVisibility(View.GONE);
				
				hiddeCount++;
			}
			else 
			{
				evaluationreport_red_good.setText(mCePin.getLiangdian());
				evaluationreport_green_bad.setText(mCePin.getBuzu());
			}
		}
		private void showShenDuCeSHIPart2() 
		{
			// Gated on the total score alone; when it exists all four sub-scores are drawn,
			// whatever their values.
			if( !"".equals(mCePin.getFenshu())){
				evaluationreport_progress_line1l_progress.setProgress(TypeMessageCeShiXiangQingAct.toProgress(mCePin.getNeishifen()));
				evaluationreport_progress_line1r_progress.setProgress(TypeMessageCeShiXiangQingAct.toProgress(mCePin.getWaiguan()));
				evaluationreport_progress_line2l_progress.setProgress(TypeMessageCeShiXiangQingAct.toProgress(mCePin.getChenei()));
				evaluationreport_progress_line2r_progress.setProgress(TypeMessageCeShiXiangQingAct.toProgress(mCePin.getChelianxingneng()));
				
				evaluationreport_progress_line1l_score.setText(mCePin.getNeishifen()+"分");
				evaluationreport_progress_line1r_score.setText(mCePin.getWaiguan()+"分");
				evaluationreport_progress_line2l_score.setText(mCePin.getChenei()+"分");
				evaluationreport_progress_line2r_score.setText(mCePin.getChelianxingneng()+"分");
				
				showshenduceshipart21.setVisibility(View.VISIBLE);
				showshenduceshipart22.setVisibility(View.VISIBLE);
			}
			else {
				hiddeCount++;
				showshenduceshipart21.setVisibility(View.GONE);
				showshenduceshipart22.setVisibility(View.GONE);
			}
		}
		private void showShenDuCeSHIPart1() 
		{
			// Counts as empty only when all six values are empty; otherwise all six rows are
			// written, empty values included. When empty it only counts and leaves its rows as
			// they are.
			if( !(!"".equals(mCePin.getJiasu()) || !"".equals(mCePin.getCeshishijian()) || !"".equals(mCePin.getShache())
					|| !"".equals(mCePin.getDidian()) || !"".equals(mCePin.getLukuang()) || !"".equals(mCePin.getYouhao())) ){
				hiddeCount++;
			}
			else {
				evaluationreport_textline1R1.setText("0-100M/H:"+mCePin.getJiasu());
				evaluationreport_textline1R2.setText("测试时间:"+mCePin.getCeshishijian());
				evaluationreport_textline2R1.setText("100-0KM/H:"+mCePin.getShache());
				evaluationreport_textline2R2.setText("测试地点:"+mCePin.getDidian());
				evaluationreport_textline3R1.setText("测试路况："+mCePin.getLukuang());
				evaluationreport_textline3R2.setText("油耗："+mCePin.getYouhao());
			}
		}

		@Override
		public void sendInformMessageDeal() 
		{
			
			// The prompt is posted only when isMessageuser reports false for this context.
			if(!isMessageuser(context)){
			
				Message msg = new Message();
				msg.what = -10000;
				refreshHander.sendMessage(msg);
			}
			
		}
		
		private void gotoCarParameterDetailPage(PiCeDetailTypeItem carTypeItem) 
		{
			// 点击事件处理
			String Car_id = carTypeItem.getCar_id();
			// Same as the list-view handler: typeNum is the full model count as text and carid is
			// the tapped model.
			if(car_list != null){
				mPictureMessageList.setTypeNum(""+car_list.size());
			}
			else {
					mPictureMessageList.setTypeNum("0");
			}
			
			mPictureMessageList.setCarid(Car_id);
			
			ApplicationSession.setRequestParameter("mPictureMessageList", mPictureMessageList);
			ForwardsUtil.forwardsNext(CarParameterDetailPage.class, context);
		}
		
		private void gotoNewDetailPage(New mNew) 
		{
			// The page address is built from the news id; when the item's url differs, its old url
			// moves into link and url becomes the built address.
			String newPage = "http://203.0.113.10/interface/get_newpage_bynewsid.php?newsid="+mNew.newsid;
			// Tapping the same item again finds url already equal, so link keeps the first stored
			// address.
			if (!newPage.equals(mNew.getUrl())) {
				mNew.setLink(mNew.getUrl());
				mNew.url = newPage;
			}
			ApplicationSession.setRequestParameter("item", mNew);
			ForwardsUtil.forwardsNext(NewInformationDetailAct.class, context);
		}
		
		/**
		 * 初始化数据初始化列表
		 */
		private void initCartListView(LinearLayout typemessageListviewl,
				Context context,ArrayList<PiCeDetailTypeItem> fourcar_list) 
		{
			// Listener list and child views are both cleared first, so the list holds exactly one
			// listener per row drawn now.
			caritemlistener.clear();
			LayoutInflater layoutFlater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (typemessageListviewl != null) 
			{
				typemessageListviewl.removeAllViews();// 删除所有子项，防止有重复的
				PiCeDetailTypeItem item = null;
				
				
				
				TextView typemessage_listview_item_title = null;
				TextView typemessage_listview_item_desc = null;
				RelativeLayout convertView = null;
				ImageView line = null;
				int lines = fourcar_list.size();
				
				for (int i = 0; i < lines; i++) 
				{
					// Each item adds a row and a separator line, the last row included.
					convertView = (RelativeLayout) layoutFlater.inflate(R.layout.typemessage_listview_item, null);
					line = (ImageView)layoutFlater.inflate(R.layout.line, null);	
					
					item = fourcar_list.get(i);
					
					typemessage_listview_item_title = (TextView) convertView.findViewById(R.id.typemessage_listview_item_title);
					typemessage_listview_item_desc = (TextView) convertView.findViewById(R.id.typemessage_listview_item_desc);
					typemessage_listview_item_title.setText(item.getCname());
					// E.g. guide price 15.98 and dealer price 14.5 give "指导价:15.98万元     经销商报价:
					// 14.5 万元".
					typemessage_listview_item_desc.setText("指导价:"+item.getAve_price() + "万元     经销商报价:  " + item.getMerchant_price_indoor() + " 万元");
					CarItemselect listen = new CarItemselect(item);
					convertView.setOnClickListener(listen);
					caritemlistener.add(listen);
					typemessageListviewl.addView(convertView);
					typemessageListviewl.addView(line);
					
				}
			}
		}
		
		private void initNewListView(LinearLayout typemessageListviewl,
				Context context,ArrayList<New> fiveNews) 
		{
			// Same rebuild as initCartListView, with each row showing a news title and its publish
			// date.
			newitemlistener.clear();
			LayoutInflater layoutFlater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (typemessageListviewl != null) 
			{
				typemessageListviewl.removeAllViews();// 删除所有子项，防止有重复的
				New item = null;
				
				
				
				TextView typemessage_listview_item_title = null;
				TextView typemessage_listview_item_desc = null;
				RelativeLayout convertView = null;
				int lines = fiveNews.size();
				ImageView line = null;
				for (int i = 0; i < lines; i++) 
				{
					convertView = (RelativeLayout) layoutFlater.inflate(R.layout.typemessage_listview_item, null);
					line = (ImageView)layoutFlater.inflate(R.layout.line, null);	
					
					item = fiveNews.get(i);
					
					typemessage_listview_item_title = (TextView) convertView.findViewById(R.id.typemessage_listview_item_title);
					typemessage_listview_item_desc = (TextView) convertView.findViewById(R.id.typemessage_listview_item_desc);
					typemessage_listview_item_title.setText(item.getTitle());
					typemessage_listview_item_desc.setText("发布时间"+item.getPub_date() );
					NewItemselect listen = new NewItemselect(item);
					convertView.setOnClickListener(listen);
					newitemlistener.add(listen);
					typemessageListviewl.addView(convertView);
					typemessageListviewl.addView(line);
				}
			}
		}
		

		/**
		 * Row click handler for a model; clicks do nothing while canrun is false.
		 */
		class CarItemselect implements View.OnClickListener 
		{
			private PiCeDetailTypeItem item;
			private boolean canrun = true;
			public CarItemselect(PiCeDetailTypeItem item)
			{
				this.item = item;
			}
			
			public void setCanRun(boolean flag){
				canrun = flag;
			}
			
			public void onClick(View v) 
			{
				if(canrun){
					
					gotoCarParameterDetailPage(item);
				}
			}
		}
		

		/**
		 * Row click handler for a news item, gated on canrun like CarItemselect.
		 */
		class NewItemselect implements View.OnClickListener 
		{
			private New item;
			private boolean canrun = true;
			public NewItemselect(New item)
			{
				this.item = item;
			}
			
			public void setCanRun(boolean flag)
			{
				canrun = flag;
			}
			
			public void onClick(View v) 
			{
				if(canrun){
					
					gotoNewDetailPage(item);
				}
			}
		}
		
		/**
		 * Checks the shared counter repeatedly until it reaches three or the thread is
		 * interrupted.
		 */
		private class MainThread extends Thread 
		{

			public void run()
			{
				// onDestroy interrupts it, as a left page may never count up to three.
				while(checkflag && !isInterrupted())
				{
					// Three is the number of loads: the main detail, the illustrated list and the
					// picture list each call addCountThread once, on success or failure. If the
					// pool is shut down before the last two are queued, the count stays short and
					// only the interrupt from onDestroy ends the loop.
					if(finishthreadcount == 3)//当三个加载线程都完成后通知UI
					{
						checkflag = false;
						Message msg = new Message();
						msg.what = 10001;
						refreshHander.sendMessage(msg);
						
					}
				}
			}
		}
		
		/**
		 * Runnable run on the pool; id picks the job, and setMessageByID posts the same id back so
		 * the handler's matching case can draw the result.
		 */
		private class RefreshThread implements Runnable
		{
			private int id = -1;
			/**
			 * 构造方法
			 */
			public RefreshThread(int id)
			{
				this.id = id;
			}

			public void run() 
			{
				
				// Jobs queued before onDestroy skip their work once forceStop has been called.
				if(!isForceStop()){
					
					doInSubThread();
					
				}
			}
			
			private void doInSubThread() 
			{
				switch (id)
				{

				case R.layout.picturemessage_list_activity:
				{
					try{
						mJsonParser.getPictureMessageList(context, mModelOrPrice.getSubid(),mPictureMessageList);
						// Counted done in both paths, so a failed load still lets MainThread reach
						// three.
						addCountThread();
					}catch (Exception e) {
						addCountThread();
					}
					setMessageByID();
					break;
				}
				case R.id.typemessage_collection:
				{
					//执行本地收藏工作
					try {
						String id = mModelOrPrice.getSubid();
						// Toggle: saves when the model is not stored yet, deletes it otherwise.
						if(!mDataService.hasModelOrPrice(id)) {
						
							mDataService.saveModelOrPrice(mModelOrPrice);
							sendMessageByID(1001);
						}else {
							mDataService.deleteModelOrPrice(mModelOrPrice.subid);
							sendMessageByID(-1003);
						}
						
					} catch (Exception e) {
						sendMessageByID(-1001);
					}
					break;
				}
				case R.id.typemessage_explain:
				{
					
					try {
						mJsonParser.getTuJiePictureMessageList(context, mModelOrPrice.getSubid(),nPictureMessageList);
						addCountThread();
					} catch (Exception e) {
						addCountThread();
					}
					setMessageByID();
					break;
				}
				case 10011:
				{
					
					beforeGoImageSwitcherForNiNeActivity();
					break;
				}
				case 10012:
				{
					
					beforeGoImageSwitcherForTuJieActivity();
					break;
				}

				case 1:case 2:case 3:case 4:case 5:case 6:case 7:case 8://用户点击提交
				{
					
					try {
						// Only one of the two fields non-empty triggers a send; if both or neither
						// are set nothing is sent and toast keeps whatever it last held.
						if("".equals(clickKeyword) && !"".equals(keyword)){
							toast = mJsonParser.subMyOpinion(context, mModelOrPrice.subid,keyword);
						}
						if(!"".equals(clickKeyword) && "".equals(keyword)){
							toast = mJsonParser.subMyOpinion(context, mModelOrPrice.subid,clickKeyword);
						}
						
					} catch (Exception e) {
						toast = "发表失败";
					}
					setMessageByID();
					break;
				}
				
				case R.layout.testtypemessage_act:
				{
					try {
						mJsonParser.getPiCeDetail(context, mModelOrPrice
								.getSubid(), mPiCeDetail);
						// The deep-test data and both model lists are read out of the detail here
						// on the pool thread, before the handler draws them.
						mCePin = mPiCeDetail.getCeping();
						car_list = mPiCeDetail.getCar_list();
						fourcar_list = mPiCeDetail.getFourCar_list();
						addCountThread();
					} catch (Exception e) {
						addCountThread();
					}
					try {
						PiCeDetailPart nPiCeDetailPart = mPiCeDetail.getSubbrand_data();
						// The page closes when the detail is fully empty: zero models, and empty
						// market price, guide price and launch date; a failure in this check
						// closes it too.
						if ("0".equals( ""+mPiCeDetail.getCar_list().size() )&& "".equals(nPiCeDetailPart.getAct_price() )
								&& "".equals(nPiCeDetailPart.getPrice_area())
								&& "".equals(nPiCeDetailPart.getMarket_report()) )
						{
							Log.i("zx", "----------无数据关闭");
							finish();
						
						}
					} catch (Exception e) {
						
						finish();
					}
					
					
					// Sent before the two loads start, so the page is built (loadContext) before
					// their messages, which fill its views, arrive.
					setMessageByID();
					// New tasks are queued only while the pool still runs; after onDestroy's
					// shutdownNow an execute call would be rejected.
					if (pool != null && !pool.isShutdown()) {
						tujieListRefreshThread = new RefreshThread(
								R.id.typemessage_explain);
						pool.execute(tujieListRefreshThread);
					}
					
					if (pool != null && !pool.isShutdown()) {
						tupianRefreshThread = new RefreshThread(R.layout.picturemessage_list_activity);
						pool.execute(tupianRefreshThread);
					}
					break;
					
				}

				default:
					break;
				}
			}
			private void setMessageByID() 
			{

				// Fresh Message with what set to this task's id; the handler's switch is keyed on
				// that value.
				Message msg = new Message();
				msg.what = id;
				refreshHander.sendMessage(msg);
			}
		}
		
}
