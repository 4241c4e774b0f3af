/*
 * Sends one form-encoded POST to host plus path on whatever thread runs it, and reports the
 * outcome through an optional callback. run() checks the network state, opens the connection
 * through AdUtil, writes the parameters as the body and reads the whole response. It calls
 * pingSuccess only for HTTP 200 with a body ending in "OK", and pingFail otherwise. An IOException
 * is only logged and calls neither callback, and the connection is disconnected in every case.
 */
package cn.galvevio.mobileads;

import android.content.Context;

import cn.galvevio.mobileads.util.AdUtil;
import cn.galvevio.mobileads.util.LogUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;

public final class PingUrl implements Runnable {

    private String host;
    private String path;
    private Context context;
    private Map<String, String> params;
    private HandlerPingUrlReslut handlerPingUrlReslut;

    public PingUrl(final String host, final String path,
            Map<String, String> params, final Context context, HandlerPingUrlReslut handlerPingUrlReslut) {
        this.host = host;
        this.path = path;
        this.context = context;
        this.params = params;
        this.handlerPingUrlReslut = handlerPingUrlReslut;
    }

    public final void run() {
        HttpURLConnection conn = null; // 将对象声明在pingUrl外，为了关闭连接
        try {
            AdUtil.NetStatus currentnet = AdUtil.getNetStatus(context);
            conn = AdUtil.getConnection(host, path, currentnet);
            // Returning here still runs the finally block, so a connection opened while the
            // network state is unknown is still disconnected.
            if (currentnet.equals(AdUtil.NetStatus.UNKNOW) || conn == null) {
                return;
            }
            // The network state goes as a custom request header, next to the headers AdUtil adds.
            conn.setRequestProperty("currentnet", String.valueOf(currentnet));
            AdUtil.setRequestHeaders(conn);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            conn.connect();

            DataOutputStream dos = new DataOutputStream(
                    conn.getOutputStream());

            StringBuilder strBuilder = new StringBuilder();
            // Keys and URL-encoded (UTF-8) values are joined in map iteration order. For example,
            // {a=1, b=2} gives "a=1&b=2&".
            for (String key : params.keySet()) {
                String                                 value = params.get(key);
                strBuilder.append(key).append("=").append(URLEncoder.encode(String.valueOf(value), "UTF-8")).append("&");
            }

            LogUtils.debug("strBuilder.length():" + strBuilder.length());
            // Drops the trailing '&' left by the loop; an empty map posts an empty body.
            if (strBuilder.length() != 0) {
                strBuilder.deleteCharAt(strBuilder.length() - 1);
            }
            String content = strBuilder.toString();
            LogUtils.debug(" Post content:" + content);

            dos.writeBytes(content);
            dos.flush();
            dos.close();

            BufferedReader br = new BufferedReader(new InputStreamReader(
                    conn.getInputStream()));
            String temp;
            StringBuilder response = new StringBuilder();
            // Lines are joined without separators, so a response of "status" then "OK" becomes
            // "statusOK" and still passes the endsWith check below.
            while ((temp = br.readLine()) != null) {
                response.append(temp);
            }
            br.close();

            LogUtils.warning("PingUrl ResponseCode :" + conn.getResponseCode()
                    + " response string: " + response);

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK
                    && response.toString().endsWith("OK")) {
                LogUtils.debug("Receive HTTP_OK from server");
                if (handlerPingUrlReslut != null) {
                    handlerPingUrlReslut.pingSuccess();
                }
            } else {
                if (handlerPingUrlReslut != null) {
                    handlerPingUrlReslut.pingFail();
                }
                LogUtils.warning("Did not receive OK from URL: " + host + path);
            }

        } catch (final IOException exception) {
            LogUtils.warning("Unable to ping the URL: " + host + path,
                    exception);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
    
    /**
     * Both methods are called from inside run(), so they execute on the thread running the ping;
     * in the SDK report that is a newly started Thread.
     */
    public interface HandlerPingUrlReslut {
        public void pingSuccess();
        public void pingFail();
    }
}
