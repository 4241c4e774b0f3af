/*
 * Holds query results in public fields, such as the violation list, a redirect, captcha data,
 * vehicle details and error information, together with static helpers. The helpers hash text with
 * MD5 or SHA-1, close resources quietly, check strings and objects for emptiness and equality, and
 * read the device APN table. getActiveApnProxy uses that table to find the proxy set for the
 * active connection's APN. The instance fields are plain data with no logic.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import cn.mucang.sdk.weizhang.data.WZInfo;
import cn.mucang.sdk.weizhang.utils.WZLogUtils;

import java.io.Closeable;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QueryHelper {
    public int timeoutSeconds = 15;

    public List<WZInfo> violationList = new ArrayList<WZInfo>();

    public ResponseResult redirect;

    public Date queryTime;

    public boolean result;

    public String carType;

    public int failType;

    public String errorInfo;

    public String script;

    public String carColor;

    public String captchaKey;

    public Bitmap captchaImage;

    public String captchaCaption;

    public String carExpired;

    public String carNumber;

    public static String md5Hex(String text) {
        // Null input gives null, and blank or whitespace-only input gives an empty string without
        // hashing.
        if (text == null)
            return null;
        if (text.trim().equals(""))
            return "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            // %02x writes each byte unsigned as two lowercase hex digits, so byte -1 becomes "ff",
            // and the 16-byte digest becomes 32 characters.
            for (byte b : digest)
                builder.append(String.format("%02x", b));
            return builder.toString();
        } catch (Exception e) {
            // ignore
        }

        // If hashing fails, the current time in milliseconds, zero-padded to 32 digits, is
        // returned so the result keeps the length of a hash.
        return String.format("%032d", System.currentTimeMillis());
    }

    public static ProxyInfo getActiveApnProxy(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network's extra info is used as the APN name. It stays null when there is no
        // active network.
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        String currentApn = null;
        if (netInfo != null) {
            WZLogUtils.i(
                    "WZDebug",
                    new StringBuilder().append(netInfo.getTypeName()).append(",")
                            .append(netInfo.getSubtypeName()).append(",")
                            .append(netInfo.getExtraInfo()).toString());

            currentApn = netInfo.getExtraInfo();
        }

        if (currentApn != null) {
            List<ApnInfo> apns = queryApnList(context);
            for (ApnInfo apnInfo : apns) {
                // Only the first row whose apn matches and whose current column is set is
                // considered. If its proxy or port is empty, the loop stops and null is returned.
                if (currentApn.equals(apnInfo.apn) && apnInfo.current != null) {
                    ProxyInfo proxyInfo = new ProxyInfo();
                    String proxy = apnInfo.proxy;
                    String port = apnInfo.port;
                    if (!TextUtils.isEmpty(proxy) && !TextUtils.isEmpty(port)) {
                        proxyInfo.host = apnInfo.proxy;
                        proxyInfo.port = Integer.parseInt(apnInfo.port);
                        return proxyInfo;
                    }
                    break;
                }
            }
        }
        return null;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /**
     * Whitespace-only text counts as empty.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean equalsSafe(Object a, Object b) {
        if (a != null) {
            return a.equals(b);
        }
        if (b != null) {
            return b.equals(a);
        }
        // Two nulls are equal. Otherwise equality comes from whichever argument is non-null.
        return a == b;
    }

    public static List<ApnInfo> queryApnList(Context context) {
        List<ApnInfo> apnList = new ArrayList<ApnInfo>();

        Cursor cursor = null;
        try {

            // Queries every row and column of the carriers table.
            cursor = context.getContentResolver().query(ApnUris.CARRIERS_URI, null, null,
                    null, null);

            while (cursor != null && cursor.moveToNext()) {
                ApnInfo info = new ApnInfo();
                // Each row's 15 columns are copied as strings into one ApnInfo.
                info.apn = cursor.getString(cursor.getColumnIndex("apn"));
                info.current = cursor.getString(cursor.getColumnIndex("current"));
                info.mcc = cursor.getString(cursor.getColumnIndex("mcc"));
                info.mmsc = cursor.getString(cursor.getColumnIndex("mmsc"));
                info.mmsport = cursor.getString(cursor.getColumnIndex("mmsport"));
                info.mmsproxy = cursor.getString(cursor.getColumnIndex("mmsproxy"));
                info.mnc = cursor.getString(cursor.getColumnIndex("mnc"));
                info.name = cursor.getString(cursor.getColumnIndex("name"));
                info.numeric = cursor.getString(cursor.getColumnIndex("numeric"));
                info.password = cursor.getString(cursor.getColumnIndex("password"));
                info.port = cursor.getString(cursor.getColumnIndex("port"));
                info.proxy = cursor.getString(cursor.getColumnIndex("proxy"));
                info.server = cursor.getString(cursor.getColumnIndex("server"));
                info.type = cursor.getString(cursor.getColumnIndex("type"));
                info.user = cursor.getString(cursor.getColumnIndex("user"));

                apnList.add(info);
            }

        } catch (Exception ex) {
            // Errors are logged, and the rows read before the failure are still returned. The
            // finally block closes the cursor in every case.
            WZLogUtils.e("APNUtils", null, ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return apnList;
    }

    /**
     * Returns the 16-byte MD5 digest of the UTF-8 text, or null if hashing fails or text is null.
     */
    public static byte[] md5Bytes(String text) {
        byte[] md5Result = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(text.getBytes("UTF-8"));
            md5Result = digest;
        } catch (Exception ex) {
        }
        return md5Result;
    }

    /**
     * Returns the 20-byte SHA-1 digest of the UTF-8 text, or null on failure.
     */
    public static byte[] sha1Bytes(String plain) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-1");
            return md.digest(plain.getBytes("UTF-8"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
