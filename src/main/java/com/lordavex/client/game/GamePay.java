/*
 * Runs a three-step payment on one instance, keeping its state in a JSONObject that hides the
 * inherited sendXml map. getToken signs the company, game, session, amount, type, tradeno and
 * account id, with the account key as the extra, and posts them. order sends the returned token
 * for validation and verifies the reply's sign. On success it copies orderid into sendXml and sets
 * orderChecked. confimOrder works only after that: it adds the callback data, signs, posts and
 * verifies the reply, and payCode records the outcome.
 */
package com.lordavex.client.game;

import com.lordavex.BaseGame;
import com.lordavex.client.CodeInfo;
import com.lordavex.util.Utils;

import net.sf.json.JSONObject;

/**
 * 支付的基础类
 * 
 */
public class GamePay extends BaseGame {

	private String content = "";
	private String token = "";
	private static String keyGetToken = "pay:regOrder";
	private static String keyOrder = "pay:regValidateOrder";
	private static String keyOrder2 = "pay:regValidateOrder2";
	private boolean orderChecked = false;
	private String payCode = "";
	private JSONObject sendXml = new JSONObject();
	private JSONObject orderResult = new JSONObject();

	/**
	 * <p>
	 * Title: getToken
	 * </p>
	 * 
	 * 
	 * @param sessionid
	 * @param type
	 * @param paycount
	 * @return
	 * @throws Exception
	 */
	public String getToken(String sessionid, String type, String paycount)
			throws Exception {
		// These fields stay in sendXml, and confimOrder reads sessionId, totalno and type back
		// from it, so getToken must run first on the same instance.
		this.sendXml.put("tradeno", Utils.getTradeno());
		this.sendXml.put("sessionId", sessionid);
		this.sendXml.put("account", Utils.getAccountId());
		this.sendXml.put("type", type);
		this.sendXml.put("totalno", paycount);

		this.sendXml.put("companyid", Utils.getCompanyid());
		this.sendXml.put("gameid", Utils.getGameId());
		this.sendXml.put("version", Utils.getVersion());
		content = Utils.getCompanyid() + Utils.getGameId() + sessionid
				+ this.sendXml.get("totalno") + type + this.sendXml.get("tradeno")
				+ Utils.getAccountId();
		sendXmlStr = sign(content, sendXml, Utils.getAccountKey());
		// The raw reply string is returned as the token without parsing.
		token = httpinvoke("servlet/gamepay", sendXmlStr);
		return token;
	}

	/**
	 * <p>
	 * 获取订单号，确认要购买商品
	 * </p>
	 * 
	 * @param token
	 * @return
	 * @throws Exception
	 */
	public boolean order(String token) throws Exception {
		if (token == null || token.equals("")) {
			return false;
		}
		tradeno = Utils.getTradeno();
		JSONObject tokenParam = new JSONObject();
		tokenParam.put("token", token);
		orderResult = JSONObject.fromObject(httpinvoke("servlet/valiorder",
				tokenParam.toString()));
		// On a non-success reply, the server's code goes straight to payCode; for example, "2001"
		// means insufficient balance per CodeInfo.pay.
		if (!"success".equals(orderResult.get("state"))) {
			payCode = orderResult.getString("code");
			return false;
		}
		content = orderResult.getString("companyid") + orderResult.get("gameid")
				+ orderResult.get("sessionid") + orderResult.getString("orderid")
				+ orderResult.get("totalno") + orderResult.get("type") + orderResult.get("tradeno")
				+ orderResult.get("account");

		// A sign mismatch returns false and leaves payCode unchanged from any earlier value.
		if (isMd5Signture(content, orderResult.get("sign").toString(),
				Utils.getAccountKey())) {
			this.sendXml.put("orderid", orderResult.getString("orderid"));
			orderChecked = true;
			return true;
		} else {
			orderChecked = false;
			return false;
		}
	}

	/**
	 * 在支付界面，点击确认时,传入回调参数，确认支付
	 * 
	 * @param url
	 * @param ord_id
	 * @param oth
	 * @return
	 * @throws Exception
	 */
	public boolean confimOrder(String url, String ord_id, String oth)
			throws Exception {
		// Without a successful order call, this returns false and leaves payCode as it was.
		if (orderChecked) {
			// A new tradeno replaces the one from getToken and is part of the signed content.
			this.sendXml.put("tradeno", Utils.getTradeno());
			this.sendXml.put("callback", url);
			this.sendXml.put("ord_id", ord_id);
			this.sendXml.put("oth", oth);
			content = Utils.getCompanyid()
					+ Utils.getGameId() + sendXml.get("sessionId") + sendXml.get("totalno")
					+ sendXml.get("type") + sendXml.getString("orderid") + sendXml.get("tradeno")
					+ Utils.getAccountId();
			sendXmlStr = sign(content, sendXml, Utils.getAccountKey());
			JSONObject confirmResult = JSONObject.fromObject(httpinvoke(
					"servlet/confirmorder", sendXmlStr));
			// The reply sign is checked over its tradeno followed by its state, with the account
			// key as the extra.
			content = confirmResult.get("tradeno") + "" + confirmResult.get("state");

			if (!"success".equals(confirmResult.get("state"))) {
				payCode = confirmResult.get("code").toString();
				return false;
			}
			if (isMd5Signture(content, confirmResult.get("sign").toString(),
					Utils.getAccountKey())) {
				payCode = CodeInfo.pay.SUCCESS;
				return true;
			} else {
				payCode = CodeInfo.pay.FAILED_LOCAL_CHECK;
			}
		}
		return false;
	}

	/**
	 * <p>
	 * 返回当前的支付反馈结果
	 * </p>
	 * 
	 * @return
	 */
	public String getPayCode() {
		return payCode;
	}

}
