/*
 * Queries a user's virtual currency balance by signing session, trade number and user id with the
 * company and game keys, then posting the fields through HttpClient to the configured server.
 */
package com.lordavex.client.pay;

import com.lordavex.BaseGame;
import com.lordavex.util.HttpClient;
import com.lordavex.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方内容商用户查询接口 JAVA示例代码，仅作参考，请根据项目修改  
 */
@SuppressWarnings("unchecked")
public class UserInfo extends BaseGame {
	private String sendUrl = "/servlet/getYyCount";//查询的请求路径

	/**
	 * 查询用户信息(成功则直接返回用户的虚拟币余额,-1表示异常)
	 * @param session 用户身份标识
	 * @param userid 用户id
	 * @return 用户的虚拟币余额
	 */
	public int getYyCount(String session,String userid) {
		int result = -1;
		String tradeno=Utils.getTradeno();
		// The two keys go only into the MD5 input and are not sent as parameters; the order of the
		// five parts fixes the digest.
		String content = session + tradeno + userid + Utils.getCompanyKey() + Utils.getGameKey();
		String sign = Utils.MD5Encode(content);//MD5
		Map params = new HashMap();
		params.put("tradeno", tradeno);
		params.put("sign", sign);
		params.put("gameid", Utils.getGameId());
		params.put("session", session);
		params.put("userid", userid);
		HttpClient httpClient = new HttpClient();
		try {
			// Any failure, such as a network error or a reply that is not an integer, leaves
			// result at -1.
			result = Integer.parseInt(httpClient
					.getHttpResult(Utils.getServerURL() + sendUrl, params));
		} catch (Exception e) {
		}
		return result;
	}
}
