/*
 * Loads remote images for list, grid, gallery and single-view widgets through three tiers: a map
 * of soft references keyed by the full URL, a file cache named after the URL's last path segment,
 * and a download run on a five-thread pool. The load methods answer synchronously from memory or
 * disk. On a miss they queue a download, then return null; the download's decoded bitmap is
 * cached, written to disk on a separate thread, and posted through the handler to an
 * ImageCallback. The widget helpers wrap those loaders, showing a placeholder and progress bar
 * until the callback arrives. Because the handler is created with the loader, the loader must be
 * built on a thread with a Looper, normally the UI thread, for callbacks to run there.
 */
package com.sina.cache;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.sina.bean.BiggerMyProcessbar;
import com.sina.bean.MyProcessbar;
import com.sina.db.SettingSharePreference;
import com.sina.iCar.R;
import com.sina.protocol.NetWorkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载图片
 */
public class AsyncImageLoader {
	// 软引用，gc在回收时才会考虑其引用的内容，如果在gc回收该对象之前还有其他强引用指向，那么就不会被gc回收
	public Map<String, SoftReference<Bitmap>> imageCache = Collections
			.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	/**
	 * A fixed pool of five workers runs the network tasks queued by the four load methods. Further
	 * tasks wait in the pool's unbounded queue, so at most five downloads run at once.
	 */
	public ExecutorService pool = Executors.newFixedThreadPool(5);

	/**
	 * Interrupts running downloads and drops tasks still waiting, so their callbacks never fire.
	 * Afterwards a memory and disk miss queues nothing and the load methods just return null.
	 */
	public void shutdownThreadPool() {
		this.pool.shutdownNow();
	}

	/**
	 * Tests only for the key in the memory cache. An entry whose soft reference the collector has
	 * cleared, or which holds null after a failed download, still counts as present.
	 */
	public boolean iscontainImage(String imgUrl) {
		return imageCache.containsKey(imgUrl);
	}

