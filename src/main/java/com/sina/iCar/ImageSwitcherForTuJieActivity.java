/*
 * A full-screen photo viewer that takes a PictureMessageList from ApplicationSession and copies
 * its pictures. It shows the picture at the list's stored position in an ImageSwitcher, with a
 * Gallery of thumbnails below. Gallery clicks and horizontal flings change curPosition, and
 * setImageScaleType then loads that picture into the hidden switcher view and flips to it. Touches
 * on the big image pass through onTouch, which handles pinch zoom itself and hands all other
 * events to a GestureDetector for fling, pan, tap and double tap. Leaving through back or the grid
 * icon writes curPosition back into the session list, and saving runs on a RefreshThread that
 * reports result codes to refreshHander on the main thread.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.sina.bean.BiggerMyProcessbar;
import com.sina.bean.ModelOrPrice;
import com.sina.bean.PictureMessage;
import com.sina.bean.PictureMessageList;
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

/**
 * The activity is the switcher's view factory and the GestureDetector's listener, and it is set as
 * the touch listener on every image view that makeView creates.
 */
public class ImageSwitcherForTuJieActivity extends BaseActivity implements ViewSwitcher.ViewFactory,
		GestureDetector.OnGestureListener, View.OnTouchListener, GPSVolume.ThreeGVolumeListner {
	/**
	 * UPLOAD is both the RefreshThread job id for saving and the message code for a successful
	 * save.
	 */
	public static final int UPLOAD = 1;

	/**
	 * A fling must move more than this many pixels horizontally, and its horizontal velocity must
	 * exceed FLING_MIN_VELOCITY.
	 */
	private static final int FLING_MIN_DISTANCE = 100;
	private static final int FLING_MIN_VELOCITY = 200;
	private Gallery gallery;
	private ImageSwitcher switcher;
	private ImageView nextImage, gridImage;
	private View titleBar;
	/**
	 * This is a copy of the session list's data, so the list.clear() in onDestroy empties only
	 * this copy and not the PictureMessageList that is passed on.
	 */
	private ArrayList<PictureMessage> list = null;
	private PictureMessageList mPictureMessageList = null;
	/**
	 * Index into list of the picture on display; navigation, sharing and saving all read it, and
	 * it is written back to mPictureMessageList on exit.
	 */
	private int curPosition;
	private BiggerMyProcessbar loading = null;
	DataService mDataService;
	private GestureDetector mGestureDetector;
	private Context context = this;

	/**
	 * A fling sets this so that the next click on the switcher only clears it and leaves the bars
	 * unchanged.
	 */
	private boolean isTouch;

	/**
	 * Nulls the view and data references; it is called at the start of onCreate and at the end of
	 * onDestroy.
	 */
	public void release() {
		gallery=null;
		switcher=null;
		nextImage=null;
		gridImage=null;
		titleBar=null;
		list=null;
		mPictureMessageList=null;
		loading=null;
		mDataService=null;
		mGestureDetector=null;
		imageAdapter=null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		release();
		// The loader is static, is created anew on each create, and is shut down in onDestroy.
		mAsyncImageLoader = new AsyncImageLoader();
		// requestWindowFeature has to come before setContentView, or Android rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.image_switcher_activity);
		mDataService=new DataService(context);
		// predData must run first because initView's adapter, gallery selection and makeView all
		// read list and curPosition; addListener needs the views that initView finds.
		predData();
		initView();
		addListener();
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 防止手机物理键回退

			// Storing the position lets the grid screen open at the picture that was last shown.
			mPictureMessageList.position = curPosition;
			ApplicationSession.setRequestParameter("mPictureMessageList",
					mPictureMessageList);
			ForwardsUtil.forwardsNext(TypeMessagePictureGridAct.class, context);
			finish();
			return true;
		default:
			break;
		}
		// Only BACK is consumed here; other keys keep their default handling.
		return super.onKeyDown(keyCode, event);
	}

	private void predData() {
		// This expects the session to hold a PictureMessageList under this key.
		mPictureMessageList = (PictureMessageList) ApplicationSession
				.getRequestParameter("mPictureMessageList");
		ArrayList<PictureMessage> temp = mPictureMessageList.getData();
		list = new ArrayList<PictureMessage>(temp);
		curPosition = mPictureMessageList.position;
	}

	private void initView() {
		context=this;
		gallery = (Gallery) findViewById(R.id.gallery);
		nextImage = (ImageView) findViewById(R.id.next);
		titleBar = findViewById(R.id.titlebar);
		gridImage = (ImageView) findViewById(R.id.grid);
		mGestureDetector = new GestureDetector(this);
		switcher = (ImageSwitcher) findViewById(R.id.switcher);
		// setFactory makes the switcher call makeView for both of its children right away, so
		// countmakeview goes from 0 to 2 here.
		switcher.setFactory(this);
		switcher.setInAnimation(AnimUtil.inFromRightAnimation());
		switcher.setOutAnimation(AnimUtil.outToLeftAnimation());
		loading = (BiggerMyProcessbar) findViewById(R.id.progress2);
		imageAdapter = new ImageAdapter(this);
		gallery.setAdapter(imageAdapter);
		gallery.setSelection(curPosition);
	}

	private void addListener() {
		switcher.setLongClickable(true);
		nextImage.setOnClickListener(onClickListener);
		switcher.setOnClickListener(onClickListener);
		gallery.setOnItemClickListener(onItemClickListener);
		gridImage.setOnClickListener(onClickListener);
		mGestureDetector.setOnDoubleTapListener(onDoubleTapListener);

	}

	/**
	 * gallery的监听事件
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Tapping the thumbnail already on display does nothing, which avoids reloading and
			// re-animating the same picture.
			if (curPosition != position) {
				// Moving to a later picture slides in from the right; moving to an earlier one
				// slides in from the left.
				if (position > curPosition) {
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

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.switcher:
				// A click that follows a fling is swallowed here so that swiping does not also
				// toggle the bars.
				if (isTouch) {
					isTouch = false;
				} else {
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
				}
				break;
			case R.id.grid: // 点击小图标
				// The grid is opened only when there are pictures; a null list or an empty list
				// shows the same toast.
				if (mPictureMessageList != null) {
					if (mPictureMessageList.getData().size() > 0) {
						mPictureMessageList.position = curPosition;
						ApplicationSession.setRequestParameter(
								"mPictureMessageList", mPictureMessageList);
						ForwardsUtil.forwardsNext(
								TypeMessagePictureGridAct.class, context);
						finish();
					} else {
						ToastUtil.shortToast(ImageSwitcherForTuJieActivity.this,
								"暂无图片");
					}
				} else {
					ToastUtil.shortToast(ImageSwitcherForTuJieActivity.this,
							"暂无图片");
				}
				break;
			case R.id.next:
				openDialog();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Callers set curPosition and the switcher animations first. This loads that picture into the
	 * hidden view, then showNext() brings it on screen.
	 */
	private void setImageScaleType() {
		ImageViewTouch curImage = (ImageViewTouch) switcher.getNextView();
		curImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		Animation inAnim = switcher.getInAnimation();
		// The listener goes on the in-animation, which is the one just set by the caller, so it
		// fires at the end of this particular transition.
		if (inAnim != null) {
			inAnim.setAnimationListener(animationListener);
		}
		mAsyncImageLoader.getImageSwitcherCleanLogoItem(context,list.get(curPosition)
				.getImg(), curImage, loading);
		switcher.showNext();

	}

	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			((ImageViewTouch) switcher.getNextView()).setImageBitmap(null);
			System.gc();
		}
	};

	/**
	 * The double tap toggles zoom: a scale of 1.0 or less zooms to 2.0, and anything larger
	 * returns to 1.0.
	 */
	public void setScaleTypeBig() {
		ImageViewTouch imageView = (ImageViewTouch) switcher.getCurrentView();
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		if (imageView.getScale() <= 1.0F) {
			imageView.zoomTo(2.0F);
		} else {
			imageView.zoomTo(1.0F);
		}
	}

	/**
	 * 判断图片是否宽大于高,图片为空时也返回true
	 */
	public boolean isWidthMore(Bitmap bm) {
		if (bm == null || bm.getWidth() > bm.getHeight()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public View makeView() {
		ImageViewTouch bigImageView = new ImageViewTouch(this);
		bigImageView.setOnTouchListener(this);
		// The background is opaque black (alpha FF), so the area around a FIT_CENTER image stays
		// dark.
		bigImageView.setBackgroundColor(0XFF000000);
		bigImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		bigImageView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		// Only the first view made loads the current picture; the second stays empty until a
		// navigation loads it through setImageScaleType.
		if (countmakeview == 0) {
			mAsyncImageLoader.getImageSwitcherCleanLogoItem(context,
					list.get(curPosition).getImg(), bigImageView, loading);
		}
		countmakeview++;
		return bigImageView;
	}

	private int countmakeview = 0;

	// ==============处理手势===============
	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true makes mGestureDetector.onTouchEvent, and so onTouch, consume the down
		// event, so the view keeps getting the rest of the gesture.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		ImageViewTouch imageView = (ImageViewTouch) switcher.getCurrentView();
		// While zoomed in, flings are ignored and onScroll pans the image instead.
		if (imageView.getScale() > 1.0F) {
			// 图片放大的时候不处理
		} else {
			// For example, a finger moving from x=400 to x=250 travels 150 > 100 to the left, and
			// with |velocityX| = 800 > 200 it shows the next picture.
			if ((e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY)) {
				isTouch = true;
				// At the first or last picture a fling still sets isTouch but does not move.
				if (curPosition < list.size() - 1) {
					switcher.setInAnimation(AnimUtil.inFromRightAnimation());
					switcher.setOutAnimation(AnimUtil.outToLeftAnimation());
					curPosition++;
					setImageScaleType();
					// Keeps the thumbnail strip in step with the picture shown after a swipe.
					gallery.setSelection(curPosition);
				}
			} else if ((e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY)) {
				isTouch = true;
				if (curPosition > 0) {
					switcher.setInAnimation(AnimUtil.inFromLeftAnimation());
					switcher.setOutAnimation(AnimUtil.outToRightAnimation());
					curPosition--;
					setImageScaleType();
					gallery.setSelection(curPosition);
				}
			}
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		ImageViewTouch imageView = (ImageViewTouch) switcher.getCurrentView();
		// The image pans only when zoomed; distances are negated because onScroll reports the
		// previous position minus the current one.
		if (imageView.getScale() > 1.0F) {
			imageView.postTranslateCenter(-distanceX, -distanceY);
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

	// =========双击事件,在GestureDetector中注册================
	private GestureDetector.OnDoubleTapListener onDoubleTapListener = new GestureDetector.OnDoubleTapListener() {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// A confirmed single tap toggles the title bar and the gallery independently, the same
			// way a switcher click does.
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

	// =======手势处理事件===============
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private static final String TAG = "Touch";
	/**
	 * mode is NONE with no finger down, DRAG with one finger and ZOOM during a pinch; only ZOOM
	 * changes how ACTION_MOVE is handled.
	 */
	private int mode = NONE;
	private PointF mid = new PointF();
	/**
	 * The finger spacing when the second finger went down; every pinch scale is measured against
	 * it.
	 */
	private float oldDist = 1f;

	// ============处理手势,放大缩小===================
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageViewTouch view = (ImageViewTouch) v;
		// ACTION_MASK removes the pointer index bits, so POINTER_DOWN and POINTER_UP match no
		// matter which finger triggered them.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			Log.d(TAG + "1", "oldDist=" + oldDist);
			// Fingers 50 px apart or closer do not start a zoom, so the ratio is never taken
			// against a very small starting distance.
			if (oldDist > 50f) {
				midPoint(mid, event);
				Log.d(TAG, "mid:" + mid.x + ":" + mid.y);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == ZOOM) {
				float newDist = spacing(event);
				Log.d(TAG, "newDist=" + newDist + "   " + (newDist / oldDist));
				if (newDist > 50f) {
					// For example, an oldDist of 100 and a newDist of 180 give a target scale of
					// 1.8, while a newDist of 80 gives 0.8, which is clamped to 1.
					float scale = (newDist / oldDist);
					if (scale < 1)
						scale = 1;
					view.setScaleType(ImageView.ScaleType.MATRIX);
					view.zoomTo(scale, mid.x, mid.y, 200f);
					// A pinch move returns here without reaching the detector, so it cannot also
					// count as a scroll or fling.
					return true;
				}
			}
			break;
		}
		Log.i("test", "gesture");
		// Every event not consumed above goes to the gesture detector, which makes onFling,
		// onScroll and the tap callbacks fire.
		return mGestureDetector.onTouchEvent(event);
	}

	/** 分享弹出框 */
	private void openDialog() {
		// The order of the items matches the case numbers in the switch below.
		String[] items = new String[] { "发送邮件", 
				 "保存到本地",
				"分享到新浪微博" };
		new AlertDialog.Builder(context)
				.setTitle("您是否要")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							// Share and save actions use the position of the picture on display.
							String imageUrl = list.get(getListIndex()).getImg_small();
							String path = mAsyncImageLoader
									.getPathUrl2Path(imageUrl);
							int item = getListIndex();
							PictureMessage mPictureMessage = list.get(item);
							Log.v("", mPictureMessage.toString());
							String title = mPictureMessage.getScript();
							// When the loader returns no local path for the small image, the mail
							// is sent without an attachment.
							if(path==null){
								ShareService.shareUserMailNoFile(context, title);
							}else{
								ShareService.shareUseEMailWithFile(context, title,
										path);
							}

							break;
						case 1:
							// Saving runs on a worker thread, and its result comes back through
							// refreshHander.
							new RefreshThread(UPLOAD).start();
							break;
						case 2:
							item = getListIndex();
							PictureMessage mPictureMessages = list.get(item);
							Log.v("", mPictureMessages.toString());
							imageUrl = list.get(item).getImg_small();
							title = mPictureMessages.getScript();
							ShareContent mShareContent=new ShareContent();
							mShareContent.setFile(imageUrl);
							mShareContent.setContent(title);
							mShareContent.setTitle(title);
							ApplicationSession.setRequestParameter("mShareContent", mShareContent);
							// Users who are not logged in go to account binding instead of the
							// share screen; the content is already in the session either way.
							if(ApplicationSession.isLoagin()){
								ForwardsUtil.forwardsNext(	ShareSinaAct.class,context);	
							}else{
								ForwardsUtil.forwardsNext(BindingAccountActivity.class,context);	
							}

							break;
						default:
							break;
						}

					}

				}).setNegativeButton("取消", null).show();
	}

	/**
	 * 获取点击的uid
	 */
	private String getSelectedUID() {
		// Returns the photo id of the picture on display, which RefreshThread uses as the key for
		// the duplicate-save check.
		int item = getListIndex();
		return list.get(item).getPhotoid();
	}
	
	 

	/**
	 * All share and save paths get their index here, which is always curPosition.
	 */
	private int getListIndex() {
		int item = curPosition;
		return item;
	}

	/**
	 * 处理多点触屏函数的方法
	 */
	private float spacing(MotionEvent event) {
		// Distance between pointers 0 and 1; for example, offsets of 30 and 40 give 50, which is
		// not above 50, so no zoom starts.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Writes the average of the first two pointers into point, which is reused so no new object is
	 * made on each touch.
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	public static AsyncImageLoader mAsyncImageLoader = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both switcher children have their bitmaps cleared, the copied list is emptied and the
		// static loader is shut down.
		ImageViewTouch nextImage = (ImageViewTouch) switcher.getNextView();
		ImageViewTouch curImage = (ImageViewTouch) switcher.getCurrentView();
		nextImage.setImageBitmap(null);
		curImage.setImageBitmap(null);
		nextImage.invalidate();
		curImage.invalidate();
		list.clear();
		// Resetting the counter means a later onCreate loads its first view again.
		countmakeview = 0;
		mAsyncImageLoader.clearImageMap();
		mAsyncImageLoader.shutdownThreadPool();
		if (imageAdapter != null) {
			imageAdapter.clearCache();
			imageAdapter = null;
		}
		release();
	}

	private ImageAdapter imageAdapter;

	/**
	 * Supplies gallery thumbnails using each picture's small-image URL, loaded through the shared
	 * loader.
	 */
	protected class ImageAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public ImageAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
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
			ViewHolder mViewHolder = null;
			// New rows are inflated and given a ViewHolder; recycled rows reuse the holder stored
			// in their tag.
			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.pic_grid_item,
						null);
				mViewHolder = new ViewHolder();
				mViewHolder.pic = (ImageView) convertView
						.findViewById(R.id.pic);
				mViewHolder.mMyProcessbar = (BiggerMyProcessbar) convertView
						.findViewById(R.id.progress);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			String url = list.get(position).getImg_small();
			mViewHolder.pic.setTag(url);
			ImageView cacheImage = mViewHolder.pic;
			mAsyncImageLoader.getGalleryLogoItem(context, url, cacheImage,
					gallery, mViewHolder.mMyProcessbar);
			return convertView;
		}

		class ViewHolder {
			public ImageView pic;
			public BiggerMyProcessbar mMyProcessbar;
		}

		public void clearCache() {
			if (this.inflater != null) {
				this.inflater = null;
			}
		}

	}

	/**
	 * Created during field initialization on the main thread, so the toasts run there; -10000
	 * shows the network notice, negative codes report failures, and 1 and 2 report success.
	 */
	private Handler refreshHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -10000:
				messageNetForUser(context);
				
				SettingSharePreference.setHasShow(context, true);
				break;
			case -1:
				ToastUtil.shortToast(ImageSwitcherForTuJieActivity.this, "保存失败");
				dimissProgressDialog();
				break;
			case -2:
				ToastUtil.shortToast(ImageSwitcherForTuJieActivity.this, "分享失败");
				dimissProgressDialog();
				break;
			case -3:
				ToastUtil.shortToast(ImageSwitcherForTuJieActivity.this, "已保存");
				dimissProgressDialog();
				break;
			case UPLOAD:
				ToastUtil.shortToast(ImageSwitcherForTuJieActivity.this, "保存成功");
				dimissProgressDialog();
				break;
			case 2:
				ToastUtil.shortToast(ImageSwitcherForTuJieActivity.this, "分享成功");
				dimissProgressDialog();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * A worker that runs one job, chosen by id, and then posts its outcome code to refreshHander.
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
			case UPLOAD:
				try{
					String id=getSelectedUID();
					// A picture already stored under its photo id reports -3; any exception while
					// checking or saving reports -1.
					if(! mDataService.hasModelOrPrice(id)){
						ModelOrPrice mModelOrPrice=getSelectedmModelOrPrice();
						mDataService.saveModelOrPrice(mModelOrPrice);
						setMessageByID(UPLOAD);	
					}else{
						setMessageByID(-3);	
					}
					
				}catch(Exception e){
					setMessageByID(-1);	
				}
				break;
			// Shares the picture on display and turns the boolean result or an exception into code
			// 2 or -2.
			case 2:
				try{
					int item = getListIndex();
					PictureMessage mPictureMessage = list.get(item);
					String imageUrl = list.get(item).getImg_small();
					String title = mPictureMessage.getScript();
					boolean flag = ShareService.shareUseSianWeibo(ImageSwitcherForTuJieActivity.this,
							imageUrl, title);
					if (flag) {
						setMessageByID(2);
					} else {
						setMessageByID(-2);
					}
				}catch(Exception e){
					setMessageByID(-2);	
				}

				break;
			default:
				break;
			}
			this.interrupt();
		}
		/**
		 * Builds the record to save from the picture on display: photo id, small-image URL and
		 * title.
		 */
		private ModelOrPrice getSelectedmModelOrPrice(){
			int item = getListIndex();
			PictureMessage mPictureMessage = list.get(item);
			ModelOrPrice mModelOrPrice=new ModelOrPrice();
			mModelOrPrice.subid=mPictureMessage.photoid;
			mModelOrPrice.focus_img_lists=mPictureMessage.getImg_small();
			mModelOrPrice.cname=mPictureMessage.title;
			return mModelOrPrice;
		}

		/**
		 * Sends the code to the main-thread handler, because the toasts and the progress dialog
		 * are not touched from this thread.
		 */
		private void setMessageByID(int swith) {
			Message msg = new Message();
			msg.what = swith;
			refreshHander.sendMessage(msg);
		}
	}

	public void createMenu() {
	}

	@Override
	public void sendInformMessageDeal() {
		// Posts -10000 only when isMessageuser is false; the handler then shows the network notice
		// and records it as shown.
		if(!isMessageuser(context)){
			Message msg=new Message();
			msg.what=-10000;
			refreshHander.sendMessage(msg);
		}
	}
}
