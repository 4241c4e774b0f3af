package com.sina.iCar.second.network;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Posts form parameters with HttpURLConnection and returns the reply as text. SinaicarRequest
 * holds one instance, so a cookie set here goes with every later request.
 */
public class BaseRequest {

	private static final int TIMEOUT = 20000;
	private String cookie;

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	/**
	 * POSTs the parameters form-encoded in UTF-8 and reads the reply as UTF-8.
	 */
	public String postFormData(String url, List<NameValuePair> params) throws IOException {
		return post(url, params, "UTF-8");
	}

	/**
	 * POSTs the parameters form-encoded in GB2312 and reads the reply as GB2312, the server's
	 * default when no ie/oe parameter is sent.
	 */
	public String postFormDataGB2312(String url, List<NameValuePair> params) throws IOException {
		return post(url, params, "GB2312");
	}

	private String post(String url, List<NameValuePair> params, String charset) throws IOException {
		// A parameter with a null value is sent as its bare name.
		StringBuilder body = new StringBuilder();
		for (NameValuePair param : params) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(param.getName(), charset));
			if (param.getValue() != null) {
				body.append('=').append(URLEncoder.encode(param.getValue(), charset));
			}
		}
		byte[] data = body.toString().getBytes(charset);

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
			if (cookie != null) {
				conn.setRequestProperty("Cookie", cookie);
			}
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(data);
			} finally {
				out.close();
			}
			// An HTTP error status makes getInputStream throw IOException.
			Reader reader = new InputStreamReader(conn.getInputStream(), charset);
			try {
				StringBuilder result = new StringBuilder();
				char[] buffer = new char[4096];
				int count;
				while ((count = reader.read(buffer)) != -1) {
					result.append(buffer, 0, count);
				}
				return result.toString();
			} finally {
				reader.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
