/*
 * Answers connectivity questions from the ConnectivityManager of the application held by
 * WZManager.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import cn.mucang.sdk.weizhang.WZManager;

/**
 * The active network of the application that WZManager was initialised with.
 */
final class NetworkState {

    private NetworkState() {
    }

    static boolean isConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /**
     * A 2G mobile network.
     */
    static boolean isSlowNetwork() {
        NetworkInfo info = activeNetwork();
        // Wi-Fi, other network types and having no network all count as not slow.
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        switch (info.getSubtype()) {
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_1xRTT:
        case TelephonyManager.NETWORK_TYPE_IDEN:
            return true;
        default:
            return false;
        }
    }

    private static NetworkInfo activeNetwork() {
        // The Context is the application handed to WZManager.init, which ViolationManageUtil.init
        // passes, so these checks follow that call.
        ConnectivityManager cm = (ConnectivityManager) WZManager.getInstance().getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, which the callers read as not connected and not slow.
        return cm.getActiveNetworkInfo();
    }
}
