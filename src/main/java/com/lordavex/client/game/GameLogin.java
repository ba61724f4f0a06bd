/*
 * Logs into a game in two steps. getLoginToken signs the company id, game id, user id and a fresh
 * tradeno, posts them and returns the raw reply as the token. doLogin posts that token for
 * confirmation and checks the reply's own sign. It then records the login state, account, session
 * and a code from CodeInfo.login.
 */
package com.lordavex.client.game;

import com.lordavex.BaseGame;
import com.lordavex.client.CodeInfo;
import com.lordavex.util.Utils;

import java.util.Map;

import net.sf.json.JSONObject;

/**
 * 提供登录方法
 */
public class GameLogin extends BaseGame {
	String content = "";
	private String sessionId = "";
	private String loginCode = "";
	private String account = "";
	private String tokenInvoker = "logingames:loginGame";// 登录页面信息交互
	private String doLoginInvoker = "logingames:confirmLoginGame";// 确认登录状态
	private JSONObject sendXml = new JSONObject();

	/**
	 * Session登录时，获取Token的方法
	 * 
	 * @param userId
	 * @return String 返回String类型的token值
	 * @throws Exception
	 */
	public String getLoginToken(String userId) throws Exception {
		sendXml.put("userid", userId);
		sendXml.put("gameid", Utils.getGameId());
		sendXml.put("companyid", Utils.getCompanyid());
		sendXml.put("tradeno", Utils.getTradeno());
		// 企业代码／商品代码／用户／流水号
		content = "" + sendXml.get("companyid") + sendXml.get("gameid")
				+ sendXml.get("userid") + sendXml.get("tradeno");
		sendXmlStr = sign(content, sendXml);
		returnStr = httpinvoke("servlet/logingame", sendXmlStr);
		return returnStr;
	}

	/**
	 * 根据上一步获取的token确认登录，并校验返回数据的签名
	 * 
	 * @param token
	 * @return 返回成功，则为true
	 * @throws Exception
	 */
	public boolean doLogin(String token) throws Exception {
		if ("".equals(token) || null == token) {
			loginCode = CodeInfo.login.TOKEN_EMPTY;
			return false;
		}
		// The token is placed inside single-quoted JSON text, so it must not contain a quote, or
		// the parsed object changes.
		String sendParam = JSONObject.fromObject(
				"{'token':'" + token + "'}").toString();
		// The parsed reply is kept in the inherited returnMap, and getLogInfo hands back this
		// whole object after a successful login.
		returnMap = JSONObject.fromObject(httpinvoke(
				"servlet/confirmgame", sendParam));
		if (returnMap != null && returnMap.get("state").equals("success")) {
			content = returnMap.get("gc_id") + ""
					+ returnMap.get("g_id") + ""
					+ returnMap.get("u_id") + ""
					+ returnMap.get("tradeno") + ""
					+ returnMap.get("sessionid");
			// The reply's sign must equal MD5 of gc_id, g_id, u_id, tradeno and sessionid plus the
			// keys; the "" extra adds nothing.
			if (isMd5Signture(content, returnMap.get("sign").toString(),
					"")) {
				loginstate = true;
				this.account = returnMap.get("u_id").toString();
				this.sessionId = returnMap.get("sessionid").toString();
				loginCode = CodeInfo.login.SUCCESS;
			} else {
				loginCode = CodeInfo.login.CHECK_FAILED;
				loginstate = false;
			}
		} else {
			if(returnMap==null){
				loginCode = CodeInfo.login.CONNET_FAILED;
				loginstate = false;
			}else{
				// The server's info is kept as the code only when it starts with "00". For
				// example, "0001" stays as it is, while "2002" becomes OTHER_ERRORS ("0006").
				loginCode = returnMap.get("info").toString();
				if(!loginCode.startsWith("00")){
					loginCode = CodeInfo.login.OTHER_ERRORS;
				}
				loginstate = false;
			}
		}
		return loginstate;
	}


	/**
	 * 返回login的信息，
	 * 
	 * @return
	 */
	public Map<String, String> getLogInfo() {
		if (loginstate) {
			return returnMap;
		} else {
			return null;
		}
	}

	public String getAccount() {
		return account;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getLoginCode() {
		return loginCode;
	}

}
