/*
 * Logs out in two calls on one instance. getLogOutToken stores the session and a fresh tradeno,
 * signs tradeno plus session, posts them and returns the raw reply as the token. doLogOut posts
 * that token for confirmation and checks the reply's sign over its tradeno and sessionid.
 */
package com.lordavex.client.game;

import com.lordavex.BaseGame;
import com.lordavex.util.Utils;

import net.sf.json.JSONObject;

import org.apache.log4j.Logger;

/**
 * 游戏登出功能
 */
public class GameLogout extends BaseGame {
	private String content = "";
	private Logger logger = Logger.getLogger(GameLogin.class);
	private String sessionId = "";
	private String loginCode = "";

	/**
	 * 获取登出Token的方法
	 * 
	 * @param sessionId
	 * @throws Exception
	 */
	public String getLogOutToken(String sessionId)
			throws Exception {
		this.sessionId = sessionId;
		this.tradeno = Utils
				.getTradeno();
		JSONObject paramMap = new JSONObject();
		paramMap.put("sessionId", this.sessionId);
		paramMap.put("tradeno", this.tradeno);
		content = tradeno + sessionId;
		sendXmlStr = sign(content, paramMap);
		returnStr = httpinvoke("servlet/outgame", sendXmlStr);
		return returnStr;
	}

	/**
	 * 根据上一步的返回值，获取到的字符串并做解析
	 * 
	 * @param token
	 * @return
	 * @throws Exception
	 */
	public boolean doLogOut(String token)
			throws Exception {
		if ("".equals(token) || null == token) {
			return false;
		}

		content = this.tradeno + sessionId;
		JSONObject returnMap = JSONObject.fromObject(httpinvoke(
				"servlet/confirmout", "{'token':'" + token + "'}"));

		// An empty reply object such as "{}" stops here with the server-error message.
		if (returnMap == null || returnMap.length() == 0) {
			loginCode = "退出失败，服务器响应错误";
			return false;
		}

		if (returnMap.get("state").equals("error")) {
			loginCode = returnMap.get("info").toString();
			return false;
		} else {
			content = returnMap.get("tradeno") + ""
					+ returnMap.get("sessionid");
			if (isMd5Signture(content, returnMap.get("sign").toString())) {
				// Here, loginstate true means the logout was verified, not that the user is logged
				// in; getLogOutCode holds the result text.
				loginstate = true;
				loginCode = "退出成功！";
			} else {
				loginCode = "退出失败，验证不通过！";
				loginstate = false;
			}
		}
		logger.debug(loginCode);
		return loginstate;
	}

	public String getLogOutCode() {
		return loginCode;
	}

}
