/*
 * Shows the full specification sheet of one car model: a header, thirteen collapsible sections of
 * configuration values, and a picture that opens a gallery. onCreate reads a PictureMessageList
 * from ApplicationSession, shows a progress dialog and hands one RefreshThread to a single-thread
 * pool. The worker fetches TypeDetailParameters for the car id through CheXingXiangxiJsonParser
 * and stores it in the page's fields, then posts a message to refreshHander. The handler runs on
 * the main thread, where init inflates and binds the real layout before initTop and setValuetables
 * fill it, so init must come first. onDestroy releases views, the image loader and the pool.
 */
package com.sina.iCar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.sina.bean.Brand_data;
import com.sina.bean.ModelOrPrice;
import com.sina.bean.MyProcessbar;
import com.sina.bean.PeiZhi;
import com.sina.bean.PictureMessageList;
import com.sina.bean.TypeDetailParameters;
import com.sina.cache.AsyncImageLoader;
import com.sina.cache.GPSVolume;
import com.sina.common.ApplicationSession;
import com.sina.common.ForwardsUtil;
import com.sina.common.ToastUtil;
import com.sina.dao.CheXingXiangxiJsonParser;
import com.sina.db.SettingSharePreference;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// 车型参数详细页
public class CarParameterDetailPage extends BaseActivity implements
		View.OnClickListener,
		CompoundButton.OnCheckedChangeListener,
		GPSVolume.ThreeGVolumeListner {
	/**
	 * Used as the Context for dialogs, toasts, the parser and the image loader, including from the
	 * worker thread; onDestroy sets it to null.
	 */
	private Context context = this;
	private Button back;
	private ImageView moreparametermoreparameter_item_pic = null;
	private TextView moreparametermoreparameter_title;
	private TextView typemessage_type_count;
	private TextView typemessage_pic_count;
	private TextView moreparame_text1;
	private TextView moreparame_text3;
	/**
	 * Static, so it is shared by every instance of this page. Each onCreate replaces it and each
	 * onDestroy shuts down the loader that its own page created.
	 */
	public static AsyncImageLoader mAsyncImageLoader = null;
	/**
	 * Holds the loader this instance created, so onDestroy shuts down its own loader even after a
	 * newer page has replaced the static mAsyncImageLoader.
	 */
	private AsyncImageLoader ownImageLoader = null;
	/**
	 * Created in onCreate and used once, on the worker thread, to fetch the model's detail by
	 * Car_id; onDestroy sets it to null.
	 */
	private CheXingXiangxiJsonParser mCheXingXiangxiJsonParser = null;
	/**
	 * Written by the worker thread before it posts its message, and read afterwards by the handler
	 * on the main thread. It stays null if the fetch throws, and the handler then closes the page.
	 */
	private TypeDetailParameters mTypeDetailParameters = null;
	/**
	 * Comes from ApplicationSession under the key "mPictureMessageList" and supplies the car id,
	 * the model count and the picture count. onClick puts it back under the same key for the
	 * gallery page.
	 */
	private PictureMessageList mPictureMessageList = null;
	/**
	 * Its public fields map one to one onto the TextViews that setValuetables fills; if it is null
	 * when the handler runs, the page shows a toast and finishes.
	 */
	private PeiZhi peizhi = null;// 配置参数
	/**
	 * Supplies the logo image reference, the title name and the indoor merchant price used in the
	 * header.
	 */
	private ModelOrPrice subbrand_data = null;// 型号，价格
	private Brand_data brand_data = null;// 品牌
	/**
	 * Thirteen section header buttons. Button N is always paired with tablelayoutN, both in
	 * onClick and in onCheckedChanged, and its background switches between the "d" selector
	 * (expanded) and the "n" selector (collapsed).
	 */
	private Button moreparametline1R;
	private Button moreparametline2R;
	private Button moreparametline3R;
	private Button moreparametline4R;
	private Button moreparametline5R;
	private Button moreparametline6R;
	private Button moreparametline7R;
	private Button moreparametline8R;
	private Button moreparametline9R;
	private Button moreparametline10R;
	private Button moreparametline11R;
	private Button moreparametline12R;
	private Button moreparametline13R;
	/**
	 * The bodies of the thirteen sections; a body is shown or hidden by setting VISIBLE or GONE.
	 */
	private TableLayout tablelayout1;
	private TableLayout tablelayout2;
	private TableLayout tablelayout3;
	private TableLayout tablelayout4;
	private TableLayout tablelayout5;
	private TableLayout tablelayout6;
	private TableLayout tablelayout7;
	private TableLayout tablelayout8;
	private TableLayout tablelayout9;
	private TableLayout tablelayout10;
	private TableLayout tablelayout11;
	private TableLayout tablelayout12;
	private TableLayout tablelayout13;
	/**
	 * When checked, every section is expanded; when unchecked, every section is collapsed. The
	 * handler checks it after filling the tables.
	 */
	private CheckBox moreparametermoreparameter_edit_publish;// 全部收起
	// 全部展开
	private String Car_id = "";
	/**
	 * The model count shown in the header as "<type_num>款车型"; it stays "" if reading the session
	 * list fails.
	 */
	private String type_num = "";
	/**
	 * Picture count as text. It starts at "0" and stays "0" when the list or its data is missing,
	 * and "0" keeps init from attaching the picture tap listener.
	 */
	private String pic_num = "0";

	/**
	 * Assigned only in init, so a non-null value in onDestroy means the full layout was bound and
	 * its views can be released.
	 */
	private MyProcessbar mMyProcessbar = null;
	/**
	 * A single worker thread, so the one RefreshThread runs off the UI thread; onDestroy calls
	 * shutdownNow and drops it.
	 */
	public ExecutorService pool = Executors.newFixedThreadPool(1);

	/**
	 * Starts the load. The session list is read synchronously, then the network or parse work is
	 * queued, and the UI is only built when refreshHander receives the result.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A placeholder layout shown under the progress dialog; init later replaces it with
		// moreparameter_act.
		setContentView(R.layout.blank);
		// forwards用户提交上来的数据
		try {
			// Any exception here, such as a missing session entry or a null data list, is
			// swallowed. The fields assigned before the failure keep their values and the rest
			// keep their defaults.
			mPictureMessageList = (PictureMessageList) ApplicationSession
					.getRequestParameter("mPictureMessageList");
			// The order matters: Car_id and type_num are set before getData().size() is evaluated,
			// so a null data list still leaves the car id usable for the fetch.
			this.Car_id = this.mPictureMessageList.getCarid();
			this.type_num = this.mPictureMessageList.getTypeNum();
			// Converts the list size to text, so a list of 24 pictures gives pic_num "24", which
			// the header later shows as "|24张图".
			this.pic_num = new StringBuilder(String.valueOf(this.mPictureMessageList
					.getData().size())).toString();
		} catch (Exception e) {
		}

		// Created before the worker is queued, because the worker uses it immediately.
		mCheXingXiangxiJsonParser = new CheXingXiangxiJsonParser();
		// Replaces the shared static loader. The same object is also kept in ownImageLoader so
		// that this instance can still reach it if another page reassigns the static.
		mAsyncImageLoader = new AsyncImageLoader();
		ownImageLoader = mAsyncImageLoader;
		// A progress dialog from the base class. Both outcomes of the handler's layout case
		// dismiss it.
		simpleProgressDialog(context, "");
		// The layout id doubles as the task id: RefreshThread switches on it, and it comes back as
		// msg.what so that the handler picks the matching UI update.
		pool.execute(new RefreshThread(R.layout.moreparameter_act));

	}

	/**
	 * Swaps in the real layout and binds every view the handler later fills. It must run on the
	 * main thread, before initTop and setValuetables, because they dereference the fields assigned
	 * here.
	 */
	private void init() {
		setContentView(R.layout.moreparameter_act);
		// 车型参数
		moreparametline1R = (Button) findViewById(R.id.moreparametline1R);
		moreparametline2R = (Button) findViewById(R.id.moreparametline2R);
		moreparametline3R = (Button) findViewById(R.id.moreparametline3R);
		moreparametline4R = (Button) findViewById(R.id.moreparametline4R);

		moreparametline5R = (Button) findViewById(R.id.moreparametline5R);
		moreparametline6R = (Button) findViewById(R.id.moreparametline6R);
		moreparametline7R = (Button) findViewById(R.id.moreparametline7R);
		moreparametline8R = (Button) findViewById(R.id.moreparametline8R);

		moreparametline9R = (Button) findViewById(R.id.moreparametline9R);
		moreparametline10R = (Button) findViewById(R.id.moreparametline10R);
		moreparametline11R = (Button) findViewById(R.id.moreparametline11R);
		moreparametline12R = (Button) findViewById(R.id.moreparametline12R);

		moreparametline13R = (Button) findViewById(R.id.moreparametline13R);

		back = (Button) findViewById(R.id.back);

		// All thirteen section buttons and back share onClick, which dispatches on the view id.
		moreparametline1R.setOnClickListener(this);
		moreparametline2R.setOnClickListener(this);
		moreparametline3R.setOnClickListener(this);
		moreparametline4R.setOnClickListener(this);

		moreparametline5R.setOnClickListener(this);
		moreparametline6R.setOnClickListener(this);
		moreparametline7R.setOnClickListener(this);
		moreparametline8R.setOnClickListener(this);
		moreparametline9R.setOnClickListener(this);
		moreparametline10R.setOnClickListener(this);
		moreparametline11R.setOnClickListener(this);
		moreparametline12R.setOnClickListener(this);
		moreparametline13R.setOnClickListener(this);

		back.setOnClickListener(this);

		// 收起的实体数据
		tablelayout1 = (TableLayout) findViewById(R.id.tablelayout1);
		tablelayout2 = (TableLayout) findViewById(R.id.tablelayout2);
		tablelayout3 = (TableLayout) findViewById(R.id.tablelayout3);
		tablelayout4 = (TableLayout) findViewById(R.id.tablelayout4);

		tablelayout5 = (TableLayout) findViewById(R.id.tablelayout5);
		tablelayout6 = (TableLayout) findViewById(R.id.tablelayout6);
		tablelayout7 = (TableLayout) findViewById(R.id.tablelayout7);
		tablelayout8 = (TableLayout) findViewById(R.id.tablelayout8);

		tablelayout9 = (TableLayout) findViewById(R.id.tablelayout9);
		tablelayout10 = (TableLayout) findViewById(R.id.tablelayout10);
		tablelayout11 = (TableLayout) findViewById(R.id.tablelayout11);
		tablelayout12 = (TableLayout) findViewById(R.id.tablelayout12);

		tablelayout13 = (TableLayout) findViewById(R.id.tablelayout13);
		// 车型参数
		moreparametermoreparameter_item_pic = (ImageView) findViewById(R.id.moreparametermoreparameter_item_pic);
		// The tap listener on the picture is attached only when at least one picture was counted.
		// With pic_num "0" a tap does nothing, and onClick's empty-data dialog is not reached from
		// here.
		if (!"0".equals(pic_num)) {
			moreparametermoreparameter_item_pic.setOnClickListener(this);
		}

		// Bound here and passed to the image loader as its progress indicator. onDestroy also uses
		// it as the signal that init ran.
		mMyProcessbar = (MyProcessbar) findViewById(R.id.progress);
		typemessage_type_count = (TextView) findViewById(R.id.typemessage_type_count);
		typemessage_pic_count = (TextView) findViewById(R.id.typemessage_pic_count);
		moreparame_text1 = (TextView) findViewById(R.id.moreparame_text1);
		moreparame_text3 = (TextView) findViewById(R.id.moreparame_text3);
		moreparametermoreparameter_title = (TextView) findViewById(R.id.moreparametermoreparameter_title);
		// Each TextView field is bound to the id of the same name, and setValuetables later writes
		// the Peizhi field of that same name into it. A new row needs all three of these, plus the
		// nulling in onDestroy.
		market_date = (TextView) findViewById(R.id.market_date);
		engine_location = (TextView) findViewById(R.id.engine_location);
		drive_type = (TextView) findViewById(R.id.drive_type);
		oil_use_even = (TextView) findViewById(R.id.oil_use_even);
		oil_use_composite = (TextView) findViewById(R.id.oil_use_composite);
		oil_use_gov_suburb = (TextView) findViewById(R.id.oil_use_gov_suburb);
		oil_use_gov = (TextView) findViewById(R.id.oil_use_gov);
		oil_use_gov_composite = (TextView) findViewById(R.id.oil_use_gov_composite);
		max_speed = (TextView) findViewById(R.id.max_speed);
		overall_qualitative = (TextView) findViewById(R.id.overall_qualitative);
		baoyang = (TextView) findViewById(R.id.baoyang);
		shoubao = (TextView) findViewById(R.id.shoubao);
		chang = (TextView) findViewById(R.id.chang);
		kuan = (TextView) findViewById(R.id.kuan);
		gao = (TextView) findViewById(R.id.gao);

		wheelbase = (TextView) findViewById(R.id.wheelbase);
		qianlunju = (TextView) findViewById(R.id.qianlunju);
		houlunju = (TextView) findViewById(R.id.houlunju);
		ground_distance = (TextView) findViewById(R.id.ground_distance);
		overall_quality = (TextView) findViewById(R.id.overall_quality);
		chengzai = (TextView) findViewById(R.id.chengzai);
		jiegou = (TextView) findViewById(R.id.jiegou);
		door_num = (TextView) findViewById(R.id.door_num);
		seat_rows = (TextView) findViewById(R.id.seat_rows);
		seat_num = (TextView) findViewById(R.id.seat_num);
		oilbox_volume = (TextView) findViewById(R.id.oilbox_volume);
		back_volume = (TextView) findViewById(R.id.back_volume);
		wind_resistance_coefficient = (TextView) findViewById(R.id.wind_resistance_coefficient);
		min_turning_diameter = (TextView) findViewById(R.id.min_turning_diameter);
		near_degree = (TextView) findViewById(R.id.near_degree);
		away_degree = (TextView) findViewById(R.id.away_degree);
		max_climbing = (TextView) findViewById(R.id.max_climbing);
		outgas = (TextView) findViewById(R.id.outgas);

		engine_type = (TextView) findViewById(R.id.engine_type);
		qimen = (TextView) findViewById(R.id.qimen);
		qigang = (TextView) findViewById(R.id.qigang);
		compression_ratio = (TextView) findViewById(R.id.compression_ratio);
		qimen_jiegou = (TextView) findViewById(R.id.qimen_jiegou);
		zhengashi = (TextView) findViewById(R.id.zhengashi);
		mali = (TextView) findViewById(R.id.mali);
		max_power = (TextView) findViewById(R.id.max_power);
		zhuansu_gonglu = (TextView) findViewById(R.id.zhuansu_gonglu);
		max_torque = (TextView) findViewById(R.id.max_torque);

		zhuansu_niuju = (TextView) findViewById(R.id.zhuansu_niuju);
		fadongji = (TextView) findViewById(R.id.fadongji);
		fuel_type = (TextView) findViewById(R.id.fuel_type);
		ranyou = (TextView) findViewById(R.id.ranyou);
		gongyou = (TextView) findViewById(R.id.gongyou);

		gangti = (TextView) findViewById(R.id.gangti);
		effluent_standard = (TextView) findViewById(R.id.effluent_standard);
		dongli_ruohunhe = (TextView) findViewById(R.id.dongli_ruohunhe);
		dongli_qianghunhe = (TextView) findViewById(R.id.dongli_qianghunhe);
		diandong = (TextView) findViewById(R.id.diandong);
		derailleur_type = (TextView) findViewById(R.id.derailleur_type);
		dangwei = (TextView) findViewById(R.id.dangwei);

		redirector_type = (TextView) findViewById(R.id.redirector_type);
		zhidongqi = (TextView) findViewById(R.id.zhidongqi);
		xuangua_qian = (TextView) findViewById(R.id.xuangua_qian);
		xuangua_hou = (TextView) findViewById(R.id.xuangua_hou);
		zhidong_qian = (TextView) findViewById(R.id.zhidong_qian);
		zhidong_hou = (TextView) findViewById(R.id.zhidong_hou);
		luntai_qian = (TextView) findViewById(R.id.luntai_qian);
		luntai_hou = (TextView) findViewById(R.id.luntai_hou);
		beitai_guige = (TextView) findViewById(R.id.beitai_guige);
		beitai_cailiao = (TextView) findViewById(R.id.beitai_cailiao);
		chasusuo = (TextView) findViewById(R.id.chasusuo);

		xuangua_ketiao = (TextView) findViewById(R.id.xuangua_ketiao);
		xuangua_kongqi = (TextView) findViewById(R.id.xuangua_kongqi);
		dipanbaohu = (TextView) findViewById(R.id.dipanbaohu);
		abs = (TextView) findViewById(R.id.abs);
		zhidong = (TextView) findViewById(R.id.zhidong);
		shache = (TextView) findViewById(R.id.shache);
		kongzhi_qianyin = (TextView) findViewById(R.id.kongzhi_qianyin);
		kongzhi_wending = (TextView) findViewById(R.id.kongzhi_wending);
		jiasu = (TextView) findViewById(R.id.jiasu);

		g_zhidong = (TextView) findViewById(R.id.g_zhidong);
		zhuche = (TextView) findViewById(R.id.zhuche);
		fuzhu_shangpo = (TextView) findViewById(R.id.fuzhu_shangpo);
		fuzhu_doupo = (TextView) findViewById(R.id.fuzhu_doupo);
		zhudong_zhuanxiang = (TextView) findViewById(R.id.zhudong_zhuanxiang);
		zhudong_ceqing = (TextView) findViewById(R.id.zhudong_ceqing);

		qi_jinshu = (TextView) findViewById(R.id.qi_jinshu);
		qi_putong = (TextView) findViewById(R.id.qi_putong);
		yanse_waiguan = (TextView) findViewById(R.id.yanse_waiguan);
		yanse_neishi = (TextView) findViewById(R.id.yanse_neishi);
		gereboli = (TextView) findViewById(R.id.gereboli);
		tianchuang_diandong = (TextView) findViewById(R.id.tianchuang_diandong);
		tianchuang_quanjing = (TextView) findViewById(R.id.tianchuang_quanjing);
		chechuang_qian = (TextView) findViewById(R.id.chechuang_qian);
		chechuang_hou = (TextView) findViewById(R.id.chechuang_hou);
		chechuang_fang = (TextView) findViewById(R.id.chechuang_fang);
		chechuang_jiashixi = (TextView) findViewById(R.id.chechuang_jiashixi);
		chechuang_fujiashi = (TextView) findViewById(R.id.chechuang_fujiashi);
		chechuang_houpai = (TextView) findViewById(R.id.chechuang_houpai);

		dadeng_lusu = (TextView) findViewById(R.id.dadeng_lusu);
		dadeng_shaqi = (TextView) findViewById(R.id.dadeng_shaqi);
		dadeng_rijian = (TextView) findViewById(R.id.dadeng_rijian);
		dadeng_faodu = (TextView) findViewById(R.id.dadeng_faodu);
		dadeng_qingxi = (TextView) findViewById(R.id.dadeng_qingxi);
		dadeng_zidong = (TextView) findViewById(R.id.dadeng_zidong);
		dadeng_fuzhu = (TextView) findViewById(R.id.dadeng_fuzhu);
		dadeng_zhuanxiang = (TextView) findViewById(R.id.dadeng_zhuanxiang);
		qianwudeng = (TextView) findViewById(R.id.qianwudeng);

		houwudeng = (TextView) findViewById(R.id.houwudeng);
		led = (TextView) findViewById(R.id.led);
		lungu_caizhi = (TextView) findViewById(R.id.lungu_caizhi);
		lungu_chicun = (TextView) findViewById(R.id.lungu_chicun);
		houshijing_diandong = (TextView) findViewById(R.id.houshijing_diandong);
		houshijing_jiare = (TextView) findViewById(R.id.houshijing_jiare);
		houshijing_fangxuan = (TextView) findViewById(R.id.houshijing_fangxuan);
		houshijing_zhedie = (TextView) findViewById(R.id.houshijing_zhedie);

		houshijing_zhuangxiangdeng = (TextView) findViewById(R.id.houshijing_zhuangxiangdeng);
		yushua_qianganying = (TextView) findViewById(R.id.yushua_qianganying);
		yushua_wugu = (TextView) findViewById(R.id.yushua_wugu);
		yushua_hou = (TextView) findViewById(R.id.yushua_hou);
		yushua_houganying = (TextView) findViewById(R.id.yushua_houganying);
		tianxian = (TextView) findViewById(R.id.tianxian);
		xihemen = (TextView) findViewById(R.id.xihemen);
		houbeixiang = (TextView) findViewById(R.id.houbeixiang);

		raoliuban = (TextView) findViewById(R.id.raoliuban);
		ziqidong = (TextView) findViewById(R.id.ziqidong);
		yaoshi_zhineng = (TextView) findViewById(R.id.yaoshi_zhineng);
		yaoshi_yaokong = (TextView) findViewById(R.id.yaoshi_yaokong);
		fangxiangpan_duogongneng = (TextView) findViewById(R.id.fangxiangpan_duogongneng);
		fangxiangpan_zhenpi = (TextView) findViewById(R.id.fangxiangpan_zhenpi);
		fangxiangpan_shangxia = (TextView) findViewById(R.id.fangxiangpan_shangxia);
		fangxiangpan_qianhou = (TextView) findViewById(R.id.fangxiangpan_qianhou);

		fangxiangpan_bopian = (TextView) findViewById(R.id.fangxiangpan_bopian);
		fangxiangpan_jiare = (TextView) findViewById(R.id.fangxiangpan_jiare);
		houshijing_zidongfangxuan = (TextView) findViewById(R.id.houshijing_zidongfangxuan);
		houshijing_shoudongfangxuan = (TextView) findViewById(R.id.houshijing_shoudongfangxuan);
		qianpaizhen_yiti = (TextView) findViewById(R.id.qianpaizhen_yiti);
		qianpaizhen_fenti = (TextView) findViewById(R.id.qianpaizhen_fenti);
		houpaizhen = (TextView) findViewById(R.id.houpaizhen);
		houpaizhen_zhongjian = (TextView) findViewById(R.id.houpaizhen_zhongjian);

		dingsu = (TextView) findViewById(R.id.dingsu);
		pachefuzhu = (TextView) findViewById(R.id.pachefuzhu);
		daozheyingxiang = (TextView) findViewById(R.id.daozheyingxiang);
		diannao = (TextView) findViewById(R.id.diannao);
		hud = (TextView) findViewById(R.id.hud);
		houdangfeng_zheyang = (TextView) findViewById(R.id.houdangfeng_zheyang);
		houdangfeng_jiare = (TextView) findViewById(R.id.houdangfeng_jiare);

		zheyanglian_houpaice = (TextView) findViewById(R.id.zheyanglian_houpaice);
		zheyangban_huazhuangjing = (TextView) findViewById(R.id.zheyangban_huazhuangjing);
		zheyangban_zhaoming = (TextView) findViewById(R.id.zheyangban_zhaoming);
		huazhuangjing_houpai = (TextView) findViewById(R.id.huazhuangjing_houpai);
		yanhuihe_qian = (TextView) findViewById(R.id.yanhuihe_qian);
		dianyanqi_qian = (TextView) findViewById(R.id.dianyanqi_qian);
		yanhuihe_hou = (TextView) findViewById(R.id.yanhuihe_hou);
		dianyanqi_hou = (TextView) findViewById(R.id.dianyanqi_hou);

		jiaozhicheng_hou = (TextView) findViewById(R.id.jiaozhicheng_hou);
		zuoyi_zhiwu = (TextView) findViewById(R.id.zuoyi_zhiwu);
		zuoyi_pi = (TextView) findViewById(R.id.zuoyi_pi);
		zuoyi_zhenpi = (TextView) findViewById(R.id.zuoyi_zhenpi);
		zuoyi_yundong = (TextView) findViewById(R.id.zuoyi_yundong);

		jiashizuo_tiaojie = (TextView) findViewById(R.id.jiashizuo_tiaojie);
		jiashizuo_jiyi = (TextView) findViewById(R.id.jiashizuo_jiyi);
		jiashizuo_yaobu = (TextView) findViewById(R.id.jiashizuo_yaobu);
		jiashizuo_jianbu = (TextView) findViewById(R.id.jiashizuo_jianbu);
		fujiashi_tiaojie = (TextView) findViewById(R.id.fujiashi_tiaojie);
		fujiashi_jiyi = (TextView) findViewById(R.id.fujiashi_jiyi);
		fujiashi_yaobu = (TextView) findViewById(R.id.fujiashi_yaobu);
		fujiashi_jianbu = (TextView) findViewById(R.id.fujiashi_jianbu);

		qianzuodiantiao = (TextView) findViewById(R.id.qianzuodiantiao);
		houzuodiantiao = (TextView) findViewById(R.id.houzuodiantiao);
		erpaizuo_jiadu = (TextView) findViewById(R.id.erpaizuo_jiadu);
		erpaizuo_yidong = (TextView) findViewById(R.id.erpaizuo_yidong);
		jiare_jiashi = (TextView) findViewById(R.id.jiare_jiashi);
		jiare_fujiashi = (TextView) findViewById(R.id.jiare_fujiashi);
		jiare_houpai = (TextView) findViewById(R.id.jiare_houpai);
		jiashizuo_tongfeng = (TextView) findViewById(R.id.jiashizuo_tongfeng);

		jiashizuo_anmo = (TextView) findViewById(R.id.jiashizuo_anmo);
		fujiashi_tongfeng = (TextView) findViewById(R.id.fujiashi_tongfeng);
		fujiashi_anmo = (TextView) findViewById(R.id.fujiashi_anmo);
		houpaizuo_tongfeng = (TextView) findViewById(R.id.houpaizuo_tongfeng);
		houpaizuo_anmo = (TextView) findViewById(R.id.houpaizuo_anmo);
		houpaizuo_zhengfangdao = (TextView) findViewById(R.id.houpaizuo_zhengfangdao);
		houpaizuo_bifangdao = (TextView) findViewById(R.id.houpaizuo_bifangdao);

		fushou_qian = (TextView) findViewById(R.id.fushou_qian);
		fushou_hou = (TextView) findViewById(R.id.fushou_hou);
		houpaibeijia = (TextView) findViewById(R.id.houpaibeijia);
		disanpaizuoyi = (TextView) findViewById(R.id.disanpaizuoyi);
		kongtiao_shoudong = (TextView) findViewById(R.id.kongtiao_shoudong);
		kongtiao_zidong = (TextView) findViewById(R.id.kongtiao_zidong);

		wendongfenqu = (TextView) findViewById(R.id.wendongfenqu);
		kongtiao_kouduli = (TextView) findViewById(R.id.kongtiao_kouduli);
		koutiao_houchufeng = (TextView) findViewById(R.id.koutiao_houchufeng);
		jinghua = (TextView) findViewById(R.id.jinghua);
		luhuafen = (TextView) findViewById(R.id.luhuafen);
		bingxiang = (TextView) findViewById(R.id.bingxiang);
		qinang_jiashi = (TextView) findViewById(R.id.qinang_jiashi);
		qinang_fujia = (TextView) findViewById(R.id.qinang_fujia);
		qinang_fujiakaiguan = (TextView) findViewById(R.id.qinang_fujiakaiguan);
		qinang_qianpaice = (TextView) findViewById(R.id.qinang_qianpaice);
		qinang_houpaice = (TextView) findViewById(R.id.qinang_houpaice);
		qinang_qianpaitou = (TextView) findViewById(R.id.qinang_qianpaitou);
		qinang_houpaitou = (TextView) findViewById(R.id.qinang_houpaitou);
		qinang_jiao = (TextView) findViewById(R.id.qinang_jiao);

		anquandai_jiashiti = (TextView) findViewById(R.id.anquandai_jiashiti);
		anquandai_fujiati = (TextView) findViewById(R.id.anquandai_fujiati);
		anquandai_ranbao = (TextView) findViewById(R.id.anquandai_ranbao);
		anquandai_houpaisan = (TextView) findViewById(R.id.anquandai_houpaisan);
		ertongyi = (TextView) findViewById(R.id.ertongyi);
		touzhen = (TextView) findViewById(R.id.touzhen);
		fadongji_fangdao = (TextView) findViewById(R.id.fadongji_fangdao);
		zhongkongsuo = (TextView) findViewById(R.id.zhongkongsuo);
		houtaoyi = (TextView) findViewById(R.id.houtaoyi);
		chelunsuo = (TextView) findViewById(R.id.chelunsuo);
		taiya = (TextView) findViewById(R.id.taiya);
		lingtaiya = (TextView) findViewById(R.id.lingtaiya);
		disan_zhidongdeng = (TextView) findViewById(R.id.disan_zhidongdeng);
		gps = (TextView) findViewById(R.id.gps);
		jiaohu = (TextView) findViewById(R.id.jiaohu);
		yingpan = (TextView) findViewById(R.id.yingpan);
		dianhua = (TextView) findViewById(R.id.dianhua);
		dianshi = (TextView) findViewById(R.id.dianshi);
		houyijing = (TextView) findViewById(R.id.houyijing);
		aux = (TextView) findViewById(R.id.aux);
		usb = (TextView) findViewById(R.id.usb);
		ipod = (TextView) findViewById(R.id.ipod);

		cd_dan = (TextView) findViewById(R.id.cd_dan);
		cd_ni = (TextView) findViewById(R.id.cd_ni);
		cd_duo = (TextView) findViewById(R.id.cd_duo);
		cd_geshi = (TextView) findViewById(R.id.cd_geshi);
		dvd = (TextView) findViewById(R.id.dvd);

		gaobaozhen = (TextView) findViewById(R.id.gaobaozhen);
		laba = (TextView) findViewById(R.id.laba);
		zidong_pache = (TextView) findViewById(R.id.zidong_pache);
		bingxian_fuzhu = (TextView) findViewById(R.id.bingxian_fuzhu);
		zhudong_anquan = (TextView) findViewById(R.id.zhudong_anquan);

		zhongdong_zhuanxiang = (TextView) findViewById(R.id.zhongdong_zhuanxiang);
		yeshi = (TextView) findViewById(R.id.yeshi);
		yijing_fenping = (TextView) findViewById(R.id.yijing_fenping);
		zixunhang = (TextView) findViewById(R.id.zixunhang);
		ceshexiang = (TextView) findViewById(R.id.ceshexiang);
		gbook = (TextView) findViewById(R.id.gbook);

		on_start = (TextView) findViewById(R.id.on_start);
		s_jiasu = (TextView) findViewById(R.id.s_jiasu);
		s_zhidong = (TextView) findViewById(R.id.s_zhidong);
		moreparametermoreparameter_edit_publish = (CheckBox) this
				.findViewById(R.id.moreparametermoreparameter_edit_publish);
		// Registered last, after every table and button above is bound, because onCheckedChanged
		// touches all of them. The handler's later setChecked(true) depends on this listener being
		// in place.
		moreparametermoreparameter_edit_publish
				.setOnCheckedChangeListener(this);
	}

	/**
	 * Dispatches clicks by view id: back closes the page, the picture opens the gallery, and each
	 * section button toggles its own table.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		// Re-checks the list before navigating. If the list or its data is null, or the data is
		// empty, the "没有数据" dialog is shown instead of opening the gallery.
		case R.id.moreparametermoreparameter_item_pic:
			if (mPictureMessageList != null
					&& mPictureMessageList.getData() != null) {
				if (mPictureMessageList.getData().size() > 0) {
					// Passes the same list under the same session key that onCreate read, for the
					// nine-grid picture page that forwardsNext opens.
					ApplicationSession.setRequestParameter(
							"mPictureMessageList", mPictureMessageList);
					ForwardsUtil.forwardsNext(
							TypeMessagePictureNineGridAct.class, context);
				} else {
					messageUser2();
				}
			} else {
				messageUser2();
			}
			break;

		// Section N's button toggles tablelayoutN. A toggle changes one section and leaves the
		// "all" checkbox's state as it was.
		case R.id.moreparametline1R:
			toggleTableLayout(tablelayout1, moreparametline1R);
			break;
		case R.id.moreparametline2R:
			toggleTableLayout(tablelayout2, moreparametline2R);
			break;
		case R.id.moreparametline3R:
			toggleTableLayout(tablelayout3, moreparametline3R);
			break;
		case R.id.moreparametline4R:
			toggleTableLayout(tablelayout4, moreparametline4R);
			break;

		case R.id.moreparametline5R:
			toggleTableLayout(tablelayout5, moreparametline5R);
			break;
		case R.id.moreparametline6R:
			toggleTableLayout(tablelayout6, moreparametline6R);
			break;
		case R.id.moreparametline7R:
			toggleTableLayout(tablelayout7, moreparametline7R);
			break;
		case R.id.moreparametline8R:
			toggleTableLayout(tablelayout8, moreparametline8R);
			break;
		case R.id.moreparametline9R:
			toggleTableLayout(tablelayout9, moreparametline9R);
			break;
		case R.id.moreparametline10R:
			toggleTableLayout(tablelayout10, moreparametline10R);
			break;
		case R.id.moreparametline11R:
			toggleTableLayout(tablelayout11, moreparametline11R);
			break;
		case R.id.moreparametline12R:
			toggleTableLayout(tablelayout12, moreparametline12R);
			break;
		case R.id.moreparametline13R:
			toggleTableLayout(tablelayout13, moreparametline13R);
			break;
		}
	}

	/**
	 * Flips one section. GONE becomes VISIBLE with the expanded selector, and any other
	 * visibility, including INVISIBLE, becomes GONE with the collapsed selector.
	 */
	public void toggleTableLayout(TableLayout mTableLayout, Button button) {
		if (mTableLayout.getVisibility() == View.GONE) {
			mTableLayout.setVisibility(View.VISIBLE);
			button.setBackgroundResource(R.drawable.parameter_bg_d_selector);
		} else {
			mTableLayout.setVisibility(View.GONE);
			button.setBackgroundResource(R.drawable.parameter_bg_n_selector);
		}

	}

	/**
	 * Sets all thirteen sections to match the checkbox: unchecked collapses every table and resets
	 * every header to the "n" selector, and checked expands every table with the "d" selector.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Reads the checkbox directly rather than the isChecked argument. This listener is
		// registered only on that checkbox, so both give the same value.
		if (!moreparametermoreparameter_edit_publish.isChecked()) {
			// /全部收起
			tablelayout1.setVisibility(View.GONE);// 8
			tablelayout2.setVisibility(View.GONE);// 8
			tablelayout3.setVisibility(View.GONE);// 8
			tablelayout4.setVisibility(View.GONE);// 8

			tablelayout5.setVisibility(View.GONE);// 8
			tablelayout6.setVisibility(View.GONE);// 8
			tablelayout7.setVisibility(View.GONE);// 8
			tablelayout8.setVisibility(View.GONE);// 8

			tablelayout9.setVisibility(View.GONE);// 8
			tablelayout10.setVisibility(View.GONE);// 8
			tablelayout11.setVisibility(View.GONE);// 8
			tablelayout12.setVisibility(View.GONE);// 8
			tablelayout13.setVisibility(View.GONE);// 8

			moreparametline1R
					.setBackgroundResource(R.drawable.parameter_bg_n_selector);
			moreparametline2R
					.setBackgroundResource(R.drawable.parameter_bg_n_selector);
			moreparametline3R
					.setBackgroundResource(R.drawable.parameter_bg_n_selector);
			moreparametline4R
					.setBackgroundResource(R.drawable.parameter_bg_n_selector);

			moreparametline5R
					.setBackgroundResource(R.drawable.parameter_bg_n_selector);
			moreparametline6R
					.setBackgroundResource(R.drawable.parameter_bg_n_selector);
			moreparametline7R
					.setBackgroundResource(R.drawable.parameter_bg_n_selector);
			moreparametline8R
					.setBackgroundResource(R.drawable.parameter_bg_n_selector);

			moreparametline9R
					.setBackgroundResource(R.drawable.parameter_bg_n_selector);
			moreparametline10R
					.setBackgroundResource(R.drawable.parameter_bg_n_selector);
			moreparametline11R
					.setBackgroundResource(R.drawable.parameter_bg_n_selector);
			moreparametline12R
					.setBackgroundResource(R.drawable.parameter_bg_n_selector);
			moreparametline13R
					.setBackgroundResource(R.drawable.parameter_bg_n_selector);
		} else {
			// / 全部展开
			tablelayout1.setVisibility(View.VISIBLE);
			tablelayout2.setVisibility(View.VISIBLE);
			tablelayout3.setVisibility(View.VISIBLE);
			tablelayout4.setVisibility(View.VISIBLE);

			tablelayout5.setVisibility(View.VISIBLE);
			tablelayout6.setVisibility(View.VISIBLE);
			tablelayout7.setVisibility(View.VISIBLE);
			tablelayout8.setVisibility(View.VISIBLE);

			tablelayout9.setVisibility(View.VISIBLE);
			tablelayout10.setVisibility(View.VISIBLE);
			tablelayout11.setVisibility(View.VISIBLE);
			tablelayout12.setVisibility(View.VISIBLE);
			tablelayout13.setVisibility(View.VISIBLE);
			moreparametline1R
					.setBackgroundResource(R.drawable.parameter_bg_d_selector);
			moreparametline2R
					.setBackgroundResource(R.drawable.parameter_bg_d_selector);
			moreparametline3R
					.setBackgroundResource(R.drawable.parameter_bg_d_selector);
			moreparametline4R
					.setBackgroundResource(R.drawable.parameter_bg_d_selector);

			moreparametline5R
					.setBackgroundResource(R.drawable.parameter_bg_d_selector);
			moreparametline6R
					.setBackgroundResource(R.drawable.parameter_bg_d_selector);
			moreparametline7R
					.setBackgroundResource(R.drawable.parameter_bg_d_selector);
			moreparametline8R
					.setBackgroundResource(R.drawable.parameter_bg_d_selector);

			moreparametline9R
					.setBackgroundResource(R.drawable.parameter_bg_d_selector);
			moreparametline10R
					.setBackgroundResource(R.drawable.parameter_bg_d_selector);
			moreparametline11R
					.setBackgroundResource(R.drawable.parameter_bg_d_selector);
			moreparametline12R
					.setBackgroundResource(R.drawable.parameter_bg_d_selector);
			moreparametline13R
					.setBackgroundResource(R.drawable.parameter_bg_d_selector);
		}
	}

	/**
	 * Tears the page down. The worker and the handler both consult isForceStop before doing work,
	 * and forceStop is called before any field below is cleared.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		forceStop();
		// mMyProcessbar is non-null only if init ran. When the data never arrived, the full layout
		// was never bound and this block is skipped, since those view fields are still null.
		if (mMyProcessbar != null) {
			mMyProcessbar.setVisibility(View.GONE);
			// Clears the bitmap set by the image loader before the view reference is dropped.
			moreparametermoreparameter_item_pic.setImageBitmap(null);
			moreparametermoreparameter_item_pic.invalidate();

			// Drops every TextView reference that init bound. The list matches the field
			// declarations below, so a new row field also needs a line here.
			market_date = null;
			engine_location = null;
			drive_type = null;
			oil_use_even = null;
			oil_use_composite = null;
			oil_use_gov_suburb = null;
			oil_use_gov = null;
			oil_use_gov_composite = null;
			max_speed = null;
			overall_qualitative = null;
			baoyang = null;
			shoubao = null;
			chang = null;
			kuan = null;
			gao = null;

			wheelbase = null;
			qianlunju = null;
			houlunju = null;
			ground_distance = null;
			overall_quality = null;
			chengzai = null;
			jiegou = null;
			door_num = null;
			seat_rows = null;
			seat_num = null;
			oilbox_volume = null;
			back_volume = null;
			wind_resistance_coefficient = null;
			min_turning_diameter = null;
			near_degree = null;
			away_degree = null;
			max_climbing = null;
			outgas = null;

			engine_type = null;
			qimen = null;
			qigang = null;
			compression_ratio = null;
			qimen_jiegou = null;
			zhengashi = null;
			mali = null;
			max_power = null;
			zhuansu_gonglu = null;
			max_torque = null;

			zhuansu_niuju = null;
			fadongji = null;
			fuel_type = null;
			ranyou = null;
			gongyou = null;

			gangti = null;
			effluent_standard = null;
			dongli_ruohunhe = null;
			dongli_qianghunhe = null;
			diandong = null;
			derailleur_type = null;
			dangwei = null;

			redirector_type = null;
			zhidongqi = null;
			xuangua_qian = null;
			xuangua_hou = null;
			zhidong_qian = null;
			zhidong_hou = null;
			luntai_qian = null;
			luntai_hou = null;
			beitai_guige = null;
			beitai_cailiao = null;
			chasusuo = null;

			xuangua_ketiao = null;
			xuangua_kongqi = null;
			dipanbaohu = null;
			abs = null;
			zhidong = null;
			shache = null;
			kongzhi_qianyin = null;
			kongzhi_wending = null;
			jiasu = null;

			g_zhidong = null;
			zhuche = null;
			fuzhu_shangpo = null;
			fuzhu_doupo = null;
			zhudong_zhuanxiang = null;
			zhudong_ceqing = null;

			qi_jinshu = null;
			qi_putong = null;
			yanse_waiguan = null;
			yanse_neishi = null;
			gereboli = null;
			tianchuang_diandong = null;
			tianchuang_quanjing = null;
			chechuang_qian = null;
			chechuang_hou = null;
			chechuang_fang = null;
			chechuang_jiashixi = null;
			chechuang_fujiashi = null;
			chechuang_houpai = null;

			dadeng_lusu = null;
			dadeng_shaqi = null;
			dadeng_rijian = null;
			dadeng_faodu = null;
			dadeng_qingxi = null;
			dadeng_zidong = null;
			dadeng_fuzhu = null;
			dadeng_zhuanxiang = null;
			qianwudeng = null;

			houwudeng = null;
			led = null;
			lungu_caizhi = null;
			lungu_chicun = null;
			houshijing_diandong = null;
			houshijing_jiare = null;
			houshijing_fangxuan = null;
			houshijing_zhedie = null;

			houshijing_zhuangxiangdeng = null;
			yushua_qianganying = null;
			yushua_wugu = null;
			yushua_hou = null;
			yushua_houganying = null;
			tianxian = null;
			xihemen = null;
			houbeixiang = null;

			raoliuban = null;
			ziqidong = null;
			yaoshi_zhineng = null;
			yaoshi_yaokong = null;
			fangxiangpan_duogongneng = null;
			fangxiangpan_zhenpi = null;
			fangxiangpan_shangxia = null;
			fangxiangpan_qianhou = null;

			fangxiangpan_bopian = null;
			fangxiangpan_jiare = null;
			houshijing_zidongfangxuan = null;
			houshijing_shoudongfangxuan = null;
			qianpaizhen_yiti = null;
			qianpaizhen_fenti = null;
			houpaizhen = null;
			houpaizhen_zhongjian = null;

			dingsu = null;
			pachefuzhu = null;
			daozheyingxiang = null;
			diannao = null;
			hud = null;
			houdangfeng_zheyang = null;
			houdangfeng_jiare = null;

			zheyanglian_houpaice = null;
			zheyangban_huazhuangjing = null;
			zheyangban_zhaoming = null;
			huazhuangjing_houpai = null;
			yanhuihe_qian = null;
			dianyanqi_qian = null;
			yanhuihe_hou = null;
			dianyanqi_hou = null;

			jiaozhicheng_hou = null;
			zuoyi_zhiwu = null;
			zuoyi_pi = null;
			zuoyi_zhenpi = null;
			zuoyi_yundong = null;

			jiashizuo_tiaojie = null;
			jiashizuo_jiyi = null;
			jiashizuo_yaobu = null;
			jiashizuo_jianbu = null;
			fujiashi_tiaojie = null;
			fujiashi_jiyi = null;
			fujiashi_yaobu = null;
			fujiashi_jianbu = null;

			qianzuodiantiao = null;
			houzuodiantiao = null;
			erpaizuo_jiadu = null;
			erpaizuo_yidong = null;
			jiare_jiashi = null;
			jiare_fujiashi = null;
			jiare_houpai = null;
			jiashizuo_tongfeng = null;

			jiashizuo_anmo = null;
			fujiashi_tongfeng = null;
			fujiashi_anmo = null;
			houpaizuo_tongfeng = null;
			houpaizuo_anmo = null;
			houpaizuo_zhengfangdao = null;
			houpaizuo_bifangdao = null;

			fushou_qian = null;
			fushou_hou = null;
			houpaibeijia = null;
			disanpaizuoyi = null;
			kongtiao_shoudong = null;
			kongtiao_zidong = null;

			wendongfenqu = null;
			kongtiao_kouduli = null;
			koutiao_houchufeng = null;
			jinghua = null;
			luhuafen = null;
			bingxiang = null;
			qinang_jiashi = null;
			qinang_fujia = null;
			qinang_fujiakaiguan = null;
			qinang_qianpaice = null;
			qinang_houpaice = null;
			qinang_qianpaitou = null;
			qinang_houpaitou = null;
			qinang_jiao = null;

			anquandai_jiashiti = null;
			anquandai_fujiati = null;
			anquandai_ranbao = null;
			anquandai_houpaisan = null;
			ertongyi = null;
			touzhen = null;
			fadongji_fangdao = null;
			zhongkongsuo = null;
			houtaoyi = null;
			chelunsuo = null;
			taiya = null;
			lingtaiya = null;
			disan_zhidongdeng = null;
			gps = null;
			jiaohu = null;
			yingpan = null;
			dianhua = null;
			dianshi = null;
			houyijing = null;
			aux = null;
			usb = null;
			ipod = null;
			cd_dan = null;
			cd_ni = null;
			cd_duo = null;
			cd_geshi = null;
			dvd = null;

			gaobaozhen = null;
			laba = null;
			zidong_pache = null;
			bingxian_fuzhu = null;
			zhudong_anquan = null;
			zhongdong_zhuanxiang = null;
			yeshi = null;
			yijing_fenping = null;
			zixunhang = null;
			ceshexiang = null;
			gbook = null;

			on_start = null;
			s_jiasu = null;
			s_zhidong = null;

			tablelayout1.removeAllViews();
			tablelayout2.removeAllViews();
			tablelayout3.removeAllViews();
			tablelayout4.removeAllViews();
			tablelayout5.removeAllViews();
			tablelayout6.removeAllViews();
			tablelayout7.removeAllViews();
			tablelayout8.removeAllViews();

			tablelayout1 = null;
			tablelayout2 = null;
			tablelayout3 = null;
			tablelayout4 = null;
			tablelayout5 = null;
			tablelayout6 = null;
			tablelayout7 = null;
			tablelayout8 = null;

		}
		// These run whether or not init ran, and release the parsed data and the header views.
		peizhi = null;// 配置参数
		mTypeDetailParameters = null;
		subbrand_data = null;// 型号，价格
		brand_data = null;// 品牌
		context = null;
		moreparametermoreparameter_item_pic = null;
		moreparametermoreparameter_title = null;
		typemessage_type_count = null;
		typemessage_pic_count = null;
		moreparame_text1 = null;
		moreparame_text3 = null;

		mCheXingXiangxiJsonParser = null;
		mTypeDetailParameters = null;
		mPictureMessageList = null;
		// mAsyncImageLoader is static and reassigned in every onCreate, so this clears and shuts
		// down the loader that this page created.
		ownImageLoader.clearImageMap();
		ownImageLoader.shutdownThreadPool();
		// shutdownNow interrupts the worker if it is still fetching; the reference is then
		// dropped.
		pool.shutdownNow();
		pool = null;
		Log.v("", "onDestroy");
	}

	/**
	 * TextViews for individual specification rows. Each is bound in init to the id of the same
	 * name, filled in setValuetables from the Peizhi field of the same name, and nulled in
	 * onDestroy.
	 */
	private TextView market_date;
	private TextView engine_location;
	private TextView drive_type;
	private TextView oil_use_even;
	private TextView oil_use_composite;
	private TextView oil_use_gov_suburb;
	private TextView oil_use_gov;
	private TextView oil_use_gov_composite;
	private TextView max_speed;

	private TextView overall_qualitative;
	private TextView baoyang;
	private TextView shoubao;
	/**
	 * Row views for body dimensions, track, clearance, mass, structure, doors and seats, following
	 * the same naming rule as the fields above.
	 */
	private TextView chang, kuan, gao, wheelbase, qianlunju, houlunju,
			ground_distance, overall_quality, chengzai, jiegou, door_num,
			seat_rows, seat_num;
	/**
	 * Every remaining row view, covering engine, transmission, chassis, safety, exterior,
	 * interior, seats, climate, airbags, locks, multimedia and driver-assist features. Each name
	 * must match both a layout id and a Peizhi field.
	 */
	private TextView oilbox_volume, back_volume, wind_resistance_coefficient,
			min_turning_diameter, near_degree, away_degree, max_climbing,
			outgas, engine_type, qimen, qigang, compression_ratio, qimen_jiegou,
			zhengashi, mali, max_power, zhuansu_gonglu, max_torque,
			zhuansu_niuju, fadongji, fuel_type, ranyou, gongyou, gangti,
			effluent_standard, dongli_ruohunhe, dongli_qianghunhe, diandong,
			derailleur_type, dangwei, redirector_type, zhidongqi, xuangua_qian,
			xuangua_hou, zhidong_qian, zhidong_hou, luntai_qian, luntai_hou,
			beitai_guige, beitai_cailiao, chasusuo, xuangua_ketiao,
			xuangua_kongqi, dipanbaohu, abs, zhidong, shache, kongzhi_qianyin,
			kongzhi_wending, jiasu, g_zhidong, zhuche, fuzhu_shangpo,
			fuzhu_doupo, zhudong_zhuanxiang, zhudong_ceqing, qi_jinshu,
			qi_putong, yanse_waiguan, yanse_neishi, gereboli,
			tianchuang_diandong, tianchuang_quanjing, chechuang_qian,
			chechuang_hou, chechuang_fang, chechuang_jiashixi,
			chechuang_fujiashi, chechuang_houpai, dadeng_lusu, dadeng_shaqi,
			dadeng_rijian, dadeng_faodu, dadeng_qingxi, dadeng_zidong,
			dadeng_fuzhu, dadeng_zhuanxiang, qianwudeng, houwudeng, led,
			lungu_caizhi, lungu_chicun, houshijing_diandong, houshijing_jiare,
			houshijing_fangxuan, houshijing_zhedie, houshijing_zhuangxiangdeng,
			yushua_qianganying, yushua_wugu, yushua_hou, yushua_houganying,
			tianxian, xihemen, houbeixiang, raoliuban, ziqidong,
			yaoshi_zhineng, yaoshi_yaokong, fangxiangpan_duogongneng,
			fangxiangpan_zhenpi,
			fangxiangpan_shangxia, fangxiangpan_qianhou, fangxiangpan_bopian,
			fangxiangpan_jiare, houshijing_zidongfangxuan,
			houshijing_shoudongfangxuan, qianpaizhen_yiti, qianpaizhen_fenti,
			houpaizhen, houpaizhen_zhongjian, dingsu, pachefuzhu,
			daozheyingxiang, diannao, hud, houdangfeng_zheyang,
			houdangfeng_jiare, zheyanglian_houpaice, zheyangban_huazhuangjing,
			zheyangban_zhaoming, huazhuangjing_houpai, yanhuihe_qian,
			dianyanqi_qian, yanhuihe_hou, dianyanqi_hou, jiaozhicheng_hou,
			zuoyi_zhiwu, zuoyi_pi, zuoyi_zhenpi, zuoyi_yundong,
			jiashizuo_tiaojie, jiashizuo_jiyi, jiashizuo_yaobu,
			jiashizuo_jianbu, fujiashi_tiaojie, fujiashi_jiyi, fujiashi_yaobu,
			fujiashi_jianbu, qianzuodiantiao, houzuodiantiao, erpaizuo_jiadu,
			erpaizuo_yidong, jiare_jiashi, jiare_fujiashi, jiare_houpai,
			jiashizuo_tongfeng, jiashizuo_anmo, fujiashi_tongfeng,
			fujiashi_anmo, houpaizuo_tongfeng, houpaizuo_anmo,
			houpaizuo_zhengfangdao, houpaizuo_bifangdao, fushou_qian,
			fushou_hou, houpaibeijia, disanpaizuoyi, kongtiao_shoudong,
			kongtiao_zidong, wendongfenqu, kongtiao_kouduli, koutiao_houchufeng,
			jinghua, luhuafen, bingxiang, qinang_jiashi, qinang_fujia,
			qinang_fujiakaiguan, qinang_qianpaice, qinang_houpaice,
			qinang_qianpaitou, qinang_houpaitou, qinang_jiao,
			anquandai_jiashiti, anquandai_fujiati, anquandai_ranbao,
			anquandai_houpaisan, ertongyi, touzhen, fadongji_fangdao,
			zhongkongsuo, houtaoyi, chelunsuo, taiya, lingtaiya,
			disan_zhidongdeng, gps, jiaohu, yingpan, dianhua, dianshi,
			houyijing, aux, usb, ipod, cd_dan, cd_ni, cd_duo, cd_geshi, dvd,
			gaobaozhen, laba, zidong_pache, bingxian_fuzhu, zhudong_anquan,
			zhongdong_zhuanxiang, yeshi, yijing_fenping, zixunhang, ceshexiang,
			gbook,
			on_start, s_jiasu, s_zhidong;

	/**
	 * Callback from GPSVolume.ThreeGVolumeListner. When isMessageuser reports false, it only posts
	 * a -10000 message, so the network notice is shown on the handler's thread rather than on the
	 * calling one.
	 */
	@Override
	public void sendInformMessageDeal() {
		if (!isMessageuser(context)) {
			Message msg = new Message();
			// Layout resource ids are positive, so the negative code -10000 cannot collide with
			// the R.layout.moreparameter_act case in dealUiUpdate.
			msg.what = -10000;
			refreshHander.sendMessage(msg);
		}
	}

	/**
	 * Shows a modal "没有数据" notice with one button that only dismisses it. It is used when the
	 * picture list is absent or empty.
	 */
	public void messageUser2() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("没有数据");
		builder.setTitle("友情提示");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * A Runnable run on the pool. It does the slow fetch for one task id, then reports back to
	 * refreshHander with that same id.
	 */
	private class RefreshThread implements Runnable {
		/**
		 * The task id. It is the layout id passed from onCreate, and -1 is only the
		 * pre-constructor default.
		 */
		private int id = -1;

		public RefreshThread(int id) {
			this.id = id;
		}

		/**
		 * Skips all work, including the reply message, once isForceStop is true. In that case the
		 * handler never receives the layout case.
		 */
		@Override
		public void run() {
			if (!isForceStop()) {
				doInSubThread();
			}
		}

		/**
		 * Only R.layout.moreparameter_act does any fetching. Other ids would fall straight through
		 * to the reply with no data loaded.
		 */
		private void doInSubThread() {
			switch (this.id) {
			case R.layout.moreparameter_act:
				try {
					// Fills the shared data fields. If getTypeDetailParametersByID throws or
					// returns null, the exception is caught and mTypeDetailParameters or peizhi
					// stays null.
					mTypeDetailParameters = mCheXingXiangxiJsonParser
							.getTypeDetailParametersByID(context, Car_id);
					peizhi = mTypeDetailParameters.getPeizhi();// 配置参数
					subbrand_data = mTypeDetailParameters.getModelOrPrice();// 型号，价格
					brand_data = mTypeDetailParameters.getBrand_data();// 品牌
				} catch (Exception e) {
					System.out.println(e.getStackTrace());
				}
				break;
			}
			// Sent after the catch as well, so a failed fetch still reaches the handler. The
			// handler then sees null data, shows "没有车型详细" and finishes the page.
			setMessageByID();
		}

		/**
		 * msg.what carries the task id, so dealUiUpdate runs the branch that matches the work just
		 * done.
		 */
		private void setMessageByID() {
			Message msg = new Message();
			msg.what = this.id;
			refreshHander.sendMessage(msg);
		}
	}

	/**
	 * Created in a field initializer with the no-argument constructor, so it binds to the looper
	 * of the thread constructing the activity, which is the main thread. All view work therefore
	 * happens here.
	 */
	private Handler refreshHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A message that arrives after isForceStop turns true is dropped, so a late reply does
			// not touch views that onDestroy may have cleared.
			if (!isForceStop()) {
				dealUiUpdate(msg);
			}
		}

		// Handles two codes: -10000 for the network notice, and the layout id for the fetched
		// data. Any other code is ignored.
		private void dealUiUpdate(Message msg) {
			switch (msg.what) {
			// Shows the base class's network notice, then records through
			// SettingSharePreference.setHasShow(context, true) that it has been shown.
			case -10000:// 网络提示
				messageNetForUser(context);
				SettingSharePreference.setHasShow(context, true);
				break;
			case R.layout.moreparameter_act:
				// Both the container and its Peizhi part must be present. Either one being null
				// leads to the toast-and-finish branch.
				if (mTypeDetailParameters != null && peizhi != null) {
					try {
						// Swaps in the real layout and binds views. It is wrapped on its own, so
						// an exception here is printed and the code below still runs.
						init();
					} catch (Exception e) {
						System.err.println(e);
					}
					// Loads the model image into the header picture, handing the loader the
					// progress bar bound in init so that it can track the load.
					ownImageLoader.getRoundLogoItem(context,
							subbrand_data.getImage(),
							moreparametermoreparameter_item_pic, mMyProcessbar);
					// The header, the rows and the checkbox share one try. An exception in
					// setValuetables skips setChecked, leaving the sections as the layout declares
					// them.
					try {
						this.initTop();// 加载顶部栏目
						setValuetables();// values
						// If the checkbox was unchecked, this fires onCheckedChanged and expands
						// all thirteen sections. If it was already checked, no callback fires and
						// the tables keep their layout visibility.
						moreparametermoreparameter_edit_publish
								.setChecked(true);
					} catch (Exception e) {
						System.err.println(e);
					}
					// Dismissed after the UI is filled, whatever happened in the try blocks above.
					dimissProgressDialog();
				} else {
					// Reached when the fetch failed or returned no configuration. The user sees a
					// toast, the dialog from onCreate is closed, and the page ends.
					ToastUtil.shortToast(context, "没有车型详细");
					dimissProgressDialog();
					finish();// 结束本画面
				}
				break;
			}
		}

		// Copies each Peizhi field into the TextView of the same name. It relies on init having
		// bound every view and on peizhi being non-null, which the caller checks.
		private void setValuetables() {
			market_date.setText(peizhi.market_date);
			engine_location.setText(peizhi.engine_location);
			drive_type.setText(peizhi.drive_type);
			oil_use_even.setText(peizhi.oil_use_even);
			oil_use_composite.setText(peizhi.oil_use_composite);
			oil_use_gov_suburb.setText(peizhi.oil_use_gov_suburb);
			oil_use_gov.setText(peizhi.oil_use_gov);
			oil_use_gov_composite.setText(peizhi.oil_use_gov_composite);
			max_speed.setText(peizhi.max_speed);
			overall_qualitative.setText(peizhi.overall_qualitative);
			baoyang.setText(peizhi.baoyang);
			shoubao.setText(peizhi.shoubao);
			chang.setText(peizhi.chang);
			kuan.setText(peizhi.kuan);
			gao.setText(peizhi.gao);

			wheelbase.setText(peizhi.wheelbase);
			qianlunju.setText(peizhi.qianlunju);
			houlunju.setText(peizhi.houlunju);
			ground_distance.setText(peizhi.ground_distance);
			overall_quality.setText(peizhi.overall_quality);
			chengzai.setText(peizhi.chengzai);

			jiegou.setText(peizhi.jiegou);
			door_num.setText(peizhi.door_num);
			seat_rows.setText(peizhi.seat_rows);
			seat_num.setText(peizhi.seat_num);
			oilbox_volume.setText(peizhi.oilbox_volume);
			back_volume.setText(peizhi.back_volume);
			wind_resistance_coefficient
					.setText(peizhi.wind_resistance_coefficient);
			min_turning_diameter.setText(peizhi.min_turning_diameter);
			near_degree.setText(peizhi.near_degree);

			away_degree.setText(peizhi.away_degree);
			max_climbing.setText(peizhi.max_climbing);
			outgas.setText(peizhi.outgas);
			engine_type.setText(peizhi.engine_type);
			qimen.setText(peizhi.qimen);
			qigang.setText(peizhi.qigang);

			compression_ratio.setText(peizhi.compression_ratio);
			qimen_jiegou.setText(peizhi.qimen_jiegou);
			zhengashi.setText(peizhi.zhengashi);
			mali.setText(peizhi.mali);
			max_power.setText(peizhi.max_power);
			zhuansu_gonglu.setText(peizhi.zhuansu_gonglu);
			max_torque.setText(peizhi.max_torque);
			zhuansu_niuju.setText(peizhi.zhuansu_niuju);

			fadongji.setText(peizhi.fadongji);
			fuel_type.setText(peizhi.fuel_type);
			ranyou.setText(peizhi.ranyou);
			gongyou.setText(peizhi.gongyou);
			gangti.setText(peizhi.gangti);
			effluent_standard.setText(peizhi.effluent_standard);
			dongli_ruohunhe.setText(peizhi.dongli_ruohunhe);
			dongli_qianghunhe.setText(peizhi.dongli_qianghunhe);

			diandong.setText(peizhi.diandong);
			derailleur_type.setText(peizhi.derailleur_type);
			dangwei.setText(peizhi.dangwei);
			redirector_type.setText(peizhi.redirector_type);
			zhidongqi.setText(peizhi.zhidongqi);
			xuangua_qian.setText(peizhi.xuangua_qian);
			xuangua_hou.setText(peizhi.xuangua_hou);
			zhidong_qian.setText(peizhi.zhidong_qian);

			zhidong_hou.setText(peizhi.zhidong_hou);
			luntai_qian.setText(peizhi.luntai_qian);
			luntai_hou.setText(peizhi.luntai_hou);
			beitai_guige.setText(peizhi.beitai_guige);
			beitai_cailiao.setText(peizhi.beitai_cailiao);
			chasusuo.setText(peizhi.chasusuo);
			xuangua_ketiao.setText(peizhi.xuangua_ketiao);
			xuangua_kongqi.setText(peizhi.xuangua_kongqi);

			dipanbaohu.setText(peizhi.dipanbaohu);
			abs.setText(peizhi.abs);
			zhidong.setText(peizhi.zhidong);
			shache.setText(peizhi.shache);
			kongzhi_qianyin.setText(peizhi.kongzhi_qianyin);
			kongzhi_wending.setText(peizhi.kongzhi_wending);
			jiasu.setText(peizhi.jiasu);

			g_zhidong.setText(peizhi.g_zhidong);
			zhuche.setText(peizhi.zhuche);
			fuzhu_shangpo.setText(peizhi.fuzhu_shangpo);
			fuzhu_doupo.setText(peizhi.fuzhu_doupo);
			zhudong_zhuanxiang.setText(peizhi.zhudong_zhuanxiang);
			zhudong_ceqing.setText(peizhi.zhudong_ceqing);
			qi_jinshu.setText(peizhi.qi_jinshu);
			qi_putong.setText(peizhi.qi_putong);

			yanse_waiguan.setText(peizhi.yanse_waiguan);
			yanse_neishi.setText(peizhi.yanse_neishi);
			gereboli.setText(peizhi.gereboli);
			tianchuang_diandong.setText(peizhi.tianchuang_diandong);
			tianchuang_quanjing.setText(peizhi.tianchuang_quanjing);
			chechuang_qian.setText(peizhi.chechuang_qian);
			chechuang_hou.setText(peizhi.chechuang_hou);
			chechuang_fang.setText(peizhi.chechuang_fang);

			chechuang_jiashixi.setText(peizhi.chechuang_jiashixi);
			chechuang_fujiashi.setText(peizhi.chechuang_fujiashi);
			chechuang_houpai.setText(peizhi.chechuang_houpai);

			dadeng_lusu.setText(peizhi.dadeng_lusu);
			dadeng_shaqi.setText(peizhi.dadeng_shaqi);
			dadeng_rijian.setText(peizhi.dadeng_rijian);
			dadeng_faodu.setText(peizhi.dadeng_faodu);
			dadeng_qingxi.setText(peizhi.dadeng_qingxi);
			dadeng_zidong.setText(peizhi.dadeng_zidong);
			dadeng_fuzhu.setText(peizhi.dadeng_fuzhu);
			dadeng_zhuanxiang.setText(peizhi.dadeng_zhuanxiang);
			qianwudeng.setText(peizhi.qianwudeng);

			houwudeng.setText(peizhi.houwudeng);
			led.setText(peizhi.led);
			lungu_caizhi.setText(peizhi.lungu_caizhi);
			lungu_chicun.setText(peizhi.lungu_chicun);
			houshijing_diandong.setText(peizhi.houshijing_diandong);
			houshijing_jiare.setText(peizhi.houshijing_jiare);
			houshijing_fangxuan.setText(peizhi.houshijing_fangxuan);
			houshijing_zhedie.setText(peizhi.houshijing_zhedie);

			houshijing_zhuangxiangdeng.setText(peizhi.houshijing_zhuangxiangdeng);
			yushua_qianganying.setText(peizhi.yushua_qianganying);
			yushua_wugu.setText(peizhi.yushua_wugu);
			yushua_hou.setText(peizhi.yushua_hou);
			yushua_houganying.setText(peizhi.yushua_houganying);
			tianxian.setText(peizhi.tianxian);

			xihemen.setText(peizhi.xihemen);
			houbeixiang.setText(peizhi.houbeixiang);
			raoliuban.setText(peizhi.raoliuban);
			ziqidong.setText(peizhi.ziqidong);
			yaoshi_zhineng.setText(peizhi.yaoshi_zhineng);
			yaoshi_yaokong.setText(peizhi.yaoshi_yaokong);
			fangxiangpan_duogongneng.setText(peizhi.fangxiangpan_duogongneng);
			fangxiangpan_zhenpi.setText(peizhi.fangxiangpan_zhenpi);

			fangxiangpan_shangxia.setText(peizhi.fangxiangpan_shangxia);
			fangxiangpan_qianhou.setText(peizhi.fangxiangpan_qianhou);
			fangxiangpan_bopian.setText(peizhi.fangxiangpan_bopian);
			fangxiangpan_jiare.setText(peizhi.fangxiangpan_jiare);
			houshijing_zidongfangxuan
					.setText(peizhi.houshijing_zidongfangxuan);
			houshijing_shoudongfangxuan
					.setText(peizhi.houshijing_shoudongfangxuan);
			qianpaizhen_yiti.setText(peizhi.qianpaizhen_yiti);
			qianpaizhen_fenti.setText(peizhi.qianpaizhen_fenti);

			houpaizhen.setText(peizhi.houpaizhen);
			houpaizhen_zhongjian.setText(peizhi.houpaizhen_zhongjian);
			dingsu.setText(peizhi.dingsu);
			pachefuzhu.setText(peizhi.pachefuzhu);
			daozheyingxiang.setText(peizhi.daozheyingxiang);
			diannao.setText(peizhi.diannao);
			hud.setText(peizhi.hud);
			houdangfeng_zheyang.setText(peizhi.houdangfeng_zheyang);

			houdangfeng_jiare.setText(peizhi.houdangfeng_jiare);
			zheyanglian_houpaice.setText(peizhi.zheyanglian_houpaice);
			zheyangban_huazhuangjing.setText(peizhi.zheyangban_huazhuangjing);
			zheyangban_zhaoming.setText(peizhi.zheyangban_zhaoming);
			huazhuangjing_houpai.setText(peizhi.huazhuangjing_houpai);
			yanhuihe_qian.setText(peizhi.yanhuihe_qian);
			dianyanqi_qian.setText(peizhi.dianyanqi_qian);
			yanhuihe_hou.setText(peizhi.yanhuihe_hou);
			dianyanqi_hou.setText(peizhi.dianyanqi_hou);

			jiaozhicheng_hou.setText(peizhi.jiaozhicheng_hou);
			zuoyi_zhiwu.setText(peizhi.zuoyi_zhiwu);
			zuoyi_pi.setText(peizhi.zuoyi_pi);
			zuoyi_zhenpi.setText(peizhi.zuoyi_zhenpi);
			zuoyi_yundong.setText(peizhi.zuoyi_yundong);

			jiashizuo_tiaojie.setText(peizhi.jiashizuo_tiaojie);
			jiashizuo_jiyi.setText(peizhi.jiashizuo_jiyi);
			jiashizuo_yaobu.setText(peizhi.jiashizuo_yaobu);
			jiashizuo_jianbu.setText(peizhi.jiashizuo_jianbu);
			fujiashi_tiaojie.setText(peizhi.fujiashi_tiaojie);
			fujiashi_jiyi.setText(peizhi.fujiashi_jiyi);
			fujiashi_yaobu.setText(peizhi.fujiashi_yaobu);
			fujiashi_jianbu.setText(peizhi.fujiashi_jianbu);

			qianzuodiantiao.setText(peizhi.qianzuodiantiao);
			houzuodiantiao.setText(peizhi.houzuodiantiao);
			erpaizuo_jiadu.setText(peizhi.erpaizuo_jiadu);
			erpaizuo_yidong.setText(peizhi.erpaizuo_yidong);
			jiare_jiashi.setText(peizhi.jiare_jiashi);
			jiare_fujiashi.setText(peizhi.jiare_fujiashi);
			jiare_houpai.setText(peizhi.jiare_houpai);
			jiashizuo_tongfeng.setText(peizhi.jiashizuo_tongfeng);

			jiashizuo_anmo.setText(peizhi.jiashizuo_anmo);
			fujiashi_tongfeng.setText(peizhi.fujiashi_tongfeng);
			fujiashi_anmo.setText(peizhi.fujiashi_anmo);
			houpaizuo_tongfeng.setText(peizhi.houpaizuo_tongfeng);
			houpaizuo_anmo.setText(peizhi.houpaizuo_anmo);
			houpaizuo_zhengfangdao.setText(peizhi.houpaizuo_zhengfangdao);
			houpaizuo_bifangdao.setText(peizhi.houpaizuo_bifangdao);

			fushou_qian.setText(peizhi.fushou_qian);
			fushou_hou.setText(peizhi.fushou_hou);
			houpaibeijia.setText(peizhi.houpaibeijia);
			disanpaizuoyi.setText(peizhi.disanpaizuoyi);
			kongtiao_shoudong.setText(peizhi.kongtiao_shoudong);
			kongtiao_zidong.setText(peizhi.kongtiao_zidong);

			wendongfenqu.setText(peizhi.wendongfenqu);
			kongtiao_kouduli.setText(peizhi.kongtiao_kouduli);
			koutiao_houchufeng.setText(peizhi.koutiao_houchufeng);
			jinghua.setText(peizhi.jinghua);
			luhuafen.setText(peizhi.luhuafen);
			bingxiang.setText(peizhi.bingxiang);

			qinang_jiashi.setText(peizhi.qinang_jiashi);
			qinang_fujia.setText(peizhi.qinang_fujia);
			qinang_fujiakaiguan.setText(peizhi.qinang_fujiakaiguan);
			qinang_qianpaice.setText(peizhi.qinang_qianpaice);
			qinang_houpaice.setText(peizhi.qinang_houpaice);
			qinang_qianpaitou.setText(peizhi.qinang_qianpaitou);
			qinang_houpaitou.setText(peizhi.qinang_houpaitou);
			qinang_jiao.setText(peizhi.qinang_jiao);

			anquandai_jiashiti.setText(peizhi.anquandai_jiashiti);
			anquandai_fujiati.setText(peizhi.anquandai_fujiati);
			anquandai_ranbao.setText(peizhi.anquandai_ranbao);
			anquandai_houpaisan.setText(peizhi.anquandai_houpaisan);
			ertongyi.setText(peizhi.ertongyi);

			touzhen.setText(peizhi.touzhen);
			fadongji_fangdao.setText(peizhi.fadongji_fangdao);
			zhongkongsuo.setText(peizhi.zhongkongsuo);
			houtaoyi.setText(peizhi.houtaoyi);
			chelunsuo.setText(peizhi.chelunsuo);
			taiya.setText(peizhi.taiya);
			lingtaiya.setText(peizhi.lingtaiya);

			disan_zhidongdeng.setText(peizhi.disan_zhidongdeng);
			gps.setText(peizhi.gps);
			jiaohu.setText(peizhi.jiaohu);
			yingpan.setText(peizhi.yingpan);
			dianhua.setText(peizhi.dianhua);
			dianshi.setText(peizhi.dianshi);
			houyijing.setText(peizhi.houyijing);

			aux.setText(peizhi.aux);
			usb.setText(peizhi.usb);
			ipod.setText(peizhi.ipod);
			cd_dan.setText(peizhi.cd_dan);
			cd_ni.setText(peizhi.cd_ni);
			cd_duo.setText(peizhi.cd_duo);
			cd_geshi.setText(peizhi.cd_geshi);
			dvd.setText(peizhi.dvd);

			gaobaozhen.setText(peizhi.gaobaozhen);
			laba.setText(peizhi.laba);
			zidong_pache.setText(peizhi.zidong_pache);
			bingxian_fuzhu.setText(peizhi.bingxian_fuzhu);
			zhudong_anquan.setText(peizhi.zhudong_anquan);

			zhongdong_zhuanxiang.setText(peizhi.zhongdong_zhuanxiang);
			yeshi.setText(peizhi.yeshi);
			yijing_fenping.setText(peizhi.yijing_fenping);
			zixunhang.setText(peizhi.zixunhang);
			ceshexiang.setText(peizhi.ceshexiang);
			gbook.setText(peizhi.gbook);
			on_start.setText(peizhi.on_start);
			s_jiasu.setText(peizhi.s_jiasu);
			s_zhidong.setText(peizhi.s_zhidong);

		}

		// Fills the header: the sub-brand name as the title, the configuration's name, the price
		// with a "万元" suffix, and the model and picture counts read in onCreate.
		private void initTop() {
			moreparametermoreparameter_title.setText(subbrand_data.getCname());
			moreparame_text1.setText(peizhi.getCname());
			// Appends the unit by string concatenation, so a price of 12.5 is shown as "12.5万元".
			moreparame_text3.setText(subbrand_data
					.getMerchant_price_indoor() + "万元");// 车型营销价
			// For example, type_num "8" is shown as "8款车型". If the session read failed, the empty
			// default gives just "款车型".
			typemessage_type_count.setText(type_num + "款车型");
			// The leading bar separates this from the model count, so pic_num "24" is shown as
			// "|24张图", and the default gives "|0张图".
			typemessage_pic_count.setText("|" + pic_num + "张图");
		}
	};

}
