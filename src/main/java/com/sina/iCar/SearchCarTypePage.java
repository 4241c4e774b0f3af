/*
 * An Android activity that shows car models in a gallery and offers a search box, links to brand,
 * price and type lists, a drop-down bottom menu and an animated composer menu. onCreate builds the
 * views and starts a RefreshThread. That thread fills mModelOrPriceList through JsonParserFactory
 * and then posts a message to refreshHander. On the UI thread, the handler builds the gallery and
 * one dot per model, binds the selection and click listeners, and queues a logo load for each
 * item; if the list is empty or null, the activity finishes instead. The background thread and the
 * handler both check isForceStop before acting, and onDestroy calls forceStop before releasing
 * views and shutting down the image loader.
 */
package com.sina.iCar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.view.animview.InOutImageButton;
import com.sina.bean.GalleryFlow1;
import com.sina.bean.ImageAdapter;
import com.sina.bean.ModelOrPrice;
import com.sina.bean.ModelOrPriceList;
import com.sina.cache.AsyncImageLoader;
import com.sina.cache.GPSVolume;
import com.sina.common.ApplicationSession;
import com.sina.common.ForwardsUtil;
import com.sina.common.ScreenInfo;
import com.sina.dao.JsonParserFactory;
import com.sina.db.SettingSharePreference;
import com.sina.iCar.second.MainActivity;
import com.sina.iCar.second.view.Path2AnimView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Besides handling clicks, the page receives the GPSVolume listener callback
 * sendInformMessageDeal, which routes a network notice through the same handler as the gallery
 * data.
 */
public class SearchCarTypePage extends BaseActivity implements View.OnClickListener, GPSVolume.ThreeGVolumeListner {
	private GalleryFlow1 car_type__gallery = null;
	private EditText car_type_search_text = null;
	private Button car_type_search_button;
	/**
	 * Static, so it is shared across instances: each onCreate replaces it, and onDestroy clears
	 * its image map and shuts down its thread pool.
	 */
	public static AsyncImageLoader mAsyncImageLoader = null;
	/**
	 * One dot view per model, indexed by the same position the gallery reports on selection.
	 */
	private ImageView[] mImageViews = null;
	private MenuListner mMenuListner = null;
	private LinearLayout car_type_dotLR = null;
	private TextView labletext, car_type_brand, car_type_price, car_type_type;
	private Context context = this;
	private JsonParserFactory mJsonParserFactory = null;
	/**
	 * Filled in place on the RefreshThread and read only on the UI thread after the handler
	 * receives the layout-id message.
	 */
	private ModelOrPriceList mModelOrPriceList = new ModelOrPriceList();

	private Bitmap bitmap;
	private Matrix matrix = new Matrix();
	private ImageAdapter adapter = null;
	private ImageView main_menu1, main_menu2, main_menu3, main_menu4, main_menu_swtich;
	private LinearLayout downMenuGroup, menu_anim;
	/**
	 * Set to true once the menu group has been made visible, and back to false when it is hidden
	 * again.
	 */
	private boolean isdownmenuhidden = false;
	private ImageView imageMenuArrow;
	Path2AnimView pathView;

