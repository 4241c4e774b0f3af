/*
 * Declares what a single ad slot manager offers: loading, stopping, listener setup, readiness,
 * lifecycle hooks and close-button visibility.
 */
package cn.galvevio.mobileads;

/**
 * 该接口为单个广告位管理类提供了基本接口
 */
public interface Ad {
    void loadAd(AdRequest adRequest);
    void stopLoading();
    void setAdListener(AdListener listener);
    boolean isReady();
    void destroy();
    void onResume();
    void onPause();
    void showCloseButton();
    void hideCloseButton();
}
