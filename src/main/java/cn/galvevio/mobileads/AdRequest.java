/*
 * Holds no request data; only the failure codes are defined here.
 */
package cn.galvevio.mobileads;

/**
 * 一次广告请求。调用方只创建它并交给Ad.loadAd，失败时以ErrorCode回调AdListener.onFailedToReceiveAd
 */
public class AdRequest {

	public enum ErrorCode {
		/** 服务器的回复不以OK结尾或无法解析 */
		INTERNAL_ERROR,
		/** 没有网络、连接失败或回复为空 */
		NETWORK_ERROR
	}
}