	/**
	 * Downloads the whole body of a URL with a GET and a 30-second connect timeout. Returns the
	 * bytes, or null for a malformed URL, a network error or a non-200 status.
	 */
	public byte[] getImageFromURL(String urlPath) {
		byte[] data = null;
		InputStream is = null;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(urlPath);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(30000);
			is = conn.getInputStream();
			// getInputStream is called before this check and throws for any status of 400 or
			// above. Those codes therefore end in the IOException branch, and only other non-200
			// codes reach the log line.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				data = readInputStream(is);
			} else
				Log.v("", "net state" + conn.getResponseCode());
		} catch (MalformedURLException e) {
			// 异常日志输出
			e.printStackTrace();
		} catch (IOException e) {
			// 异常日志输出
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return data;
	}

	/**
	 * Copies the stream into memory in 1024-byte chunks until read returns -1, then closes both
	 * streams, including the caller's. If an IOException or OutOfMemoryError stops the loop, the
	 * bytes read up to then are still returned. Null comes back only when the final toByteArray
	 * copy itself runs out of memory.
	 */
	public byte[] readInputStream(InputStream is) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int length = -1;
		try {
			while ((length = is.read(buffer)) != -1) {
				baos.write(buffer, 0, length);
			}
			baos.flush();
		} catch (OutOfMemoryError e) {
			Log.v("", e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte[] data = null;
		try {
			data = baos.toByteArray();
		} catch (OutOfMemoryError e) {
			Log.v("", e.getMessage());
		}
		try {
			is.close();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	// 通过传递路径集加载图片
	public Bitmap[] getBitmapArray(String[] urlPath) {
		Bitmap bitmap[] = null;
		int size = urlPath.length;
		// The result array has the same length as the input and holds null wherever a download
		// failed or could not be decoded.
		if (urlPath != null && size >= 1) {
			bitmap = new Bitmap[size];

			for (int i = 0; i < size; i++) {
				// Each URL is trimmed and fetched synchronously on the calling thread, one after
				// another, so this method must run off the UI thread.
				byte[] bitmapByte = getImageFromURL(urlPath[i].trim());
				if (bitmapByte == null) {
					continue;
				}
				// 按图片高度计算缩放比例
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first pass fills only outWidth and outHeight without allocating pixels. The
				// second pass then decodes with the sample size derived from them.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length,
						options);
				options.inJustDecodeBounds = false;
				// Sample size is the height divided by 100, truncated. A 450-pixel-tall image
				// gives 4 and decodes to about 112 pixels tall. Heights under 100, or -1 when the
				// bounds pass fails, give 0 and are clamped to 1, which means full size. The
				// decoder rounds values that are not powers of two down, so 3 acts as 2.
				int ratio = (int) (options.outHeight / 100f);
				ratio = ((ratio <= 0) ? 1 : ratio);
				options.inSampleSize = ratio;
				bitmap[i] = BitmapFactory.decodeByteArray(bitmapByte, 0,
						bitmapByte.length, options);
			}
		}

		return bitmap;
	}

	/**
	 * Recycles every bitmap still reachable from the cache, then empties it. The lock on the map
	 * is needed because iterating a synchronizedMap's entry set is not synchronized by itself. Any
	 * view still showing one of these bitmaps must get a new image first, since a recycled bitmap
	 * cannot be drawn.
	 */
	public void clearImageMap() {
		Log.v("", "clear_small_ImageMap begin");
		synchronized (imageCache) {
			Iterator<Map.Entry<String, SoftReference<Bitmap>>> iter = imageCache
					.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, SoftReference<Bitmap>> entry = iter.next();
				SoftReference<Bitmap> softvalue = entry.getValue();
				Bitmap value = softvalue.get();
				if (value != null) {
					if (!value.isRecycled()) {
						value.recycle(); // 回收位图占用的内存空间，把位图标记为Dead
					}
				}
			}
			imageCache.clear(); // 删除集合中全部的元素
		}
		// This is only a request, and the runtime may ignore it.
		System.gc(); // 运行gc
		Log.v("", "clear_small_ImageMap end");
	}

	/**
	 * Disk-only lookup that never consults the memory cache first. It reads the file for this URL
	 * from the external cache directory when storage is mounted, otherwise from the data
	 * directory. On success it also stores the bitmap in the memory cache. Returns null when the
	 * file is missing or cannot be decoded.
	 */
	public Bitmap getBitmapFromDisk(String imageUrl) {
		Bitmap drawable = null;
		if (avaiableSdcard()) {
			drawable = getPic_Draw_ByPath(AppConstants.imageCachePath, imageUrl);
			if (drawable != null) {
				Log.v("", "get bitmap from disk");
				try {
					imageCache.put(imageUrl, new SoftReference<Bitmap>(drawable));
				} catch (OutOfMemoryError e) {
					Log.v("", e.getMessage());
				}
				return drawable;
			}
		} else {
			drawable = getPic_Draw_ByPath(AppConstants.imageCachePath_data,
					imageUrl);
			if (drawable != null) {
				Log.v("", "get bitmap from disk");
				try {
					imageCache.put(imageUrl, new SoftReference<Bitmap>(drawable));
				} catch (OutOfMemoryError e) {
					Log.v("", e.getMessage());
				}
				return drawable;
			}
		}
		return null;

	}

	/**
	 * Main loader behind most widget helpers. It tries the memory cache, then the disk file in the
	 * directory avaiableSdcard selects, then a queued download. Only the first two can return a
	 * bitmap now. The network path returns null and delivers its result, possibly null, later
	 * through the handler.
	 */
	public Bitmap loadDrawable(final Context context, final String imageUrl,
			final ImageCallback callback, final boolean isLargeBitmap) {
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			// A cleared soft reference yields null here, so the lookup falls through to disk
			// instead of returning.
			Bitmap drawable = softReference.get();
			if (drawable != null) {
				Log.v("", "get bitmap from cache");
				return drawable;
			}
		}
		Bitmap drawable = null;
		if (avaiableSdcard()) {
			drawable = getPic_Draw_ByPath(AppConstants.imageCachePath, imageUrl);
			if (drawable != null) {
				Log.v("", "get bitmap from disk");
				try {
					// The disk copy was already downsampled when it was saved, so it is read back
					// at its stored size with no new sample size.
					imageCache.put(imageUrl, new SoftReference<Bitmap>(drawable));
				} catch (Exception e) {
					Log.v("", e.getMessage());
				}
				return drawable;
			}
		} else {
			drawable = getPic_Draw_ByPath(AppConstants.imageCachePath_data,
					imageUrl);
			if (drawable != null) {
				Log.v("", "get bitmap from disk");
				try {
					imageCache.put(imageUrl, new SoftReference<Bitmap>(drawable));
				} catch (OutOfMemoryError e) {
					Log.v("", e.getMessage());
					// In this branch an OutOfMemoryError while caching empties and recycles the
					// whole memory cache. The bitmap just read is still returned.
					clearImageMap();
				}
				return drawable;
			}
		}
		// Once the pool is shut down, a miss queues nothing and no callback ever arrives.
		if (!pool.isShutdown()) {
			Runnable task = new Runnable() {
				@Override
				public void run() {
					Log.v("", "get bitmap from net");
					// Runs on a pool thread: it downloads, decodes with height/100 sampling and
					// schedules the disk write.
					Bitmap drawable = getBitmapFromURL(imageUrl, context);
					try {
						// A failed download is cached as a soft reference to null. containsKey
						// then reports the URL, but later lookups still fall through to disk and
						// network.
						imageCache.put(imageUrl, new SoftReference<Bitmap>(
								drawable));
					} catch (OutOfMemoryError e) {
						Log.v("", e.getMessage());
					}
					// The bitmap travels as msg.obj, while the URL and callback go in the data
					// bundle. handleMessage reads all three on the handler's thread.
					Message message = handler.obtainMessage(0, drawable);
					message.getData().putString("imageUrl", imageUrl);
					message.getData().putSerializable("callback", callback);
					handler.sendMessage(message);
				}
			};
			pool.execute(task);
		}
		return null;
	}

	/**
	 * Same three-tier lookup as loadDrawable, but a download is decoded at full size by
	 * getBitmapFromURLOriginal. Memory and disk entries are shared with the other loaders by URL
	 * and file name, so an image first fetched by a sampling loader comes back here at its sampled
	 * size.
	 */
	public Bitmap loadDrawableOriginal(final Context context,
			final String imageUrl, final ImageCallback callback,
			final boolean isLargeBitmap) {
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			Bitmap drawable = softReference.get();
			if (drawable != null) {
				Log.v("", "get bitmap from cache");
				return drawable;
			}
		}
		Bitmap drawable = null;
		if (avaiableSdcard()) {
			drawable = getPic_Draw_ByPath(AppConstants.imageCachePath, imageUrl);
			if (drawable != null) {
				Log.v("", "get bitmap from disk");
				try {
					imageCache.put(imageUrl, new SoftReference<Bitmap>(drawable));
				} catch (Exception e) {
					Log.v("", e.getMessage());
				}
				return drawable;
			}
		} else {
			drawable = getPic_Draw_ByPath(AppConstants.imageCachePath_data,
					imageUrl);
			if (drawable != null) {
				Log.v("", "get bitmap from disk");
				try {
					imageCache.put(imageUrl, new SoftReference<Bitmap>(drawable));
				} catch (OutOfMemoryError e) {
					Log.v("", e.getMessage());
					clearImageMap();
				}
				return drawable;
			}
		}
		if (!pool.isShutdown()) {
			Runnable task = new Runnable() {
				@Override
				public void run() {
					Log.v("", "get bitmap from net");
					Bitmap drawable = getBitmapFromURLOriginal(imageUrl, context);
					try {
						imageCache.put(imageUrl, new SoftReference<Bitmap>(
								drawable));
					} catch (OutOfMemoryError e) {
						Log.v("", e.getMessage());
					}
					Message message = handler.obtainMessage(0, drawable);
					message.getData().putString("imageUrl", imageUrl);
					message.getData().putSerializable("callback", callback);
					handler.sendMessage(message);
				}
			};
			pool.execute(task);
		}
		return null;
	}

	/**
	 * Same lookup order, but downloads go through getMiddleBitmapFromURL, which takes the sample
	 * size from the byte count rather than the height. Unlike the two loaders above, an
	 * OutOfMemoryError while caching a disk hit is only logged.
	 */
	public Bitmap middleLoadDrawable(final Context context,
			final String imageUrl, final ImageCallback callback,
			final boolean isLargeBitmap) {
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			Bitmap drawable = softReference.get();
			if (drawable != null) {
				Log.v("", "get bitmap from cache");
				return drawable;
			}
		}
		Bitmap drawable = null;
		if (avaiableSdcard()) {
			drawable = getPic_Draw_ByPath(AppConstants.imageCachePath, imageUrl);
			if (drawable != null) {
				Log.v("", "get bitmap from disk");
				try {
					imageCache.put(imageUrl, new SoftReference<Bitmap>(drawable));
				} catch (OutOfMemoryError e) {
					Log.v("", e.getMessage());
				}
				return drawable;
			}
		} else {
			drawable = getPic_Draw_ByPath(AppConstants.imageCachePath_data,
					imageUrl);
			if (drawable != null) {
				Log.v("", "get bitmap from disk");
				try {
					imageCache.put(imageUrl, new SoftReference<Bitmap>(drawable));
				} catch (OutOfMemoryError e) {
					Log.v("", e.getMessage());
				}
				return drawable;
			}
		}
		if (!pool.isShutdown()) {
			Runnable task = new Runnable() {
				@Override
				public void run() {
					Log.v("", "get bitmap from net");
					Bitmap drawable = getMiddleBitmapFromURL(imageUrl, context);
					try {
						imageCache.put(imageUrl, new SoftReference<Bitmap>(
								drawable));
					} catch (OutOfMemoryError e) {
						Log.v("", e.getMessage());
					}
					Message message = handler.obtainMessage(0, drawable);
					message.getData().putString("imageUrl", imageUrl);
					message.getData().putSerializable("callback", callback);
					handler.sendMessage(message);
				}
			};
			pool.execute(task);
		}
		return null;
	}

	/**
	 * Same lookup order, with downloads decoded by getBiggerBitmapFromURL using height/200
	 * sampling. Network results are therefore about twice the size of loadDrawable's for the same
	 * source: an 800-pixel-tall image gets sample 4 here instead of 8.
	 */
	public Bitmap loadBiggerDrawable(final Context context,
			final String imageUrl, final ImageCallback callback,
			final boolean isLargeBitmap) {
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			Bitmap drawable = softReference.get();
			if (drawable != null) {
				Log.v("", "get bitmap from cache");
				return drawable;
			}
		}
		Bitmap drawable = null;
		if (avaiableSdcard()) {
			drawable = getPic_Draw_ByPath(AppConstants.imageCachePath, imageUrl);
			if (drawable != null) {
				Log.v("", "get bitmap from disk");
				try {
					imageCache.put(imageUrl, new SoftReference<Bitmap>(drawable));
				} catch (OutOfMemoryError e) {
					Log.v("", e.getMessage());
				}
				return drawable;
			}
		} else {
			drawable = getPic_Draw_ByPath(AppConstants.imageCachePath_data,
					imageUrl);
			if (drawable != null) {
				Log.v("", "get bitmap from disk");
				try {
					imageCache.put(imageUrl, new SoftReference<Bitmap>(drawable));
				} catch (OutOfMemoryError e) {
					Log.v("", e.getMessage());
				}
				return drawable;
			}
		}
		if (!pool.isShutdown()) {
			Runnable task = new Runnable() {
				@Override
				public void run() {
					Log.v("", "get bitmap from net");
					Bitmap drawable = getBiggerBitmapFromURL(imageUrl, context);
					try {
						imageCache.put(imageUrl, new SoftReference<Bitmap>(
								drawable));
					} catch (OutOfMemoryError e) {
						Log.v("", e.getMessage());
					}
					Message message = handler.obtainMessage(0, drawable);
					message.getData().putString("imageUrl", imageUrl);
					message.getData().putSerializable("callback", callback);
					handler.sendMessage(message);
				}
			};
			pool.execute(task);
		}
		return null;
	}

	/**
	 * Memory-only lookup. It returns the cached bitmap or null and never touches disk or network.
	 */
	public Bitmap loadDrawable(String imageUrl) {
		Bitmap drawable = null;
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			drawable = softReference.get();
			if (drawable != null) {
				return drawable;
			}
		}
		return drawable;
	}

	/**
	 * Starts a full-size download on a new thread unless a file with the URL's last segment
	 * already exists in the external cache directory. The check ignores the data directory, yet
	 * savePic writes there when storage is not mounted.
	 */
	public void saveImageFromUrl(final String imageUrl) {
		String temp;// logo取名
		// lastIndexOf returns -1 when there is no slash, so substring(0) keeps the whole URL as
		// the file name.
		int index = imageUrl.lastIndexOf("/");
		temp = imageUrl.substring(index + 1);
		String filePath = AppConstants.imageCachePath + temp;
		File file = new File(filePath);// 图片文件
		Log.i("test", "large file.exists()  : " + file.exists());
		if (!file.exists()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					saveImage(imageUrl);
				}
			}).start();
		}
	}

	/**
	 * Maps a URL to its would-be path in the external cache directory: a URL ending in /a/b.png
	 * becomes imageCachePath plus "b.png". Returns null when the URL ends in a slash and the name
	 * is empty. The file need not exist.
	 */
	public String getPathUrl2Path(String imgUrl) {
		String result = null;
		String filename = "";
		int index = imgUrl.lastIndexOf("/");
		filename = imgUrl.substring(index + 1);

		if (!"".equals(filename)) {
			result = AppConstants.imageCachePath + filename;
		}
		return result;
	}

	/**
	 * Created with the no-argument constructor, so it binds to the Looper of the thread that
	 * constructs the loader, and every callback runs on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String imageUrl = msg.getData().getString("imageUrl");
			ImageCallback callback = (ImageCallback) msg.getData()
					.getSerializable("callback");
			// msg.obj is null after a failed download. Each callback in this class checks for that
			// before touching a view.
			callback.imageLoaded((Bitmap) msg.obj, imageUrl);
		}
	};

	/**
	 * Network path for loadDrawable. After a successful download it notifies a context that
	 * implements GPSVolume.ThreeGVolumeListner. It passes the byte count to updateWIFI or
	 * updateGPRS, depending on NetWorkInfo.isIswifi(). It then decodes with height/100 sampling
	 * and hands the result to savePic. Returns null if the download fails or decoding runs out of
	 * memory.
	 */
	protected Bitmap getBitmapFromURL(String urlPath, Context context) {
		Bitmap bitmap = null;
		byte[] bitmapByte = getImageFromURL(urlPath.trim());
		if (bitmapByte != null) {
			if (context instanceof GPSVolume.ThreeGVolumeListner) {
				GPSVolume.ThreeGVolumeListner page = (GPSVolume.ThreeGVolumeListner) context;
				page.sendInformMessageDeal();
			}
			if (NetWorkInfo.isIswifi()) {
				SettingSharePreference.updateWIFI(context, bitmapByte.length);
			} else {
				SettingSharePreference.updateGPRS(context, bitmapByte.length);
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// The bounds-only pass returns null; only the fields it fills in options are used.
			bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0,
					bitmapByte.length, options);
			options.inJustDecodeBounds = false;
			int ratio = (int) (options.outHeight / 100f);
			ratio = ((ratio <= 0) ? 1 : ratio);
			options.inSampleSize = ratio;
			try {
				bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0,
						bitmapByte.length, options);
				// The sampled bitmap, not the downloaded bytes, is saved, so the disk copy keeps
				// the reduced size.
				savePic(bitmap, urlPath);
			} catch (OutOfMemoryError e) {
				Log.v("", e.getMessage());
			}
		}
		return bitmap;
	}

	/**
	 * Same notification and byte accounting as getBitmapFromURL, but no sample size is set. The
	 * default of 1 gives the full-resolution image.
	 */
	protected Bitmap getBitmapFromURLOriginal(String urlPath, Context context) {
		Bitmap bitmap = null;
		byte[] bitmapByte = getImageFromURL(urlPath.trim());
		if (bitmapByte != null) {
			if (context instanceof GPSVolume.ThreeGVolumeListner) {
				GPSVolume.ThreeGVolumeListner page = (GPSVolume.ThreeGVolumeListner) context;
				page.sendInformMessageDeal();
			}
			if (NetWorkInfo.isIswifi()) {
				SettingSharePreference.updateWIFI(context, bitmapByte.length);
			} else {
				SettingSharePreference.updateGPRS(context, bitmapByte.length);
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0,
					bitmapByte.length, options);
			options.inJustDecodeBounds = false;
			try {
				bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0,
						bitmapByte.length, options);
				savePic(bitmap, urlPath);
			} catch (OutOfMemoryError e) {
				Log.v("", e.getMessage());
			}
		}
		return bitmap;
	}

	/**
	 * Here the sample size comes from the downloaded byte count, not from the image dimensions.
	 */
	protected Bitmap getMiddleBitmapFromURL(String urlPath, Context context) {
		Bitmap bitmap = null;
		byte[] bitmapByte = getImageFromURL(urlPath.trim());
		Log.v("", "urlPath" + urlPath);
		if (bitmapByte != null) {
			if (context instanceof GPSVolume.ThreeGVolumeListner) {
				GPSVolume.ThreeGVolumeListner page = (GPSVolume.ThreeGVolumeListner) context;
				page.sendInformMessageDeal();
			}
			if (NetWorkInfo.isIswifi()) {
				SettingSharePreference.updateWIFI(context, bitmapByte.length);
			} else {
				SettingSharePreference.updateGPRS(context, bitmapByte.length);
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0,
					bitmapByte.length, options);
			options.inJustDecodeBounds = false;
			Log.v("", "imageByte.length" + bitmapByte.length);
			// Integer division by 51200: 160000 bytes gives 3, which the decoder treats as 2.
			// Anything under 51200 bytes gives 0 and is clamped to 1.
			int ratio = (int) (bitmapByte.length / 51200);
			Log.v("", "options.inSampleSize" + ratio);
			ratio = ((ratio <= 0) ? 1 : ratio);
			Log.v("", "options.inSampleSize" + ratio);
			options.inSampleSize = ratio;
			try {
				bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0,
						bitmapByte.length, options);
				savePic(bitmap, urlPath);
			} catch (OutOfMemoryError e) {
				Log.v("", e.getMessage());
			}
		}
		return bitmap;
	}

	/**
	 * Like getBitmapFromURL, but the height is divided by 200 for the sample size.
	 */
	protected Bitmap getBiggerBitmapFromURL(String urlPath, Context context) {
		Bitmap bitmap = null;
		byte[] bitmapByte = getImageFromURL(urlPath.trim());
		if (bitmapByte != null) {
			if (context instanceof GPSVolume.ThreeGVolumeListner) {
				GPSVolume.ThreeGVolumeListner page = (GPSVolume.ThreeGVolumeListner) context;
				page.sendInformMessageDeal();
			}
			if (NetWorkInfo.isIswifi()) {
				SettingSharePreference.updateWIFI(context, bitmapByte.length);
			} else {
				SettingSharePreference.updateGPRS(context, bitmapByte.length);
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0,
					bitmapByte.length, options);
			options.inJustDecodeBounds = false;
			// A 1000-pixel-tall image gives 5, which the decoder treats as 4, so it decodes to
			// about 250 pixels tall. Heights under 200 give 0 and are clamped to 1.
			int ratio = (int) (options.outHeight / 200f);
			ratio = ((ratio <= 0) ? 1 : ratio);
			options.inSampleSize = ratio;
			try {
				bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0,
						bitmapByte.length, options);
				savePic(bitmap, urlPath);
			} catch (OutOfMemoryError e) {
				Log.v("", e.getMessage());
			}
		}
		return bitmap;
	}

	/**
	 * Streams a URL straight into the decoder at full size, with a 20-second connect timeout, and
	 * passes the bitmap to savePic. Nothing is cached in memory, and failures are only logged. It
	 * blocks the calling thread; saveImageFromUrl supplies its own.
	 */
	public void saveImage(String url) {
		URL url_2;
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			url_2 = new URL(url);
			conn = (HttpURLConnection) url_2.openConnection();
			conn.setConnectTimeout(20000);
			conn.connect();
			in = conn.getInputStream();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = 1;
			Bitmap mapp = BitmapFactory.decodeStream(in, null, opts);
			// decodeStream returns null for data it cannot decode, and savePic ignores a null
			// bitmap.
			savePic(mapp, url);
		} catch (OutOfMemoryError e) {
			Log.e("drawable", e.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Writes the bitmap on a new thread for each call: to the external cache when storage is
	 * mounted, otherwise to the data directory. Null bitmaps and null or empty URLs are ignored.
	 * The call returns before the file exists, so a disk lookup made right after can still miss.
	 */
	public void savePic(final Bitmap bitmap, final String url) {
		if (bitmap != null && url != null && !"".equals(url)) {
			if (avaiableSdcard()) {
				Thread t = new Thread() {
					public void run() {
						savePicToSdcard(bitmap, url);

					};
				};
				t.start();
			} else {
				Thread t = new Thread() {
					public void run() {
						saveToDataDir(bitmap, url);
					}
				};
				t.start();
			}
		}
	}

	/**
	 * Decodes the file named after the URL's last path segment inside the given directory. The
	 * path must end with a separator, because the two strings are joined directly. Returns null
	 * when the file is missing or unreadable, or when decoding runs out of memory.
	 */
	public Bitmap getPic_Draw_ByPath(String path, String url) {
		String filename = "";
		int index = url.lastIndexOf("/");
		filename = url.substring(index + 1);
		String mPathUrl = path + filename;
		Bitmap mBitmap = null;
		try {
			mBitmap = BitmapFactory.decodeFile(mPathUrl);
		} catch (OutOfMemoryError e) {

		}
		return mBitmap;
	}

	/**
	 * Same lookup as getPic_Draw_ByPath, with the resolved path logged.
	 */
	public Bitmap getPicByPath(String path, String url) {
		String filename = "";
		int index = url.lastIndexOf("/");
		filename = url.substring(index + 1);
		String filePath = path + filename;
		Log.i("test", "filePath :" + filePath);
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(filePath);
		} catch (OutOfMemoryError e) {

		}
		return bitmap;
	}

	/**
	 * Saves as PNG into the external cache directory, creating parent folders. An existing file is
	 * left untouched, so the first saved version of a name wins. The quality argument has no
	 * effect for PNG. A false return from compress is turned into an exception so it reaches the
	 * same cleanup. There, the stream is closed and the partial file deleted, so later lookups do
	 * not find a half-written image.
	 */
	private void savePicToSdcard(Bitmap bitmap, String url) {
		String filename = "";
		int index = url.lastIndexOf("/");
		filename = url.substring(index + 1);
		String path = AppConstants.imageCachePath;
		File file = new File(path + filename);
		if (!file.exists()) {
			FileOutputStream outStream = null;
			try {
				file.getParentFile().mkdirs();
				file.createNewFile();
				outStream = new FileOutputStream(file);
				if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream)) {
					throw new IOException("compress failed");
				}
				outStream.close();
			} catch (Exception e) {
				Log.e("", e.toString());
				if (outStream != null) {
					try {
						outStream.close();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
				}
				file.delete();
			}
		}

	}

	/**
	 * Same as savePicToSdcard, but writes into imageCachePath_data. A compression that reports
	 * failure deletes the file after it is closed.
	 */
	void saveToDataDir(Bitmap bitmap, String fileName) {
		String filename = "";
		int index = fileName.lastIndexOf("/");
		filename = fileName.substring(index + 1);
		String path = AppConstants.imageCachePath_data;
		File file = new File(path + filename);
		if (!file.exists()) {
			try {
				// 创建缓存目录
				file.getParentFile().mkdirs();
				file.createNewFile();// 创建新的图片文件
				FileOutputStream outStream = new FileOutputStream(file);
				boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
				outStream.close();
				if (!saved) {
					file.delete();
				}
			} catch (Exception e) {
				Log.e("", e.toString());
				file.delete();
			}
		}
	}

	/**
	 * True only when external storage reports MEDIA_MOUNTED. A read-only mount or a missing card
	 * selects the data directory instead.
	 */
	public boolean avaiableSdcard() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * Binds an expandable-list row image. A hit is shown at once with corners rounded to radius
	 * 15. A miss shows R.drawable.zhuye_bd_tiem with the progress bar visible. Only an empty
	 * string, not null, shows R.drawable.blue. The row's ImageView must carry the URL as its tag,
	 * because the callback finds it with findViewWithTag. A recycled row with another tag is
	 * skipped, so a late download does not land in the wrong row.
	 */
	public void getExpandableListViewLogoItem(Context context,
			final String imageUrl, final ImageView imageView,
			final ExpandableListView listView,
			final MyProcessbar mMyProcessbar) {
		if (!"".equals(imageUrl)) {
			Bitmap drawable = loadDrawable(context, imageUrl,
					new ImageCallback() {
						@Override
						public void imageLoaded(Bitmap imageDrawable,
								String imageUrl) {
							ImageView imageView2 = (ImageView) listView
									.findViewWithTag(imageUrl);
							if (imageDrawable != null && imageView2 != null) {
								mMyProcessbar.setVisibility(View.INVISIBLE); // 开始加载完成后，对自定义对话框进行设置，如果成功，则对话框消失
								Bitmap dd = getRCB(imageDrawable, 15f);
								imageView2.setImageBitmap(dd);
							}
						}
					}, false);
			if (drawable != null) {
				mMyProcessbar.setVisibility(View.INVISIBLE); // 开始加载完成后，对自定义对话框进行设置，如果成功，则对话框消失
				Bitmap dd = getRCB(drawable, 15f);
				imageView.setImageBitmap(dd);
			} else {
				mMyProcessbar.setVisibility(View.VISIBLE);
				imageView.setImageResource(R.drawable.zhuye_bd_tiem);
			}
		} else {
			mMyProcessbar.setVisibility(View.INVISIBLE);
			imageView.setImageResource(R.drawable.blue);
		}
	}

	/**
	 * Grid variant without rounding. It keeps the same tag lookup, placeholders and progress-bar
	 * handling as the expandable-list helper.
	 */
	public void getGridViewLogoItem(Context context, final String imageUrl,
			final ImageView imageView, final GridView mpicGridView,
			final MyProcessbar mMyProcessbar) {
		if (!"".equals(imageUrl)) {
			Bitmap drawable = loadDrawable(context, imageUrl,
					new ImageCallback() {
						@Override
						public void imageLoaded(Bitmap imageDrawable,
								String imageUrl) {
							ImageView imageView2 = (ImageView) mpicGridView
									.findViewWithTag(imageUrl);
							if (imageDrawable != null && imageView2 != null) {
								imageView2.setImageBitmap(imageDrawable);
								mMyProcessbar.setVisibility(View.INVISIBLE); // 开始加载完成后，对自定义对话框进行设置，如果成功，则对话框消失
							}
						}
					}, false);
			if (drawable != null) {
				imageView.setImageBitmap(drawable);
				mMyProcessbar.setVisibility(View.INVISIBLE); // 开始加载完成后，对自定义对话框进行设置，如果成功，则对话框消失
			} else {
				mMyProcessbar.setVisibility(View.VISIBLE);
				imageView.setImageResource(R.drawable.zhuye_bd_tiem);
			}
		} else {
			mMyProcessbar.setVisibility(View.INVISIBLE);
			imageView.setImageResource(R.drawable.blue);
		}
	}

	/**
	 * Grid variant with tag lookup and no progress bar.
	 */
	public void getGridViewLogoItemSecond(Context context,
			final String imageUrl, final ImageView imageView,
			final GridView mpicGridView) {
		if (!"".equals(imageUrl)) {
			Bitmap drawable = loadDrawable(context, imageUrl,
					new ImageCallback() {
						@Override
						public void imageLoaded(Bitmap imageDrawable,
								String imageUrl) {
							ImageView imageView2 = (ImageView) mpicGridView
									.findViewWithTag(imageUrl);
							if (imageDrawable != null && imageView2 != null) {
								imageView2.setImageBitmap(imageDrawable);
							}
						}

					}, false);
			if (drawable != null) {
				imageView.setImageBitmap(drawable);
			} else {
				imageView.setImageResource(R.drawable.zhuye_bd_tiem);
			}
		} else {
			imageView.setImageResource(R.drawable.blue);
		}
	}

	/**
	 * Gallery variant with tag lookup. The progress bar may be null and is checked at every use.
	 */
	public void getGalleryLogoItem(Context context, final String imageUrl,
			final ImageView imageView, final Gallery mGallery,
			final BiggerMyProcessbar mMyProcessbar) {
		if (!"".equals(imageUrl)) {
			Bitmap drawable = loadDrawable(context, imageUrl,
					new ImageCallback() {
						@Override
						public void imageLoaded(Bitmap imageDrawable,
								String imageUrl) {
							ImageView imageView2 = (ImageView) mGallery
									.findViewWithTag(imageUrl);
							if (imageDrawable != null && imageView2 != null) {
								imageView2.setImageBitmap(imageDrawable);
								if (mMyProcessbar != null) {
									mMyProcessbar.setVisibility(View.INVISIBLE); // 开始加载完成后，对自定义对话框进行设置，如果成功，则对话框消失
								}
							}
						}
					}, false);
			if (drawable != null) {
				imageView.setImageBitmap(drawable);
				if (mMyProcessbar != null) {
					mMyProcessbar.setVisibility(View.INVISIBLE); // 开始加载完成后，对自定义对话框进行设置，如果成功，则对话框消失
				}
			} else {
				if (mMyProcessbar != null) {
					mMyProcessbar.setVisibility(View.VISIBLE);
				}
				imageView.setImageResource(R.drawable.zhuye_bd_tiem);
			}
		} else {
			if (mMyProcessbar != null) {
				mMyProcessbar.setVisibility(View.INVISIBLE);
			}
			imageView.setImageResource(R.drawable.blue);
		}
	}

	/**
	 * Gallery variant that loads through loadBiggerDrawable, so downloads are sampled at
	 * height/200. Its miss placeholder is R.drawable.zhuye_bd.
	 */
	public void getOriginGalleryLogoItem(Context context,
			final String imageUrl, final ImageView imageView,
			final Gallery mGallery, final BiggerMyProcessbar mMyProcessbar) {
		if (!"".equals(imageUrl)) {
			Bitmap drawable = loadBiggerDrawable(context, imageUrl,
					new ImageCallback() {
						@Override
						public void imageLoaded(Bitmap imageDrawable,
								String imageUrl) {
							ImageView imageView2 = (ImageView) mGallery
									.findViewWithTag(imageUrl);
							if (imageDrawable != null && imageView2 != null) {
								imageView2.setImageBitmap(imageDrawable);
								if (mMyProcessbar != null) {
									mMyProcessbar.setVisibility(View.INVISIBLE); // 开始加载完成后，对自定义对话框进行设置，如果成功，则对话框消失
								}
							}
						}
					}, true);
			if (drawable != null) {
				imageView.setImageBitmap(drawable);
				if (mMyProcessbar != null) {
					mMyProcessbar.setVisibility(View.INVISIBLE); // 开始加载完成后，对自定义对话框进行设置，如果成功，则对话框消失
				}
			} else {
				if (mMyProcessbar != null) {
					mMyProcessbar.setVisibility(View.VISIBLE);
				}
				imageView.setImageResource(R.drawable.zhuye_bd);
			}
		} else {
			if (mMyProcessbar != null) {
				mMyProcessbar.setVisibility(View.INVISIBLE);
			}
			imageView.setImageResource(R.drawable.blue);
		}
	}

	/**
	 * Updates the passed ImageView directly instead of looking it up by tag. If the view is reused
	 * for another URL before the download ends, this older image can still replace the newer one.
	 */
	public void getOriginGalleryLogoItem2(Context context,
			final String imageUrl, final ImageView imageView,
			final BiggerMyProcessbar mMyProcessbar) {
		if (!"".equals(imageUrl)) {
			Bitmap drawable = loadBiggerDrawable(context, imageUrl,
					new ImageCallback() {
						@Override
						public void imageLoaded(Bitmap imageDrawable,
								String imageUrl) {
							if (imageDrawable != null && imageView != null) {
								imageView.setImageBitmap(imageDrawable);
								if (mMyProcessbar != null) {
									mMyProcessbar.setVisibility(View.INVISIBLE); // 开始加载完成后，对自定义对话框进行设置，如果成功，则对话框消失
								}
							}
						}
					}, true);
			if (drawable != null) {
				imageView.setImageBitmap(drawable);
				if (mMyProcessbar != null) {
					mMyProcessbar.setVisibility(View.INVISIBLE); // 开始加载完成后，对自定义对话框进行设置，如果成功，则对话框消失
				}
			} else {
				if (mMyProcessbar != null) {
					mMyProcessbar.setVisibility(View.VISIBLE);
				}
				imageView.setImageResource(R.drawable.zhuye_bd);
			}
		} else {
			if (mMyProcessbar != null) {
				mMyProcessbar.setVisibility(View.INVISIBLE);
			}
			imageView.setImageResource(R.drawable.blue);
		}
	}

	/**
	 * Same as getOriginGalleryLogoItem, except that an empty URL only hides the progress bar and
	 * leaves the image unchanged.
	 */
	public void getMainGalleryLogoItem(Context context, final String imageUrl,
			final ImageView imageView, final Gallery mGallery,
			final BiggerMyProcessbar mMyProcessbar) {
		// 通过Gallery本身按tag查找图片控件
		if (!"".equals(imageUrl)) {
			Bitmap drawable = loadBiggerDrawable(context, imageUrl,
					new ImageCallback() {
						@Override
						public void imageLoaded(Bitmap imageDrawable,
								String imageUrl) {
							ImageView imageView2 = (ImageView) mGallery
									.findViewWithTag(imageUrl);
							if (imageDrawable != null && imageView2 != null) {
								imageView2.setImageBitmap(imageDrawable);
								if (mMyProcessbar != null) {
									mMyProcessbar.setVisibility(View.INVISIBLE); // 开始加载完成后，对自定义对话框进行设置，如果成功，则对话框消失
								}
							}
						}
					}, false);
			if (drawable != null) {
				imageView.setImageBitmap(drawable);
				if (mMyProcessbar != null) {
					mMyProcessbar.setVisibility(View.INVISIBLE); // 开始加载完成后，对自定义对话框进行设置，如果成功，则对话框消失
				}
			} else {
				if (mMyProcessbar != null) {
					mMyProcessbar.setVisibility(View.VISIBLE);
				}
				imageView.setImageResource(R.drawable.zhuye_bd);
			}
		} else {
			if (mMyProcessbar != null) {
				mMyProcessbar.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Hides the progress bar with GONE rather than INVISIBLE and leaves it unchanged on a miss.
	 * Here a miss shows R.drawable.blue and an empty URL shows R.drawable.zhuye_bd_tiem, the
	 * reverse of most helpers.
	 */
	public void getLogoItem(Context context, final String imageUrl,
			final ImageView imageView, final MyProcessbar mMyProcessbar) {
		if (!"".equals(imageUrl)) {
			Bitmap drawable = loadDrawable(context, imageUrl,
					new ImageCallback() {
						@Override
						public void imageLoaded(Bitmap imageDrawable,
								String imageUrl) {
							if (imageDrawable != null && imageView != null) {
								imageView.setImageBitmap(imageDrawable);
								if (mMyProcessbar != null) {
									mMyProcessbar.setVisibility(View.GONE);
								}
							}
						}
					}, false);
			if (drawable != null) {
				imageView.setImageBitmap(drawable);
				if (mMyProcessbar != null) {
					mMyProcessbar.setVisibility(View.GONE);
				}
			} else {
				imageView.setImageResource(R.drawable.blue);
			}
		} else {
			imageView.setImageResource(R.drawable.zhuye_bd_tiem);
		}
	}

	/**
	 * Rounds corners to radius 30 on both the immediate and the callback path, updating the view
	 * directly rather than by tag.
	 */
	public void getRoundLogoItem(Context context, final String imageUrl,
			final ImageView imageView, final MyProcessbar mMyProcessbar) {
		if (!"".equals(imageUrl)) {
			Bitmap drawable = loadDrawable(context, imageUrl,
					new ImageCallback() {
						@Override
						public void imageLoaded(Bitmap imageDrawable,
								String imageUrl) {
							if (imageDrawable != null && imageView != null) {
								Bitmap dd = getRCB(imageDrawable, 30f);
								imageView.setImageBitmap(dd);
								if (mMyProcessbar != null) {
									mMyProcessbar.setVisibility(View.INVISIBLE); // 开始加载完成后，对自定义对话框进行设置，如果成功，则对话框消失

								}
							}
						}
					}, false);
			if (drawable != null) {
				Bitmap dd = getRCB(drawable, 30f);
				imageView.setImageBitmap(dd);
				if (mMyProcessbar != null) {
					mMyProcessbar.setVisibility(View.INVISIBLE); // 开始加载完成后，对自定义对话框进行设置，如果成功，则对话框消失
				}
			} else {
				mMyProcessbar.setVisibility(View.VISIBLE);
				imageView.setImageResource(R.drawable.zhuye_bd_tiem);
			}
		} else {
			mMyProcessbar.setVisibility(View.INVISIBLE);
			imageView.setImageResource(R.drawable.blue);
		}
	}

	/**
	 * Minimal variant: no progress bar, no rounding, and a direct view update.
	 */
	public void getLogoItem(Context context, final String imageUrl,
			final ImageView imageView) {
		if (!"".equals(imageUrl)) {
			Bitmap drawable = loadDrawable(context, imageUrl,
					new ImageCallback() {
						@Override
						public void imageLoaded(Bitmap imageDrawable,
								String imageUrl) {
							if (imageDrawable != null && imageView != null) {
								imageView.setImageBitmap(imageDrawable);
							}
						}
					}, false);
			if (drawable != null) {
				imageView.setImageBitmap(drawable);
			} else {
				imageView.setImageResource(R.drawable.zhuye_bd_tiem);
			}
		} else {
			imageView.setImageResource(R.drawable.blue);
		}
	}

	/**
	 * Uses loadDrawableOriginal, so a downloaded image is shown at full resolution.
	 */
	public void getTableItem(Context context, final String imageUrl,
			final ImageView imageView) {
		if (!"".equals(imageUrl)) {
			Bitmap drawable = loadDrawableOriginal(context, imageUrl,
					new ImageCallback() {
						@Override
						public void imageLoaded(Bitmap imageDrawable,
								String imageUrl) {
							if (imageDrawable != null && imageView != null) {
								imageView.setImageBitmap(imageDrawable);
							}
						}
					}, false);
			if (drawable != null) {
				imageView.setImageBitmap(drawable);
			} else {
				imageView.setImageResource(R.drawable.zhuye_bd_tiem);
			}
		} else {
			imageView.setImageResource(R.drawable.blue);
		}
	}

	/**
	 * Like the three-argument getLogoItem, but a miss shows R.drawable.zhuye_bd.
	 */
	public void getSearchLogoItem(Context context, final String imageUrl,
			final ImageView imageView) {
		if (!"".equals(imageUrl)) {
			Bitmap drawable = loadDrawable(context, imageUrl,
					new ImageCallback() {
						@Override
						public void imageLoaded(Bitmap imageDrawable,
								String imageUrl) {
							if (imageDrawable != null && imageView != null) {
								imageView.setImageBitmap(imageDrawable);
							}
						}
					}, false);
			if (drawable != null) {
				imageView.setImageBitmap(drawable);
			} else {
				imageView.setImageResource(R.drawable.zhuye_bd);
			}
		} else {
			imageView.setImageResource(R.drawable.blue);
		}
	}

	/**
	 * Rounds corners to radius 30. Both a miss and an empty URL show R.drawable.zhuye_bd_tiem.
	 */
	public void getLogoRoundItem(Context context, final String imageUrl,
			final ImageView imageView) {
		if (!"".equals(imageUrl)) {
			Bitmap drawable = loadDrawable(context, imageUrl,
					new ImageCallback() {
						@Override
						public void imageLoaded(Bitmap imageDrawable,
								String imageUrl) {
							if (imageDrawable != null && imageView != null) {
								Bitmap dd = getRCB(imageDrawable, 30f);
								imageView.setImageBitmap(dd);
							}
						}
					}, false);
			if (drawable != null) {
				Bitmap dd = getRCB(drawable, 30f);
				imageView.setImageBitmap(dd);
			} else {
				imageView.setImageResource(R.drawable.zhuye_bd_tiem);
			}
		} else {
			imageView.setImageResource(R.drawable.zhuye_bd_tiem);
		}
	}

	/**
	 * Returns a new ARGB_8888 copy of the bitmap with rounded corners and leaves the source
	 * unchanged. The canvas is cleared to transparent and an opaque rounded rectangle of radius
	 * roundPX is drawn. The source is then drawn with SRC_IN, which keeps source pixels only where
	 * the rectangle left alpha. A 100 by 80 source with radius 15 yields a 100 by 80 result, each
	 * corner cut along a 15-pixel arc. Returns null if memory runs out.
	 */
	public Bitmap getRCB(Bitmap bitmap, float roundPX) {
		Bitmap dstbmp = null;
		try {
			// 构建一张背景透明的图片
			dstbmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(dstbmp); // 将该图片作为画布
			Paint paint = new Paint();
			// 指定一个矩形(左上角的x，左上角的y，右下角的x，右下角的y)
			Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			RectF rectF = new RectF(rect);
			paint.setAntiAlias(true); // 设置边缘光滑，去掉锯齿
			canvas.drawARGB(0, 0, 0, 0); // 填充整张图片(这里是透明色)
			// Any opaque colour works, because SRC_IN takes only the destination's alpha; this
			// grey never shows.
			paint.setColor(0xff424242); // 画笔颜色
			// 绘制圆角矩形，第二个参数是x半径，第三个参数是y半径
			canvas.drawRoundRect(rectF, roundPX, roundPX, paint);
			// 设置相交模式
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			// 把图片画到矩形去
			canvas.drawBitmap(bitmap, rect, rect, paint);

		} catch (OutOfMemoryError e) {
			if (dstbmp != null) {
				dstbmp.recycle();
				dstbmp = null;
			}
		}
		return dstbmp;
	}

	/**
	 * Stretches the bitmap to the screen width by 360 pixels, scaling each axis separately, so
	 * aspect ratio is not kept. On a 480-pixel-wide screen, a 240 by 180 image scales by 2.0 and
	 * 2.0, but a 300 by 300 image scales by 1.6 and 1.2. The context must be an Activity, or the
	 * cast throws ClassCastException. Returns null if the scaled copy cannot be allocated.
	 */
	public Bitmap getBiggerBitmap(Context context, Bitmap bitmap) {
		int w = ((Activity) context).getWindowManager().getDefaultDisplay()
				.getWidth();
		int h = 360;
		int width = bitmap.getWidth(); // 图片的宽
		int height = bitmap.getHeight(); // 图片的高度
		/* 设置图片放大的比例 */
		Matrix matrix = new Matrix();
		float scaleWidht = (float) w / width;
		float scaleHeight = (float) h / height;
		matrix.postScale(scaleWidht, scaleHeight);
		Bitmap newbmp = null;
		try {
			newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
					true);
		} catch (OutOfMemoryError e) {

		}
		return newbmp;
	}

	/**
	 * Only a bitmap returned at once is stretched by getBiggerBitmap; one arriving through the
	 * callback is shown at its decoded size. If stretching runs out of memory, the view is set to
	 * null. Both a miss and an empty URL show R.drawable.zhuye_bd.
	 */
	public void getImageSwitcherLogoItem(Context context,
			final String imageUrl, final ImageView imageView) {
		if (!"".equals(imageUrl)) {
			Bitmap drawable = loadDrawable(context, imageUrl,
					new ImageCallback() {
						@Override
						public void imageLoaded(Bitmap imageDrawable,
								String imageUrl) {
							if (imageDrawable != null && imageView != null) {
								imageView.setImageBitmap(imageDrawable);
							}
						}
					}, true);
			if (drawable != null) {
				drawable = getBiggerBitmap(context, drawable);
				imageView.setImageBitmap(drawable);
			} else {
				imageView.setImageResource(R.drawable.zhuye_bd);
			}
		} else {
			imageView.setImageResource(R.drawable.zhuye_bd);
		}
	}

	/**
	 * Loads through loadBiggerDrawable and updates the view directly. Unlike the other helpers, an
	 * empty URL makes the progress bar visible.
	 */
	public void getImageSwitcherCleanLogoItem(Context context,
			final String imageUrl, final ImageView imageView,
			final BiggerMyProcessbar mMyProcessbar) {
		if (!"".equals(imageUrl)) {
			Bitmap drawable = loadBiggerDrawable(context, imageUrl,
					new ImageCallback() {
						@Override
						public void imageLoaded(Bitmap imageDrawable,
								String imageUrl) {
							if (imageDrawable != null && imageView != null) {
								imageView.setImageBitmap(imageDrawable);
								if (mMyProcessbar != null) {
									mMyProcessbar.setVisibility(View.INVISIBLE); // 开始加载完成后，对自定义对话框进行设置，如果成功，则对话框消失
								}
							}
						}
					}, false);
			if (drawable != null) {
				imageView.setImageBitmap(drawable);
				if (mMyProcessbar != null) {
					mMyProcessbar.setVisibility(View.INVISIBLE); // 开始加载完成后，对自定义对话框进行设置，如果成功，则对话框消失
				}
			} else {
				if (mMyProcessbar != null) {
					mMyProcessbar.setVisibility(View.VISIBLE);
				}
				imageView.setImageResource(R.drawable.zhuye_bd);
			}
		} else {
			if (mMyProcessbar != null) {
				mMyProcessbar.setVisibility(View.VISIBLE);
			}
			imageView.setImageResource(R.drawable.zhuye_bd);
		}
	}

	/**
	 * List variant with tag lookup. The progress bar is hidden on success, a miss shows
	 * R.drawable.zhuye_bd_tiem and an empty URL shows R.drawable.blue. The progress bar is used
	 * without a null check, so callers must pass one.
	 */
	public void getListViewLogoItem(Context context, final String imageUrl,
			final ImageView imageView, final ListView listView,
			final MyProcessbar mMyProcessbar) {
		if (!"".equals(imageUrl)) {
			Bitmap drawable = loadDrawable(context, imageUrl,
					new ImageCallback() {
						@Override
						public void imageLoaded(Bitmap imageDrawable,
								String imageUrl) {
							ImageView imageView2 = (ImageView) listView
									.findViewWithTag(imageUrl);
							if (imageDrawable != null && imageView2 != null) {
								imageView2.setImageBitmap(imageDrawable);
								mMyProcessbar.setVisibility(View.INVISIBLE); // 开始加载完成后，对自定义对话框进行设置，如果成功，则对话框消失
							}
						}
					}, false);
			if (drawable != null) {
				imageView.setImageBitmap(drawable);
				mMyProcessbar.setVisibility(View.INVISIBLE); // 开始加载完成后，对自定义对话框进行设置，如果成功，则对话框消失
			} else {
				mMyProcessbar.setVisibility(View.VISIBLE);
				imageView.setImageResource(R.drawable.zhuye_bd_tiem);
			}
		} else {
			mMyProcessbar.setVisibility(View.INVISIBLE);
			imageView.setImageResource(R.drawable.blue);
		}
	}

	/**
	 * Same as getListViewLogoItem without a progress bar.
	 */
	public void getListViewLogoItemSecond(Context context,
			final String imageUrl, final ImageView imageView,
			final ListView listView) {
		if (!"".equals(imageUrl)) {
			Bitmap drawable = loadDrawable(context, imageUrl,
					new ImageCallback() {
						@Override
						public void imageLoaded(Bitmap imageDrawable,
								String imageUrl) {
							ImageView imageView2 = (ImageView) listView
									.findViewWithTag(imageUrl);
							if (imageDrawable != null && imageView2 != null) {
								imageView2.setImageBitmap(imageDrawable);
							}
						}

					}, false);
			if (drawable != null) {
				imageView.setImageBitmap(drawable);
			} else {
				imageView.setImageResource(R.drawable.zhuye_bd_tiem);
			}
		} else {
			imageView.setImageResource(R.drawable.blue);
		}
	}

	/**
	 * List variant that rounds corners to radius 15 on both paths. Rounding allocates a new bitmap
	 * on the UI thread for each delivered image.
	 */
	public void getListViewRoundLogoItem(Context context,
			final String imageUrl, final ImageView imageView,
			final ListView listView, final MyProcessbar mMyProcessbar) {
		if (!"".equals(imageUrl)) {
			Bitmap drawable = loadDrawable(context, imageUrl,
					new ImageCallback() {
						@Override
						public void imageLoaded(Bitmap imageDrawable,
								String imageUrl) {
							ImageView imageView2 = (ImageView) listView
									.findViewWithTag(imageUrl);
							if (imageDrawable != null && imageView2 != null) {
								Bitmap dd = getRCB(imageDrawable, 15f);
								imageView2.setImageBitmap(dd);
								mMyProcessbar.setVisibility(View.INVISIBLE); // 开始加载完成后，对自定义对话框进行设置，如果成功，则对话框消失
							}
						}
					}, false);
			if (drawable != null) {
				Bitmap dd = getRCB(drawable, 15f);
				imageView.setImageBitmap(dd);
				mMyProcessbar.setVisibility(View.INVISIBLE); // 开始加载完成后，对自定义对话框进行设置，如果成功，则对话框消失
			} else {
				mMyProcessbar.setVisibility(View.VISIBLE);
				imageView.setImageResource(R.drawable.zhuye_bd_tiem);
			}
		} else {
			mMyProcessbar.setVisibility(View.INVISIBLE);
			imageView.setImageResource(R.drawable.blue);
		}
	}

	/**
	 * Receives the downloaded bitmap, or null on failure, together with the URL it was requested
	 * for, on the handler's thread. It extends Serializable so it can be stored in the message
	 * bundle with putSerializable.
	 */
	public interface ImageCallback extends Serializable {
		public void imageLoaded(Bitmap imageDrawable, String imageUrl);
	}

	/**
	 * Input stream wrapper whose skip keeps asking the wrapped stream to skip until n bytes are
	 * skipped or a call skips nothing.
	 */
	class FlushedInputStream extends FilterInputStream {
		public FlushedInputStream(InputStream inputStream) {
			super(inputStream);
		}

		/**
		 * For n = 1000, underlying calls returning 600 and then 400 give 1000. A call returning 0,
		 * as at end of stream, stops early and returns the count so far, which can be less than n.
		 */
		@Override
		public long skip(long n) throws IOException {
			long totalBytesSkipped = 0L;
			while (totalBytesSkipped < n) {
				long bytesSkipped = in.skip(n - totalBytesSkipped);
				if (bytesSkipped == 0L) {
					break;
				}
				totalBytesSkipped += bytesSkipped;
			}
			return totalBytesSkipped;
		}
	}
}
