package cn.mucang.sdk.weizhang;

/**
 * The calls a query script makes through WZTask.invoke: "httpget", "httppost", "showimage",
 * "saveresult" and "interactive".
 */
public interface WZRequest {

	/** GET url with params appended; returns the reply or null on failure. */
	String httpget(String url, String charset, String method, String params);

	/** Sends data to url; returns the reply or null on failure. */
	String httppost(String url, String data, String charset, String method, String cookie,
			String referer);

	/** Shows the image at imageUrl and returns the code the user typed, or null. */
	String showimage(String imageUrl, String caption);

	/** Takes result, in the violation server's reply format, as the query's result. */
	boolean saveresult(String carNumber, String city, String result);

	/** Whether the query is still running. */
	boolean interactive();
}
