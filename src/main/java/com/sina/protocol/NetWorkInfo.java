/*
 * Static helpers ask the system ConnectivityManager about the active network: whether it is
 * connected or connecting, its type name, and whether it is Wi-Fi. The Wi-Fi answer is cached in a
 * static flag that initTYPE sets and isIswifi reads. An instance method streams a URL into a local
 * file and logs progress by whole percent. Each check treats a missing active network as no
 * network.
 */
package com.sina.protocol;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class NetWorkInfo {
	/**
	 * Returns false when no network is active; otherwise a network that is still connecting also
	 * counts as true.
	 */
	public static boolean isConencting(Context context) {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			return mNetworkInfo.isConnectedOrConnecting();
		}
		return false;
	}

	/**
	 * Returns null when no network is active.
	 */
	public static String connectType(Context context) {		//返回当前网络类型
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		String typeName = null;
		if (mNetworkInfo != null) {
			typeName = mNetworkInfo.getTypeName();
		}
		return typeName;
	}
	public static void changeNet(Context context){
	}

	
	public static Context context;
	/**
	 * Any exception is printed and swallowed, so the caller sees the same return after failure as
	 * after success, and the end message is logged either way.
	 */
	public void downloadFile(String srcurl,String dstFile){
		Log.d("download","begin to download!!!!!!!!!.");
		try {
            URL url = new URL(srcurl);
            URLConnection conn = url.openConnection();
            InputStream inputStream = conn.getInputStream();
            try {
            int totalRead = 0;
            int readed = 0;
            byte[] buf = new byte[1024];
            int totalSize = conn.getContentLength();
            File DownloadFile = new File(dstFile);

            // Deleting and recreating the file means the appending stream below starts from an
            // empty file instead of adding to old content.
            if(DownloadFile.exists()){
                DownloadFile.delete();
            }

            DownloadFile.createNewFile();
            FileOutputStream outAppStream = new FileOutputStream(dstFile, true);
            try {
            int percent = 0;
            int oldpercent = 0;
            
            // If the reported length is -1 (unknown) or 0, the stream is read until it ends.
            while (totalSize <= 0 || totalRead < totalSize) {
                readed = inputStream.read(buf);
                if (readed <= -1) {
                    break;
                }
                outAppStream.write(buf, 0, readed);
                totalRead += readed;
                // Without a known length no percent is logged. For example, 512 of 2048 bytes gives 25, and each
                // whole percent is logged at most once.
                percent = totalSize > 0 ? (int) ((long) totalRead * 100 / totalSize) : 0;
                if(percent>oldpercent){
                	oldpercent = percent;
                    Log.d("percent","current download process "+percent+"%");
                }
            }
            } finally {
                outAppStream.close();
            }
            } finally {
                inputStream.close();
            }
      } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("download","end of download!!!!!!!!!.");
	}
/**
 * Cached result of the last initTYPE call that found an active network; starts false.
 */
private static boolean iswifi = false;
	
	public static boolean isIswifi() {
		return iswifi;
	}

	public static void setIswifi(boolean isWifi) {
		iswifi = isWifi;
	}

	/**
	 * The type name must equal "WIFI" exactly; with no active network the flag keeps its value
	 * from the previous call.
	 */
	public static boolean initTYPE(Context context) {
		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo =conMan.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			String typeName=mNetworkInfo.getTypeName();
			String wifi="WIFI";
			if(wifi.equals(typeName)){
				setIswifi(true);

			}else{
				setIswifi(false);
			}
		}
		return iswifi;
	}

}
