package com.sina.protocol;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts a form to the app's data servers and returns the reply as text. The form fields go in
 * the body as application/x-www-form-urlencoded; most callers put everything in the URL and send
 * an empty form. A status of 400 or above, or any I/O failure, is thrown as an IOException.
 */
public class ProtocolClient {
	private static final int CONNECT_TIMEOUT = 20000;
	private static final int READ_TIMEOUT = 20000;

	public static ProtocolClient getNewProtocolClient() {
		return new ProtocolClient();
	}

	/**
	 * Form encoded as UTF-8, reply read as UTF-8.
	 */
	public String postFormData(Context context, String url, HashMap<String, String> params) throws IOException {
		return post(url, params, "UTF-8");
	}

	/**
	 * Form encoded as GB2312, reply read as GB2312.
	 */
	public String postFormDataGB2312(Context context, String url, HashMap<String, String> params) throws IOException {
		return post(url, params, "GB2312");
	}

	private String post(String url, HashMap<String, String> params, String charset) throws IOException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(param.getKey(), charset)).append('=')
					.append(URLEncoder.encode(param.getValue(), charset));
		}
		byte[] body = form.toString().getBytes(charset);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream reply = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int length;
				while ((length = in.read(buffer)) != -1) {
					reply.write(buffer, 0, length);
				}
				return new String(reply.toByteArray(), charset);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
