/*
 * Sends form-style POST requests and returns the response body as one string. The two public
 * overloads append each JSON or map entry to the url as a query string. The private overload then
 * splits that string at the first "?" into the target address and the request body.
 */
package com.lordavex.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import net.sf.json.JSONObject;

/**
 * http请求的方法  
 */
public class HttpClient {

	private String result="";

	/**
	 * 发送http请求
	 * @param url
	 * @param jsobj
	 * @return 返回请求结果
	 * @throws IOException
	 */
	public String getHttpResult(String url, JSONObject jsobj) throws IOException {
		for (Iterator it = jsobj.keys(); it.hasNext();) {
			Object key = it.next();
			if (url.indexOf("?") > -1) {
				url += "&";
			} else {
				url += "?";
			}
			// The first parameter gets "?" and later ones "&". Values are form-encoded in UTF-8.
			url += key + "=" + URLEncoder.encode(jsobj.getString(key.toString()), "UTF-8");
		}
		return getHttpResult(url);
	}


	/**
	 * 发送http请求
	 * @param url
	 * @param params
	 * @return 返回请求结果
	 * @throws IOException
	 */
	public String getHttpResult(String url, Map params) throws IOException {
		// With a HashMap, as UserInfo passes, the order of parameters in the body is unspecified.
		for (Object key : params.keySet()) {
			if (url.indexOf("?") > -1) {
				url += "&";
			} else {
				url += "?";
			}
			url += key + "=" + URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8");
		}
		System.out.println(url);
		return getHttpResult(url);
	}

	/**
	 * 发送http请求获得结果（查询串部分作为POST请求体发送）
	 * @param url
	 * @return
	 * @throws IOException
	 */
	private String getHttpResult(String url) throws IOException {
		HttpURLConnection urlConnection = null;
		URL sendUrl = new URL(url.substring(0, url.indexOf("?")));
		urlConnection = (HttpURLConnection) sendUrl.openConnection();
		urlConnection.setDoOutput(true);
		urlConnection.setRequestMethod("POST");
		urlConnection.setConnectTimeout(4000);

		urlConnection.getOutputStream().write(url.substring(url.indexOf("?") + 1).getBytes("UTF-8"));
		urlConnection.getOutputStream().flush();
		urlConnection.getOutputStream().close();

		BufferedReader in = new BufferedReader(new InputStreamReader(
				urlConnection.getInputStream(), "UTF-8"), 1024 * 1024);
		String sCurrentLine = "";
		// The result is reset on each call and built in the instance field, and line breaks are
		// dropped as the lines are joined.
		result = "";
		try {
			while ((sCurrentLine = in.readLine()) != null) {
				result += sCurrentLine;
			}
		} finally {
			in.close();
		}
		return result;
	}
}
