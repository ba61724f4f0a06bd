/*
 * Changes a dynamic password in two calls on one instance. getToken signs the session, tradeno,
 * company, game and user ids and posts them; on code "1" it stores the returned token in this
 * class's JSONObject, which hides the inherited sendXml map. doChange reuses the session, user id
 * and token from that object, adds salted old and new password hashes, then signs and posts the
 * change. Server failure texts go to tokenInfo or doChangeInfo.
 */
package com.lordavex.client.game;

import com.lordavex.BaseGame;
import com.lordavex.util.Utils;

import net.sf.json.JSONObject;

/**
 * 游戏中修改动态密码
 */
public class GameChangePasswd extends BaseGame {
	String content = "";
	private String sessionId = "";
	private String loginCode = "";
	private String account = "";
	private String tokenInvoker = "servlet/changePassd";// 获取动态密码
	private String doChangeInvoker = "servlet/changePassdConfirm";// 修改动态密码
	private JSONObject sendXml = new JSONObject();
	private JSONObject returnObject = new JSONObject();
	private String tokenInfo="";
	private String doChangeInfo="";

	/**
	 * 获取修改密码所需Token的方法
	 * 
	 * @param session
	 * @param userid
	 * @return 获取成功返回true
	 */
	public boolean getToken(String session,String userid) {
		try {
			sendXml.put("sessionId", session);
			sendXml.put("gameid", Utils.getGameId());
			sendXml.put("companyid", Utils.getCompanyid());
			sendXml.put("tradeno", Utils.getTradeno());
			sendXml.put("userid", userid);
			// The tradeno is read back from sendXml, so the signed value and the posted field are
			// the same.
			content = session + sendXml.getString("tradeno")
					+ Utils.getCompanyid() + Utils.getGameId() + userid;
			sendXmlStr = sign(content, sendXml);
			String returnString = httpinvoke(tokenInvoker, sendXmlStr);
			returnObject = JSONObject.fromObject(returnString);
			if ("1".equals(returnObject.getString("code"))) {
				tokenInfo = "获取成功";
				sendXml.put("token", returnObject.getString("token"));
				return true;
			} else {
				tokenInfo = returnObject.getString("info");
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 修改动态密码
	 * @param old
	 * @param newpasswd
	 * @return boolean true/false
	 */
	public boolean doChange(String old,String newpasswd){
		try {
			sendXml.put("tradeno",Utils.getTradeno());
			tradeno = sendXml.getString("tradeno");
			// The old hash is prefixed with the first three characters of tradeno and the new hash
			// with everything after its last '-'. With no '-', lastIndexOf gives -1 and the whole
			// tradeno is used. A tradeno shorter than three characters throws here, and the method
			// returns false.
			sendXml.put("old",tradeno.substring(0, 3)+Utils.MD5Encode1(old));
			sendXml.put("new",tradeno.substring(tradeno.lastIndexOf("-")+1)+Utils.MD5Encode1(newpasswd));
			content = sendXml.getString("sessionId")+ sendXml.getString("tradeno") + sendXml.getString("userid")
					+ Utils.getCompanyid() + Utils.getGameId() + sendXml.getString("old")+sendXml.getString("new");
			sendXmlStr = sign(content, sendXml);
			String returnString = httpinvoke(doChangeInvoker, sendXmlStr);
			returnObject = JSONObject.fromObject(returnString);
			if ("1".equals(returnObject.getString("code"))) {
				return true;
			} else {
				doChangeInfo = returnObject.getString("info");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}


	public String getTokenInfo() {
		return tokenInfo;
	}

	public String getDoChangeInfo() {
		return doChangeInfo;
	}


}
