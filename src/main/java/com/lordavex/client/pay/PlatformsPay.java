package com.lordavex.client.pay;

import com.lordavex.BaseGame;
import com.lordavex.util.Utils;

import net.sf.json.JSONObject;

/**
 * 第三方内容商计费接口 JAVA示例代码，仅作参考，请根据项目修改  
 */
public class PlatformsPay extends BaseGame {

	private static String confimPay = "pay:getPayUrl";//webservice 支付


	/**
	 * 返回第三方计费地址
	 * @param sessionId 用户身份标识
	 * @param url 支付成功后回调的地址
	 * @return 返回计费地址
	 * @throws Exception
	 */
	public String getPayLink(String sessionId, String url) throws Exception {
		String content = "";
		JSONObject sendObject = new JSONObject();
		String sendXmlStr = "";
		sendObject.put("sessionId", sessionId);// session
		sendObject.put("sessionid", sessionId);// session
		sendObject.put("url", url);// 支付成功后回调的地址
		sendObject.put("tradeno", Utils.getTradeno());// 流水号
		sendObject.put("gameid", Utils.getGameId());// 游戏id
		sendObject.put("companyid", Utils.getCompanyid());// 内容商id
		sendObject.put("account", Utils.getAccountId());//当前版本商户id
		// The tradeno is read back from sendObject so the signed value is the one sent. The field
		// order here must match what the server checks.
		content = sessionId + sendObject.get("tradeno") + url + Utils.getCompanyid() + Utils.getGameId() + Utils.getAccountId();//签名字符串
		sendXmlStr = sign(content, sendObject, Utils.getAccountKey());//签名
		System.out.println(sendXmlStr);
		System.out.println(httpinvoke("servlet/pay", sendXmlStr));// 发送请求
		JSONObject response = JSONObject.fromObject(httpinvoke("servlet/pay", sendXmlStr));
		return response.get("url").toString();
	}
}
