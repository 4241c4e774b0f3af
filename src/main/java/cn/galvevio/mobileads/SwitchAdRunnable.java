/*
 * Runnable that calls switchAd on an AdController, holding the controller through a WeakReference.
 */
package cn.galvevio.mobileads;

import cn.galvevio.mobileads.util.LogUtils;

import java.lang.ref.WeakReference;

public class SwitchAdRunnable implements Runnable {

    /**
     * The weak reference lets the controller be garbage-collected while this runnable is still
     * queued; run then logs and skips the call.
     */
    private WeakReference<AdController> mController;

    public SwitchAdRunnable(AdController controller) {
        mController = new WeakReference<AdController>(controller);
    }

    public final void run() {
        AdController controller = mController.get();
        if (controller == null) {
            LogUtils.debug("The ad must be gone, so cancelling the refresh timer.");
        } else {
            controller.switchAd();
        }
    }
}
