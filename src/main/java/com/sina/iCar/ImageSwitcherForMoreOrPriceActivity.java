/*
 * Full-screen picture viewer for the list of PictureMessage entries taken from the session's
 * GridBean: an ImageSwitcher shows the large picture and a Gallery strip shows thumbnails. Picking
 * a thumbnail or flinging sideways changes curPosition, then setImageScaleType loads that picture
 * into the switcher's hidden view and slides it in. Touches on each switcher view pass first
 * through onTouch for two-finger zoom, then to the GestureDetector for fling, pan and tap
 * handling. A dialog offers mail, saving to the local database on a worker thread, or sharing to
 * Weibo, and worker results come back as codes to refreshHander, which shows toasts on the main
 * thread. predData must run before initView, because the adapter and makeView both read list and
 * curPosition.
 */
package com.sina.iCar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.FloatMath;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnDoubleTapListener;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout.LayoutParams;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.sina.bean.BiggerMyProcessbar;
import com.sina.bean.GridBean;
import com.sina.bean.ModelOrPrice;
import com.sina.bean.PictureMessage;
import com.sina.cache.AsyncImageLoader;
import com.sina.cache.GPSVolume;
import com.sina.common.ApplicationSession;
import com.sina.common.ForwardsUtil;
import com.sina.common.ToastUtil;
import com.sina.db.DataService;
import com.sina.db.SettingSharePreference;
import com.sina.db.ShareContent;
import com.sina.db.ShareService;
import com.sina.photobrowse.AnimUtil;

import java.util.ArrayList;