	InOutImageButton newsMenuBtn, typeMenuBtn, toolMenuBtn, moreMenuBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mAsyncImageLoader = new AsyncImageLoader();
		// On a new instance most of these fields are still null, so here release only nulls
		// references before loadContextView assigns them again.
		release();
		loadContextView();
		(new RefreshThread(R.layout.car_type_search_pic_act)).start();

	}

	/**
	 * Drops the view references and empties the dot row and menu group so their child views are
	 * detached; loadContextView must run again before any of these fields are used.
	 */
	public void release() {
		car_type_search_button = null;
		car_type_brand = null;
		car_type_price = null;
		car_type_type = null;
		car_type__gallery = null;
		car_type_search_text = null;
		mImageViews = null;
		labletext = null;
		mMenuListner = null;

		if (car_type_dotLR != null) {
			car_type_dotLR.removeAllViews();
		}
		car_type_dotLR = null;
		main_menu1 = null;
		main_menu2 = null;
		main_menu3 = null;
		main_menu4 = null;
		main_menu_swtich = null;
		if (downMenuGroup != null) {
			downMenuGroup.removeAllViews();
		}
		downMenuGroup = null;
	}

	@Override
	protected void onDestroy() {
		Log.i("test", "onDestroy type");
		forceStop();
		release();
		// The adapter exists only if the data arrived and initGalleryFlow1 ran, hence the null
		// check.
		if (adapter != null) {
			adapter.releaseImageViews();
			adapter.notifyDataSetChanged();
		}
		mAsyncImageLoader.clearImageMap();
		mAsyncImageLoader.shutdownThreadPool();
		super.onDestroy();

	}

	private void loadContextView() {
		mMenuListner = new MenuListner();
		mJsonParserFactory = JsonParserFactory.getInstance();
		setContentView(R.layout.car_type_search_pic_act);
		car_type_brand = (TextView) findViewById(R.id.car_type_brand);
		car_type_price = (TextView) findViewById(R.id.car_type_price);
		car_type_type = (TextView) findViewById(R.id.car_type_type);
		car_type_search_text = (EditText) findViewById(R.id.car_type_search_text);
		// Built in code rather than taken from the layout; its composer buttons are looked up
		// inside it, and it is then added to menu_anim.
		pathView = new Path2AnimView(this);

		// Consumes every keyboard action and only logs it, so a search starts only from the search
		// button.
		car_type_search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				Log.v("actionId", actionId + "");
				return true;
			}
		});
		car_type_search_button = (Button) findViewById(R.id.car_type_search_button);

		labletext = (TextView) findViewById(R.id.car_type__gallery_undertext);

		car_type_brand.setOnClickListener(this);
		car_type_price.setOnClickListener(this);
		car_type_type.setOnClickListener(this);
		car_type_search_button.setOnClickListener(this);

		main_menu_swtich = (ImageView) findViewById(R.id.main_menu_swtich);
		// Resolves the same view as main_menu_swtich, so spinArrow and hiddenBottomMenu change the
		// switch's own image.
		imageMenuArrow = (ImageView) findViewById(R.id.main_menu_swtich);
		downMenuGroup = (LinearLayout) findViewById(R.id.menu_group);
		main_menu1 = (ImageView) findViewById(R.id.main_menu1);
		main_menu2 = (ImageView) findViewById(R.id.main_menu2);
		main_menu3 = (ImageView) findViewById(R.id.main_menu3);
		main_menu4 = (ImageView) findViewById(R.id.main_menu4);

		menu_anim = (LinearLayout) findViewById(R.id.menu_bottom_anim);

		newsMenuBtn = (InOutImageButton) pathView.findViewById(R.id.composer_button_1);
		typeMenuBtn = (InOutImageButton) pathView.findViewById(R.id.composer_button_2);
		toolMenuBtn = (InOutImageButton) pathView.findViewById(R.id.composer_button_3);
		moreMenuBtn = (InOutImageButton) pathView.findViewById(R.id.composer_button_4);
		// Gives the second composer button a distinct background; the listener below has no case
		// for it, so tapping it opens nothing.
		typeMenuBtn.setBackgroundResource(R.drawable.composer_locatioin_1_show);

		menu_anim.addView(pathView);

		main_menu_swtich.setOnClickListener(mMenuListner);
		main_menu1.setOnClickListener(mMenuListner);
		main_menu2.setOnClickListener(mMenuListner);
		main_menu3.setOnClickListener(mMenuListner);
		main_menu4.setOnClickListener(mMenuListner);

		car_type_dotLR = (LinearLayout) findViewById(R.id.car_type_dotLR);
		pathView.setOnComposerButtonListener(new Path2AnimView.ComposerButtonListener() {

			@Override
			public boolean onComposerClick(View view) {
				switch (view.getId()) {
				case R.id.composer_button_1:
					IntentClass(NewInformationAct.class);
					break;
				case R.id.composer_button_3:
					IntentClass(MainActivity.class);
					break;
				case R.id.composer_button_4:
					IntentClass(MoreMenuSettingAct.class);
					break;

				default:
					break;
				}

				return false;
			}
		});

	}

	/**
	 * Precondition: the list is non-empty and car_type_dotLR is attached. Each model gets a
	 * placeholder drawable and a dot; for example, 5 models produce 5 placeholders and 5 dots.
	 * Reflected images are created before setAdapter so the gallery receives them ready.
	 */
	private void initGalleryFlow1() {
		int len = mModelOrPriceList.data.size();
		Integer[] images = new Integer[len];
		mImageViews = new ImageView[len];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(4, 0, 4, 0);
		for (int i = 0; i < len; i++) {
			images[i] = R.drawable.zhuye_bd;
			ImageView mImageView = new ImageView(this);
			LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mImageView.setLayoutParams(mlp);
			mImageView.setScaleType(ImageView.ScaleType.CENTER);
			mImageView.setImageResource(R.drawable.dot1);
			// This replaces the params set just above, so each dot ends up with 4-pixel left and
			// right margins.
			mImageView.setLayoutParams(lp);
			mImageViews[i] = mImageView;
			car_type_dotLR.addView(mImageView);
		}
		adapter = new ImageAdapter(this, images);
		adapter.createReflectedImages();

		car_type__gallery = (GalleryFlow1) findViewById(R.id.car_type__gallery);
		car_type__gallery.setLayoutParams(ScreenInfo.getCar_type__galleryRParams());
		car_type__gallery.setAdapter(adapter);

	}

	/**
	 * The id chooses the work to do; only the gallery layout id triggers loading, and any other id
	 * does nothing.
	 */
	private class RefreshThread extends Thread {
		private int id = -1;

		public RefreshThread(int code) {
			id = code;
		}

		public void run() {
			if (!isForceStop()) {
				doInthread();
			}
		}

		private void doInthread() {
			// Prepares a Looper for this worker thread; loop() is never called, so no messages are
			// dispatched on it.
			Looper.prepare();
			int id = this.id;
			switch (id) {
			case R.layout.car_type_search_pic_act:
				try {
					// A failure is swallowed and the message is still sent, so the handler decides
					// by list size: a load that leaves the list empty closes the page.
					mJsonParserFactory.getModelOrPriceList(context, mModelOrPriceList);
				} catch (Exception ex) {
				}
				setMessageByID(R.layout.car_type_search_pic_act);
				break;
			default:
				;
			}
			this.interrupt();
		}

		private void setMessageByID(int code) {
			Message msg = new Message();
			msg.what = code;
			// refreshHander was created during construction on the UI thread, so afterthread runs
			// there and can touch views.
			refreshHander.sendMessage(msg);
		}
	}

	private Handler refreshHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isForceStop()) {
				afterthread(msg);
			}
		}

		private void afterthread(Message msg) {
			int i = 0;
			switch (msg.what) {
			// Posted by sendInformMessageDeal; it shows the network notice and records in
			// preferences that the notice has been shown.
			case -10000:
				messageNetForUser(context);
				SettingSharePreference.setHasShow(context, true);
				break;
			case R.layout.car_type_search_pic_act:
				if (mModelOrPriceList != null) {
					if (mModelOrPriceList.data.size() > 0) {
						initGalleryFlow1();
						bindItemSelectedEvent();

						for (i = 0; i < mModelOrPriceList.data.size(); i++) {
							ModelOrPrice mModelOrPrice = mModelOrPriceList.getData().get(i);
							// initGalleryFlow1 must run first, because it creates the adapter
							// whose item i receives the logo for model i.
							mAsyncImageLoader.getSearchLogoItem(context, mModelOrPrice.getImage(), adapter.getImageItem(i));
						}
					} else {
						finish();
					}
				} else {
					finish();
				}
				// Runs in every case of this branch, so the progress dialog closes whether the
				// gallery is built or the page finishes.
				dimissProgressDialog();
				break;
			default:
			}

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than back are passed to the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			messageUser();
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		// Consumes the back key, so the default back handling never runs. Back opens the exit
		// confirmation instead.
		return true;
	}

	/**
	 * Choosing confirm calls the session's exit and then System.exit(0), which ends the process.
	 */
	public void messageUser() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("退出爱汽车客户端?");
		builder.setTitle("友情提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ApplicationSession.getInstance().exit();
				System.exit(0);
				dialog.dismiss();
			}
		});
		builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * The switch image toggles the bottom menu; every other item is passed to onDownClick.
	 */
	class MenuListner implements View.OnClickListener {
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.main_menu_swtich:
				hiddenBottomMenu();
				break;
			default:
				onDownClick(view.getId());
			}
		}
	}

	/**
	 * The menu always toggles first. main_menu2 has no case, so choosing it only toggles the menu,
	 * and main_menu1 only finishes this page.
	 */
	public void onDownClick(int menuId) {
		hiddenBottomMenu();
		switch (menuId) {
		case R.id.main_menu1:
			finish();
			break;
		case R.id.main_menu4:
			finish();
			ForwardsUtil.forwardsNextAndFinish(MainActivity.class, context);
			break;
		case R.id.main_menu3:
			finish();
			ForwardsUtil.forwardsNextAndFinish(MoreMenuSettingAct.class, context);
			break;
		default:
		}
	}

	/**
	 * Alternates on each call: the first call shows the group with the rotated arrow, and the next
	 * hides it and restores downarrow1.
	 */
	public void hiddenBottomMenu() {
		if (!isdownmenuhidden) {
			spinArrow();
			downMenuGroup.setVisibility(View.VISIBLE);
			isdownmenuhidden = true;
		} else {
			imageMenuArrow.setImageResource(R.drawable.downarrow1);
			downMenuGroup.setVisibility(View.GONE);
			isdownmenuhidden = false;
		}

	}

	private void IntentClass(Class<?> clas) {
		Intent intent = new Intent(this, clas);
		startActivity((Intent) intent);
	}

	/**
	 * Called before upDateImageDotsTextBySelectItem on each selection, so at most one dot shows
	 * dot2 at a time.
	 */
	public void setImageDotsTextNull(TextView labletext, ImageView[] imgviews) {
		for (ImageView img : imgviews) {
			img.setImageResource(R.drawable.dot1);
		}
		labletext.setText("");
	}

	public void upDateImageDotsTextBySelectItem(int select, ModelOrPrice nModelOrPrice, ImageView[] imgviews) {
		labletext.setText(nModelOrPrice.getCname());
		// select must be below imgviews.length; gallery positions satisfy this because the adapter
		// has one item per dot.
		imgviews[select].setImageResource(R.drawable.dot2);
	}

	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.car_type_search_button:
			searchPerform();
			break;
		case R.id.car_type_brand:
			ForwardsUtil.forwardsNext(SearchCarTypePingPaiGroupListAct.class, context);
			break;
		case R.id.car_type_price:
			ForwardsUtil.forwardsNext(SearchCarTypePriceListAct.class, context);
			break;
		case R.id.car_type_type:
			ForwardsUtil.forwardsNext(SearchCarTypeModelListAct.class, context);

			break;

		default:
		}

	}

	/**
	 * Trims the input; for example, "  A6 " becomes "A6". Blank input shows a toast. Otherwise the
	 * key is stored in the session under "key" for the results page, the field is cleared, the
	 * keyboard is hidden and the results page opens.
	 */
	private void searchPerform() {
		String key = car_type_search_text.getText().toString().trim();
		Log.v("", key);
		if (TextUtils.isEmpty(key)) {
			Toast.makeText(context, "请输入车型", Toast.LENGTH_SHORT).show();
			return;
		} else {
			ApplicationSession.setRequestParameter("key", key);
			car_type_search_text.setText("");
			closeKeyBorad();
			ForwardsUtil.forwardsNext(SearchCarTypeShowListAct.class, context);
		}
	}

	private void closeKeyBorad() {
		// hide the soft keyboard after a 200ms delay
		final IBinder token = car_type_search_text.getWindowToken();
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				((InputMethodManager) SearchCarTypePage.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(token,
						0);
				// Cancelling after the single run ends the Timer's background thread.
				timer.cancel();

			}
		}, 200);
	}

	/**
	 * Confirm finishes the page; refresh shows the progress dialog and starts a new RefreshThread,
	 * which goes through the same handler path as onCreate.
	 */
	public void messageUser2() {
		// 初始化对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("没有找到哦~请核实您的关键字");
		builder.setTitle("友情提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				finish();
			}
		});
		builder.setNeutralButton("刷新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				simpleProgressDialog(context, "");
				(new RefreshThread(R.layout.car_type_search_pic_act)).start();
			}
		});
		builder.create().show();
	}

	/**
	 * On selection, all dots are reset, the chosen dot is highlighted with the model name, and the
	 * logo is reloaded into the selected view through getLogoItem. A click stores the model under
	 * "item" and opens the report page.
	 */
	private void bindItemSelectedEvent() {
		car_type__gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {

				ImageView mImageView = (ImageView) view;
				ModelOrPrice mModelOrPrice = mModelOrPriceList.getData().get(position);
				setImageDotsTextNull(labletext, mImageViews);
				upDateImageDotsTextBySelectItem(position, mModelOrPrice, mImageViews);
				mAsyncImageLoader.getLogoItem(context, mModelOrPrice.getImage(), (ImageView) mImageView);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		car_type__gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				ModelOrPrice mModelOrPrice = mModelOrPriceList.getData().get(position);
				ApplicationSession.setRequestParameter("item", mModelOrPrice);
				ForwardsUtil.forwardsNext(TypeMessageBaoGaoAct.class, context);
			}
		});

		// Starts at index 3, or at the last item for short lists; for example, 2 models give index
		// 1 and 10 models give index 3. The caller guarantees at least one model, so the index is
		// never negative.
		car_type__gallery.setSelection(Math.min(3, mModelOrPriceList.data.size() - 1));

	}

	@Override
	public void sendInformMessageDeal() {
		// Posts the notice only when isMessageuser reports false; the notice then reaches the
		// handler as message -10000.
		if (!isMessageuser(context)) {
			Message msg = new Message();
			msg.what = -10000;
			refreshHander.sendMessage(msg);
		}
	}

	/**
	 * setRotate resets the shared matrix to a 180-degree rotation, and createBitmap builds a new
	 * filtered bitmap from downarrow2 on every call.
	 */
	private void spinArrow() {
		int degress = 180;
		bitmap = ((BitmapDrawable) this.getResources().getDrawable(R.drawable.downarrow2)).getBitmap();
		matrix.setRotate(degress);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		imageMenuArrow.setImageBitmap(bitmap);
	}
}
