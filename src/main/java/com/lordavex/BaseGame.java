/*
 * Holds the shared request and reply state for the game client calls. It supplies the helpers the
 * game classes build on: httpinvoke, which parses a JSON string and posts it through ClientUtil,
 * and the MD5 signing pair. sign appends the company key, the game key and any extra strings to
 * the content before hashing. isMd5Signture recomputes that digest to check a returned sign, so
 * both sides must build content with the same fields in the same order.
 */
package com.lordavex;

import com.lordavex.util.ClientUtil;
import com.lordavex.util.Utils;

import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

/**
 * 包装请求信息的基础类
 */
public class BaseGame {
	//要提交的参数信息
	public Map<String, String> sendXml = new HashMap<String, String>();
	//需要提交的数据或waps返回的字符串，utf-8格式
	public String sendXmlStr = "";
	//返回提交到waps返回记过的字符串 utf-8
	public String returnStr = "";
	//将返回的数据放在该Map里
	public Map<String, String> returnMap = new HashMap<String, String>();

	//登陆状态，默认为false ;true为已登录，false为未登录
	public boolean loginstate = false;
	//交易流水号
	public String tradeno = "";

	/**
	 * 核心业务渠道websevice连接，返回到waps的url,提交到的字符串
	 * 
	 * @param url
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public String httpinvoke(String url, String params) throws Exception {
		// params must be valid JSON text; a malformed string makes fromObject throw before any
		// request is sent.
		JSONObject jsObject = JSONObject.fromObject(params);
		return ClientUtil.httpRequest(url, jsObject);
	}

	public Map<String, String> getSendXml() {
		return sendXml;
	}

	public void setSendXml(Map<String, String> sendXml) {
		this.sendXml = sendXml;
	}

	public String getReturnStr() {
		return returnStr;
	}

	public void setReturnStr(String returnStr) {
		this.returnStr = returnStr;
	}


	public boolean isMd5() {
		return false;
	}

	/**
	 * @param content
	 *            待加密字符串
	 * @param parmas
	 * @return
	 * @throws Exception
	 */
	public static String sign(String content, JSONObject sendObject,
			String... parmas) throws Exception {
		// Extra strings are joined in call order with no separator, so ("a","bc") and ("ab","c")
		// give the same suffix.
		String paramsStr = "";
		for (String key : parmas) {
			paramsStr += key;
		}
		// The digest input is content + company key + game key + extras, and the sign is put into
		// sendObject itself, so the returned JSON has every original field plus "sign".
		sendObject.put(
				"sign",
				Utils.MD5Encode(content + Utils.getCompanyKey()
						+ Utils.getGameKey() + paramsStr));
		return sendObject.toString();
	}


	/**
	 * @param content
	 *            待加密字符串
	 * @param parmas
	 * @return
	 * @throws Exception
	 */
	public static String sign(String content, String... parmas)
			throws Exception {
		String paramsStr = "";
		for (String key : parmas) {
			paramsStr += key;
		}
		return Utils.MD5Encode(content + Utils.getCompanyKey() + Utils.getGameKey()
				+ paramsStr);
	}

	/**
	 * @param content
	 *            明文必输
	 * @param sign
	 *            必输
	 * @param parmas
	 *            特殊属性组合 选输
	 * @return
	 */
	public static boolean isMd5Signture(String content, String sign,
			String... parmas) {
		String paramsStr = "";
		for (String key : parmas) {
			paramsStr += key;
		}

		// Hashes the same concatenation sign() uses; passing "" as the only extra gives the same
		// result as passing none.
		if (Utils.MD5Encode(
				content + Utils.getCompanyKey() + Utils.getGameKey() + paramsStr)
				.equals(sign)) {
			return true;
		} else {
			return false;
		}
	}



	public String getSendXmlStr() {
		return sendXmlStr;
	}

	public void setSendXmlStr(String sendXmlStr) {
		this.sendXmlStr = sendXmlStr;
	}

	public Map<String, String> getReturnMap() {
		return returnMap;
	}

	public void setReturnMap(Map<String, String> returnMap) {
		this.returnMap = returnMap;
	}

	public boolean isLoginstate() {
		return loginstate;
	}

	public void setLoginstate(boolean loginstate) {
		this.loginstate = loginstate;
	}


}
