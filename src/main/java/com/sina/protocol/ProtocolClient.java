package com.sina.protocol;

import android.content.Context;

import com.sina.iCar.second.network.BaseRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posts a form to the app's data servers and returns the reply as text, through BaseRequest; most
 * callers put everything in the URL and send an empty form. A status of 400 or above, or any I/O
 * failure, is thrown as an IOException.
 */
public class ProtocolClient {

	public static ProtocolClient getNewProtocolClient() {
		return new ProtocolClient();
	}

	/**
	 * Form encoded as UTF-8, reply read as UTF-8.
	 */
	public String postFormData(Context context, String url, HashMap<String, String> params) throws IOException {
		return new BaseRequest().postFormData(url, form(params));
	}

	/**
	 * Form encoded as GB2312, reply read as GB2312.
	 */
	public String postFormDataGB2312(Context context, String url, HashMap<String, String> params) throws IOException {
		return new BaseRequest().postFormDataGB2312(url, form(params));
	}

	private List<NameValuePair> form(HashMap<String, String> params) {
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> param : params.entrySet()) {
			form.add(new BasicNameValuePair(param.getKey(), param.getValue()));
		}
		return form;
	}
}
