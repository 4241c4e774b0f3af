/*
 * Downloads bitmaps from URLs on a pool of five worker threads and keeps them in a shared map
 * keyed by URL. loadBitmapForView returns a cached bitmap at once, or starts a download and
 * returns null. The downloaded result is then stored and handed to the callback on the thread that
 * created the loader, through its Handler. Every access to the map is synchronized on the map
 * itself.
 */
package com.sina.iCar.second.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 
 * @ClassName: AsyncImageLoader
 * @Description: 异步加载图片
 */
public class AsyncImageLoader {
	private static final String TMPFILE_PATH = "/sdcard/sinavin/sinavinhead.tmp";
	private static final String TMPFILE_PATH1 = "/sdcard/sinavin/imagecache/";
	/**
	 * Keys are held weakly, so an entry can vanish once nothing else references its URL string,
	 * and a later call then downloads the image again.
	 */
	public WeakHashMap<String, Bitmap> imageCache = new WeakHashMap<String, Bitmap>();
	private ExecutorService executorService = Executors.newFixedThreadPool(5);
	/**
	 * This Handler is bound to the looper of the constructing thread, so build the loader on a
	 * thread that has a looper, normally the UI thread.
	 */
	private final Handler handler = new Handler();
	private Context mContext;
	private String path;

	/**
	 * 
	 * @Title: loadBitmapForView
	 * @Description: 获取图片的bitmap，已缓存则直接返回，否则异步加载后回调并返回null
	 * @param imageUrl
	 * @param callback
	 */
	public Bitmap loadBitmapForView(Context context, final String imageUrl,
			final ImageCallback callback) {
		mContext = context;
		// Only a stored bitmap counts as a hit. A failed download is tried again.
		Bitmap cached;
		synchronized (imageCache) {
			cached = imageCache.get(imageUrl);
		}
		if (cached != null) {
			return cached;
		} else {
			executorService.submit(new Runnable() {

				public void run() {
					try {
						final Bitmap bitmap = loadImageFromUrl(imageUrl);
						synchronized (imageCache) {
							imageCache.put(imageUrl, bitmap);
						}
						path = TMPFILE_PATH1 + System.currentTimeMillis()
								+ ".jpg";
						if (callback != null) {
							handler.post(new Runnable() {

								public void run() {
									callback.imageLoaded(bitmap, imageUrl);
								}
							});
						}
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			});
			return null;
		}
	}

	/**
	 * Returns null on any failure, such as a bad URL, a network error or data the decoder cannot
	 * read.
	 */
	protected Bitmap loadImageFromUrl(String imageUrl) {
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			URL url = new URL(imageUrl);
			is = url.openStream();
			bitmap = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	public void recycleBitmaps() {
		synchronized (imageCache) {
			this.imageCache.clear();
		}
		System.gc();
	}

	/**
	 * 
	 * @ClassName: ImageCallback
	 * @Description: 回调接口，图片加载完成回调
	 */
	public interface ImageCallback {
		public void imageLoaded(Bitmap drawables, String imageUrl);
	}

}
