package cn.mucang.sdk.weizhang;

import cn.mucang.sdk.weizhang.utils.WZLogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CityRuleManager;
import unnamed.QueryHelper;

/**
 * A network task of the query engine. The plain task fetches the script at its URL and runs it;
 * subclasses that implement WZRequest take the script's calls themselves.
 *
 * A script is a JSON array of steps {"call": name, "args": [strings]}, run in order through
 * invoke. "{$}" in an argument stands for the previous step's result. The script stops, failed,
 * at the first step that gives null or false.
 */
public class WZTask {

	private static final int TIMEOUT = 15000;

	/** Runs the query workers. */
	protected static final Executor EXECUTOR = Executors.newCachedThreadPool();

	/** Start time of the task. */
	protected long startTime = System.currentTimeMillis();

	private final String url;
	private volatile HttpURLConnection connection;
	private volatile int state;
	private boolean empty;

	public WZTask(String url) {
		this.url = url;
	}

	/**
	 * Fetches the script at the task's URL and runs it. An empty reply marks the task empty.
	 */
	public void start() throws IOException {
		startTime = System.currentTimeMillis();
		synchronized (this) {
			if (state == 4) {
				return;
			}
			state = 1;
		}
		String script = get(url, null, null, null);
		empty = QueryHelper.isEmpty(script);
		int result = (empty || runScript(script)) ? 3 : 2;
		synchronized (this) {
			if (state != 4) {
				state = result;
			}
		}
	}

	public boolean isEmptyTask() {
		return empty;
	}

	/**
	 * Stops the task: a request in progress is broken off.
	 */
	public void stop() {
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
	}

	public void cancel() {
		synchronized (this) {
			state = 4;
		}
		stop();
	}

	/** 0 new, 1 running, 2 failed, 3 done, 4 cancelled. */
	public int getState() {
		return state;
	}

	/**
	 * HTTP GET (or method) of url with params appended as its query string.
	 */
	public String get(String url, String charset, String method, String params) throws IOException {
		if (QueryHelper.isNotEmpty(params)) {
			url += (url.indexOf('?') < 0 ? "?" : "&") + params;
		}
		return send(url, null, charset, method, null, null);
	}

	/**
	 * Sends data (none for a GET) to url and returns the reply, both in charset (UTF-8 if empty).
	 * The method defaults to POST with data and GET without.
	 */
	public String send(String url, String data, String charset, String method, String cookie,
			String referer) throws IOException {
		if (QueryHelper.isEmpty(charset)) {
			charset = "UTF-8";
		}
		if (QueryHelper.isEmpty(method)) {
			method = data == null ? "GET" : "POST";
		}
		HttpURLConnection conn = open(url, method, cookie, referer);
		try {
			if (data != null) {
				conn.setDoOutput(true);
				String type = data.startsWith("{") || data.startsWith("[") ? "application/json"
						: "application/x-www-form-urlencoded";
				conn.setRequestProperty("Content-Type", type + "; charset=" + charset);
				OutputStream os = conn.getOutputStream();
				try {
					os.write(data.getBytes(charset));
				} finally {
					os.close();
				}
			}
			InputStream is = conn.getInputStream();
			try {
				return new String(CityRuleManager.readBytes(is), charset);
			} finally {
				is.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Opens the image at url; null if it can't be had. The caller closes the stream.
	 */
	public InputStream openImage(String url) {
		try {
			return open(url, "GET", null, null).getInputStream();
		} catch (IOException e) {
			WZLogUtils.w("WZTask", url, e);
		}
		return null;
	}

	private HttpURLConnection open(String url, String method, String cookie, String referer)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		connection = conn;
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod(method);
		if (QueryHelper.isNotEmpty(cookie)) {
			conn.setRequestProperty("Cookie", cookie);
		}
		if (QueryHelper.isNotEmpty(referer)) {
			conn.setRequestProperty("Referer", referer);
		}
		return conn;
	}

	/**
	 * Runs a script; true when every step succeeded.
	 */
	public boolean runScript(String script) {
		try {
			JSONArray steps = new JSONArray(script);
			String last = "";
			for (int i = 0; i < steps.length(); i++) {
				JSONObject step = steps.getJSONObject(i);
				JSONArray args = step.optJSONArray("args");
				JSONArray values = new JSONArray();
				for (int j = 0; args != null && j < args.length(); j++) {
					values.put(args.getString(j).replace("{$}", last));
				}
				Object result = invoke(step.getString("call"), values.toString());
				if (result == null || Boolean.FALSE.equals(result)) {
					return false;
				}
				last = String.valueOf(result);
			}
			return true;
		} catch (Exception e) {
			WZLogUtils.e("WZTask", script, e);
		}
		return false;
	}

	/**
	 * Makes one script call; arguments is a JSON array of strings. Without a WZRequest, only
	 * "httpget" and "httppost" are known. Returns null for a failed or unknown call.
	 */
	public Object invoke(String method, String arguments) {
		try {
			JSONArray args = new JSONArray(arguments);
			String[] s = new String[6];
			for (int i = 0; i < s.length && i < args.length(); i++) {
				s[i] = args.getString(i);
			}
			WZRequest request = this instanceof WZRequest ? (WZRequest) this : null;
			if ("httpget".equals(method)) {
				return request != null ? request.httpget(s[0], s[1], s[2], s[3]) : get(s[0], s[1], s[2], s[3]);
			}
			if ("httppost".equals(method)) {
				return request != null ? request.httppost(s[0], s[1], s[2], s[3], s[4], s[5])
						: send(s[0], s[1], s[2], s[3], s[4], s[5]);
			}
			if (request == null) {
				return null;
			}
			if ("showimage".equals(method)) {
				return request.showimage(s[0], s[1]);
			}
			if ("saveresult".equals(method)) {
				return request.saveresult(s[0], s[1], s[2]);
			}
			if ("interactive".equals(method)) {
				return request.interactive();
			}
		} catch (Exception e) {
			WZLogUtils.e("WZTask", method, e);
		}
		return null;
	}
}
