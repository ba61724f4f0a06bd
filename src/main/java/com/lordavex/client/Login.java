/*
 * Logs a user in through the server's login servlet. It builds an MD5 sign over the username, the
 * hashed password, a fresh trade number and the company and game keys, then posts the request with
 * HttpClient. The returned status, code, user id and session are kept on the instance for the
 * getters.
 */
package com.lordavex.client;

import com.lordavex.util.HttpClient;
import com.lordavex.util.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

/**
 * 处理YY登录
 */
public class Login {
	private static String loginUrl =  "/servlet/login";
	private String status;
	private String code;
	private String userid;
	private String session;
	
	/**
	 * 用户登录方法，需要提供客户输入的用户名和密码。输入不能为null
	 * @param username
	 * @param passwd
	 * @return 返回是否登录成功，true,已登录,false，登录失败
	 */
	public boolean doLogin(String username,String passwd){
		//获取交易流水号
		String tradeno = Utils.getTradeno();
		//C=MD5（N＋X＋T＋P ＋Q）
		String content = username+Utils.MD5Encode1(passwd)+tradeno+Utils.getCompanyKey()+Utils.getGameKey();
		String sign =Utils.MD5Encode(content);
		//用HttpClient做返回
		HttpClient httpClient = new HttpClient();
		//请求服务器，获取数据
		Map params = new HashMap();
		params.put("username", username);
		params.put("sequence", passwd);
		params.put("sign", sign);
		params.put("gameid", Utils.getGameId());
		try {
			String result = httpClient.getHttpResult(Utils.getServerURL() + loginUrl, params);
			JSONObject jsonObject = JSONObject.fromObject(result);
			status = jsonObject.getString("status");
			code = jsonObject.getString("code");
			// Success needs status "1" and code "0" together. On any other pair, userid and
			// session keep their earlier values, which are null on a new instance.
			if(status.equals("1")&&code.equals("0")){
				userid=jsonObject.getString("userid");
				session=jsonObject.getString("sessionID");
				return true;
			}else{
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * 返回错误码
	 * 
	 * status为1且code为0，表示登录成功
	 * 
	 * @return 错误码
	 */
	public String getCode(){
		return code;
	}
	/**
	 * 返回userid
	 * @return
	 */
	public String getUserId(){
		return userid;
	}
	/**
	 * 返回是否已登录
	 * @return true,已登录，false,未登录
	 */
	public boolean isLogin(){
		// The literal-first comparison returns false, not an exception, when doLogin has not run
		// yet.
		if("1".equals(status)&&"0".equals(code)){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * 返回session
	 * @return session，如果登录失败，为null
	 */
	public String getSession(){
		return session;
	}
}
