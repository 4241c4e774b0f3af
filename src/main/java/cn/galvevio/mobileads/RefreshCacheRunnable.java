/*
 * Runnable that asks its AdController to refresh the ad cache; if the controller was passed as
 * null, it only logs. The controller is held by a strong reference.
 */
package cn.galvevio.mobileads;

import cn.galvevio.mobileads.util.LogUtils;

public class RefreshCacheRunnable implements Runnable {

    private AdController mController;

    public RefreshCacheRunnable(final AdController controller) {
        mController = controller;
    }

    public final void run() {
        if (mController == null) {
            LogUtils.debug("The ad must be gone, so cancelling the refresh timer.");
        } else {
            mController.refreshAdCache();
        }
    }

}
