package cn.galvevio.mobileads;

/**
 * 广告加载过程中的丰富事件监听
 * 
 */public interface AdListener {
     /**
      * 广告接收成功
      * @param ad
      */
    void onReceiveAd(Ad ad);

     /**
      * 广告接收失败
      * @param ad
      * @param errorCode
      */
    void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);

     /**
      * 广告被用户点击时回调
      * @param ad
      * @param adurl
      */
    void onADClicked(Ad ad, String adurl);


     /**
      * 全屏广告被隐藏时回调
      * @param ad
      */
    void onDismissScreen(Ad ad);

     /**
      * 全屏广告显示时回调
      * @param ad
      */
    void onPresentScreen(Ad ad);

     /**
      * 点击广告跳离本应用时回调
      * @param ad
      */
    void onLeaveApplication(Ad ad);

     /**
      * 隐藏Banner广告
      * @param ad
      */
    void onHideBanner(Ad ad);
}