public class ImageSwitcherForMoreOrPriceActivity extends BaseActivity implements ViewSwitcher.ViewFactory,
		OnGestureListener, OnTouchListener, GPSVolume.ThreeGVolumeListner {
	/** Touch 监听 */
	private static final String TAG = "Touch";

	/** 横向滑动触发最小距离 */
	private static final int FLING_MIN_DISTANCE = 100;

	/** 横向滑动触发最小速度 */
	private static final int FLING_MIN_VELOCITY = 200;

	/**
	 * Created in onCreate and used by RefreshThread to check for and store saved pictures; release
	 * sets it to null.
	 */
	DataService mDataService;

	private TextView title;
	private Gallery gallery;
	private ImageSwitcher switcher;
	private ImageView nextImage;
	private ImageView gridImage;// 按钮

	private View titleBar;
	private GestureDetector mGestureDetector;// 手势
	private BiggerMyProcessbar loading = null;

	/**
	 * Static, so it is shared by all instances; onCreate replaces it with a fresh loader, and
	 * onDestroy clears its map and shuts its thread pool.
	 */
	public static AsyncImageLoader mAsyncImageLoader = null; // 图片异步处理类
	private GridBean mGridBean = null;
	String[] items = null;
	private ArrayList<PictureMessage> list = null;
	private ImageAdapter imageAdapter; // 列表适配器
	private Context context = this; // 上下文
	/**
	 * Index into list of the picture on display; it starts at mGridBean.index, and every save and
	 * share action reads it through getListIndex.
	 */
	private int curPosition; // 当前图片位置

	public static final int UPLOAD = 1;

	/**
	 * Set by onFling when a swipe passes the thresholds, so that the click arriving on the
	 * switcher afterwards does not toggle the bars; that click clears it.
	 */
	private boolean isTouch;

	/**
	 * Nulls views and data references; onDestroy calls it last, so anything that still needs
	 * switcher must run before it.
	 */
	public void release() {
		gallery = null;
		switcher = null;
		nextImage = null;
		gridImage = null;
		titleBar = null;
		loading = null;
		mDataService = null;
		mGridBean = null;
		items = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// These reads need switcher, so they must come before release() nulls it; both children
		// are emptied so their bitmaps are dropped.
		ImageViewTouch nextView = (ImageViewTouch) switcher.getNextView();
		ImageViewTouch curView = (ImageViewTouch) switcher.getCurrentView();

		nextView.setImageBitmap(null);
		curView.setImageBitmap(null);
		nextView.invalidate();
		curView.invalidate();
		list.clear();
		// Reset so that the first makeView of a later creation loads the picture again.
		countmakeview = 0;
		if (imageAdapter != null) {
			imageAdapter.notifyDataSetChanged();
			imageAdapter.clearCache();
			imageAdapter = null;
		}
		release();
		mAsyncImageLoader.clearImageMap();
		mAsyncImageLoader.shutdownThreadPool();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		release();
		mAsyncImageLoader = new AsyncImageLoader();
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.image_switcher_activity);

		mDataService = new DataService(context);

		// initView calls setFactory, which calls makeView at once, and makeView reads title and
		// list.get(curPosition), so data must exist before views are wired.
		predData();
		initView();
		addListener();

	}



	/**
	 * Only Back is consumed; it closes the screen. Other keys keep their default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			break;
		}
		// Back is consumed and reported as handled; any other key goes to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * Throws if no GridBean was stored under "mGridBean" in the session; the list is a new
	 * ArrayList, so list.clear() in onDestroy leaves the bean's own list untouched.
	 */
	private void predData() {
		mGridBean = (GridBean) ApplicationSession.getRequestParameter("mGridBean");

		ArrayList<PictureMessage> temp = mGridBean.reallist;
		Log.i("zx","pic num" + temp.size());
		list = new ArrayList<PictureMessage>(temp);

		curPosition = mGridBean.index;
		Log.i("zx","pic index" +curPosition);
	}

	private void initView() {

		context = this;
		title = (TextView) findViewById(R.id.title);
		gallery = (Gallery) findViewById(R.id.gallery);
		nextImage = (ImageView) findViewById(R.id.next);
		titleBar = findViewById(R.id.titlebar);
		gridImage = (ImageView) findViewById(R.id.grid);
		loading = (BiggerMyProcessbar)findViewById(R.id.progress2);

		// The activity itself is the OnGestureListener, receiving onDown, onFling, onScroll and
		// the rest.
		mGestureDetector = new GestureDetector(this);
		switcher = (ImageSwitcher) findViewById(R.id.switcher);
		// Setting the factory makes the ImageSwitcher build its two child views through makeView
		// right away.
		switcher.setFactory(this);
		switcher.setInAnimation(AnimUtil.inFromRightAnimation());
		switcher.setOutAnimation(AnimUtil.outToLeftAnimation());

		imageAdapter = new ImageAdapter(this);
		gallery.setAdapter(imageAdapter);
		// Scrolls the thumbnail strip to the starting picture.
		gallery.setSelection(curPosition);
	}

	private void addListener() {
		switcher.setLongClickable(true);
		nextImage.setOnClickListener(onClickListener);
		switcher.setOnClickListener(onClickListener);
		gallery.setOnItemClickListener(onItemClickListener);
		gridImage.setOnClickListener(onClickListener);
		// A confirmed single tap toggles the bars, and a double tap toggles zoom.
		mGestureDetector.setOnDoubleTapListener(onDoubleTapListener);
	}

	/**
	 * Loads the picture at curPosition into the hidden next view and shows it; callers must update
	 * curPosition and the in/out animations first, since this reads both.
	 */
	private void setImageScaleType() {
		final ImageViewTouch curImage = (ImageViewTouch) switcher.getNextView();
		curImage.setScaleType(ScaleType.FIT_CENTER);
		Animation curAnim = switcher.getInAnimation();
		if (curAnim != null) {
			// When the slide ends, the listener empties the view that just went out.
			curAnim.setAnimationListener(animationListener);
		}

		title.setText(list.get(curPosition).typeCname);
		mAsyncImageLoader.getImageSwitcherCleanLogoItem(context,list.get(curPosition).getImg(),curImage,loading);
		switcher.showNext();
	}

	/**
	 * Toggles zoom of the visible view: a scale of 1 or less goes to 2x, anything above goes back
	 * to 1x, so a view at 1.5 returns to 1.
	 */
	public void setScaleTypeBig() {
		final ImageViewTouch curImage = (ImageViewTouch) switcher.getCurrentView();
		curImage.setScaleType(ScaleType.MATRIX);

		if (curImage.getScale() <= 1) {
			curImage.zoomTo(2);

		} else {
			curImage.zoomTo(1);

		}

	}

	/**
	 * 判断图片宽高，> return true
	 */
	public boolean isWidthMore(Bitmap bm) {
		// A null bitmap counts as wide; 800x600 gives true, while 600x800 and a square give false.
		if (bm == null || bm.getWidth() > bm.getHeight()) {
			return true;
		} else {
			return false;
		}
	}

	private AnimationListener animationListener = new AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {

			// After showNext the next view is the one that just slid out, so clearing its bitmap
			// leaves only the visible picture in memory.
			ImageViewTouch imageView = (ImageViewTouch) switcher.getNextView();
			imageView.setImageBitmap(null);
			System.gc();

		}

	};

	private OnItemClickListener onItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Direction follows the index change: moving from 3 to 5 slides in from the right,
			// moving from 5 to 3 slides in from the left.
			if (curPosition != position) {// 当前位置选中，不进行任何操作
				if (position > curPosition) {// 右滑
					switcher.setInAnimation(AnimUtil.inFromRightAnimation());
					switcher.setOutAnimation(AnimUtil.outToLeftAnimation());
				} else {
					switcher.setInAnimation(AnimUtil.inFromLeftAnimation());
					switcher.setOutAnimation(AnimUtil.outToRightAnimation());
				}

				curPosition = position;
				setImageScaleType();
			}
		}

	};

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.next:

				openDialog();
				break;
			case R.id.grid:
				finish();
				break;
			case R.id.switcher:

				// 滑动的时候不执行
				if (isTouch) {
					isTouch = false;
					break;
				}
				// Title bar and gallery each flip on their own, so they stay in whatever relation
				// they had before.
				if (titleBar.getVisibility() == View.GONE) {
					titleBar.setVisibility(View.VISIBLE);
				} else {
					titleBar.setVisibility(View.GONE);
				}
				if (gallery.getVisibility() == View.GONE) {
					gallery.setVisibility(View.VISIBLE);
				} else {
					gallery.setVisibility(View.GONE);
				}

				break;
			}
		}

	};
	/**
	 * Counts makeView calls; only the first creates a view that gets an image loaded.
	 */
	private int countmakeview = 0;

	private OnDoubleTapListener onDoubleTapListener = new OnDoubleTapListener() {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (titleBar.getVisibility() == View.GONE) {
				titleBar.setVisibility(View.VISIBLE);
			} else {
				titleBar.setVisibility(View.GONE);
			}
			if (gallery.getVisibility() == View.GONE) {
				gallery.setVisibility(View.VISIBLE);
			} else {
				gallery.setVisibility(View.GONE);
			}

			// Returning false leaves the event unconsumed.
			return false;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			setScaleTypeBig();
			return false;
		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	};

	@Override
	public View makeView() {
		// Each view gets the activity as its touch listener, so pinch handling and gestures work
		// on both switcher children.
		final ImageViewTouch myCurImageView = new ImageViewTouch(this);
		myCurImageView.setOnTouchListener(this);
		myCurImageView.setBackgroundColor(0xFF000000);
		myCurImageView.setScaleType(ScaleType.FIT_CENTER);

		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		myCurImageView.setLayoutParams(params);

		title.setText(list.get(curPosition).typeCname);
		// Only the first view is loaded here; the second stays empty until setImageScaleType loads
		// into it.
		if (countmakeview == 0) {
		mAsyncImageLoader.getImageSwitcherCleanLogoItem(context,list.get(curPosition).getImg(),
				myCurImageView,loading);
		}
		countmakeview++;
		return myCurImageView;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		final ImageViewTouch curImage = (ImageViewTouch) switcher.getCurrentView();
		// While zoomed in, a swipe does not change pictures; onScroll pans the image instead.
		if (curImage.getScale() > 1)
			return false;
		// Finger moved left: for example, down at x=400 and up at x=250 with velocityX -900 gives
		// 150 > 100 and 900 > 200, so the next picture opens unless this is the last one.
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			isTouch = true;


				// Fling left
				if (curPosition < list.size() - 1) {
					switcher.setInAnimation(AnimUtil.inFromRightAnimation());
					switcher.setOutAnimation(AnimUtil.outToLeftAnimation());
					curPosition++;
					setImageScaleType();
					// Keeps the thumbnail strip on the same picture as the switcher.
					gallery.setSelection(curPosition);
				}
		} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			isTouch = true;

				// Fling right
				if (curPosition > 0) {
					switcher.setInAnimation(AnimUtil.inFromLeftAnimation());
					switcher.setOutAnimation(AnimUtil.outToRightAnimation());
					curPosition--;
					setImageScaleType();
					gallery.setSelection(curPosition);
				}
		}

		// Always false, whether or not the swipe changed the picture.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		final ImageViewTouch imageTouch = (ImageViewTouch) switcher.getCurrentView();
		// Pans only when zoomed; the distances are negated because the detector reports them as
		// previous position minus current.
		if (imageTouch.getScale() > 1.0F) {
			imageTouch.postTranslateCenter(-distanceX, -distanceY);
		}

		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Pinch zoom: a second finger records the start spacing and midpoint, and ZOOM mode begins
	 * only if the fingers are more than 50 px apart. On each move the scale is current spacing
	 * over start spacing, clamped to at least 1; fingers 100 px apart at start and 250 now give
	 * zoomTo(2.5) around mid over 200 ms. A handled zoom move returns true without reaching the
	 * detector; every other event goes to it.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageViewTouch imageView = (ImageViewTouch) v;

		// Handle multi-touch
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			Log.i("point", "X0:" + event.getX(0) + "Y0:" + event.getY(0));
			Log.i("point", "X1:" + event.getX(1) + "Y1:" + event.getY(1));
			oldDist = spacing(event);
			Log.d(TAG + "1", "oldDist=" + oldDist);
			if (oldDist > 50) {
				midPoint(mid, event);
				Log.d(TAG, "mid:" + mid.x + ":" + mid.y);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == ZOOM) {
				float newDist = spacing(event);
				Log.d(TAG, "newDist=" + newDist + "   " + newDist / oldDist);
				if (newDist > 50) {
					float scale = newDist / oldDist;
					// Pinching in below the start spacing holds the image at its unzoomed size.
					if (scale < 1.0F) {
						scale = 1.0F;
					}
					imageView.setScaleType(ScaleType.MATRIX);

					imageView.zoomTo(scale, mid.x, mid.y, 200);
					return true;

				}
			}
			break;
		}
		Log.i("test", "gesture");
		return mGestureDetector.onTouchEvent(event);
	}

	public void createMenu() {

	}

	private static final int NONE = 0;
	/** 拖动 */
	private static final int DRAG = 1;
	/** 缩放 */
	private static final int ZOOM = 2;

	private int mode = NONE;

	/**
	 * Midpoint between the two fingers at the second finger's down, reused for every zoom step of
	 * that pinch.
	 */
	private PointF mid = new PointF();
	private float oldDist = 1f;

	private void openDialog() {
		// The index of each item matches a case in the click switch below.
		items = new String[] { "发送邮件", "保存到本地", "分享到新浪微博" };
		new AlertDialog.Builder(context).setTitle("您是否要").setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					// 发送邮件
					String imageUrl = list.get(getListIndex()).getImg_small();
					// A null path means no local file for the small image, so the mail goes out
					// with text only.
					String path = mAsyncImageLoader.getPathUrl2Path(imageUrl);

					int index = getListIndex();
					PictureMessage mPictureMessage = list.get(index);
					Log.v("", mPictureMessage.toString());
					String content = mPictureMessage.getScript();
					if (path == null)
						ShareService.shareUserMailNoFile(context, content);
					else
						ShareService.shareUseEMailWithFile(context, content, path);
					break;
				case 1:
					// Saving runs on a worker thread; its result comes back through refreshHander.
					RefreshThread volumeThread = new RefreshThread(UPLOAD);
					volumeThread.start();
					break;

				case 2:
					// 分享到微博
					int indext = getListIndex();
					PictureMessage message = list.get(indext);
					Log.v("", message.toString());
					String file = list.get(indext).getImg_small();
					String shareContent = message.getScript();
					ShareContent mShareContent = new ShareContent();
					mShareContent.setFile(file);
					mShareContent.setContent(shareContent);
					mShareContent.setTitle(shareContent);
					// The share screen reads this ShareContent from the session under
					// "mShareContent"; users who are not logged in are sent to account binding
					// first.
					ApplicationSession.setRequestParameter("mShareContent", mShareContent);
					if (ApplicationSession.isLoagin()) {
						ForwardsUtil.forwardsNext(ShareSinaAct.class, context);
					} else {
						ForwardsUtil.forwardsNext(BindingAccountActivity.class, context);
					}

					break;

				default:
					break;
				}
			}
		}).setNegativeButton("取消", null).show();// null空实现

	}

	/**
	 * Runs one job chosen by id and reports through refreshHander with a code: UPLOAD for saved,
	 * -3 for already saved, -1 for save failure, 2 for shared and -2 for share failure.
	 */
	private class RefreshThread extends Thread {

		private int id = -1;

		public RefreshThread(int id) {
			this.id = id;
		}

		@Override
		public void run() {
			Looper.prepare();
			switch (id) {
			case UPLOAD:// save
				try {
					String uid = getSelectedUID();
					// Duplicates are detected by photo id, so saving the same picture twice gives
					// -3 and no second row.
					if (!mDataService.hasModelOrPrice(uid)) {

						ModelOrPrice mModelOrPrice = getSelectedmModelOrPrice();
						mDataService.saveModelOrPrice(mModelOrPrice);
						setMessageByID(UPLOAD);

					} else {
						setMessageByID(-3);
					}

				} catch (Exception e) {
					// Any exception while checking or saving is reported as a save failure.
					setMessageByID(-1);
				}
				break;

			case 2:// 微博
				try {
					int indext = getListIndex();
					PictureMessage message = list.get(indext);
					String file = list.get(indext).getImg_small();
					String shareContent = message.getScript();
					boolean isistrue = ShareService.shareUseSianWeibo(context, file, shareContent);

					if (isistrue) {
						setMessageByID(2);
					} else {
						setMessageByID(-2);
					}
				} catch (Exception e) {
					setMessageByID(-2);
				}
				break;
			}
			this.interrupt();
		}

		/**
		 * Maps the current picture to a saved entry: photoid becomes subid, the small image URL
		 * becomes focus_img_lists, and the title becomes cname.
		 */
		private ModelOrPrice getSelectedmModelOrPrice() {
			int index = getListIndex();
			PictureMessage mPictureMessage = list.get(index);
			ModelOrPrice mModelOrPrice = new ModelOrPrice();
			mModelOrPrice.subid = mPictureMessage.photoid;
			mModelOrPrice.focus_img_lists = mPictureMessage.getImg_small();
			mModelOrPrice.cname = mPictureMessage.title;
			return mModelOrPrice;
		}

		private void setMessageByID(int swith) {
			// The message goes to a handler made during construction of the activity, so
			// handleMessage runs on the main thread.
			Message msg = new Message();
			msg.what = swith;
			refreshHander.sendMessage(msg);

		}
	}

	private String getSelectedUID() {
		int id = getListIndex();
		return list.get(id).getPhotoid();
	}

	private int getListIndex() {
		// Save and share act on the picture on display.
		int id = curPosition;
		return id;
	}

	/**
	 * Handles codes from RefreshThread and sendInformMessageDeal; code -10000 shows the network
	 * notice and records in settings that it has been shown.
	 */
	private Handler refreshHander = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			final int what = msg.what;
			switch (what) {
			case -10000:
				messageNetForUser(context);
				SettingSharePreference.setHasShow(context, true);
				break;
			case UPLOAD:
				ToastUtil.shortToast(context, "保存成功");
				dimissProgressDialog();
				break;
			case -1:
				ToastUtil.shortToast(context, "保存失败");
				dimissProgressDialog();
				break;
			case -3:
				ToastUtil.shortToast(context, "已保存");
				dimissProgressDialog();
				break;

			case 2:
				ToastUtil.shortToast(context, "分享成功");
				dimissProgressDialog();
				break;
			case -2:
				ToastUtil.shortToast(context, "分享失败");
				dimissProgressDialog();
				break;
			}
		};

	};


	/** Determine the space between the first two fingers */
	private float spacing(MotionEvent event) {
		// Distance between pointer 0 and pointer 1; fingers at (0,0) and (30,40) give 50, which
		// does not pass the greater-than-50 zoom threshold.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/** Calculate the mid point of the first two fingers */
	private void midPoint(PointF point, MotionEvent event) {
		// Averages the first two pointers; fingers at (100,200) and (300,400) give (200,300).
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	/**
	 * Supplies the thumbnail strip: one item per picture in list, with the small image URL as the
	 * item and the position as the id.
	 */
	protected class ImageAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public ImageAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			return list.size();

		}

		@Override
		public Object getItem(int position) {
			return list.get(position).getImg_small();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// Inflates and builds a holder only for new rows; recycled rows reuse the holder
			// stored in their tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.pic_grid_item, null);
				holder = new ViewHolder();
				holder.pic = (ImageView) convertView.findViewById(R.id.pic);
				holder.mMyProcessbar=(BiggerMyProcessbar)convertView.findViewById(R.id.progress);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String url = list.get(position).getImg_small();
			// The tag records which URL this possibly recycled view now shows; the loader also
			// receives the gallery and the row's progress bar.
			holder.pic.setTag(url);
			ImageView cacheImage = holder.pic;
			mAsyncImageLoader.getGalleryLogoItem(context, url, cacheImage, gallery,holder.mMyProcessbar);
			return convertView;
		}

		/**
		 * Once the inflater is null, this adapter can no longer build new rows.
		 */
		public void clearCache() {
			if (inflater != null) {
				inflater = null;
			}
		}

		class ViewHolder {
			public ImageView pic;
			public BiggerMyProcessbar mMyProcessbar;
		}

	}

	@Override
	public void sendInformMessageDeal() {
		// Posts the network notice only when isMessageuser returns false for this context.
		if(!isMessageuser(context)){
		Message msg = new Message();
		msg.what = -10000;
		refreshHander.sendMessage(msg);

		}

	}

}
