/*
 * Gives callers one entry point. doLogin delegates to Login and getYyCount to UserInfo. doPay runs
 * the GamePay token, order and confirm steps on one GamePay and keeps the last pay code for
 * getPayCode.
 */
package com.lordavex;

import com.lordavex.client.CodeInfo;
import com.lordavex.client.Login;
import com.lordavex.client.game.GamePay;
import com.lordavex.client.pay.UserInfo;

public class YyGameSDK {
	private String paycode;


	public boolean doLogin(String username,String passwd){
		return new Login().doLogin(username, passwd);
	}
	/**
	 * 支付方法，全部传入String，不能为null
	 * @param sessionId
	 * @param orderId
	 * @param callBack
	 * @param payCount
	 * @param other
	 * @return
	 */
	public boolean doPay(String sessionId,String orderId,String callBack,String payCount,String other){
		try {
			GamePay gamePay = new GamePay();
			// The payment type is fixed at "1", and any exception in the three steps is reported
			// as FAILED_ERROR.
			String type = "1";
			String token = gamePay.getToken(sessionId, type, payCount);
			// order and confimOrder must use the same GamePay, because order stores the checked
			// orderid that confimOrder signs.
			if (!gamePay.order(token)) {
				paycode = gamePay.getPayCode();
				return false;
			}
			if (!gamePay.confimOrder(callBack, orderId, other)) {
				paycode = gamePay.getPayCode();
				return false;
			}else{
				paycode = gamePay.getPayCode();
				return true;
			}
		} catch (Exception e) {
			paycode = CodeInfo.pay.FAILED_ERROR;
			return false;
		}
	}
	/**
	 * 获得支付响应的返回码
	 * @return
	 */
	public String getPayCode(){
		return paycode;
	}
	/**
	 * 获取当前用户yy币数量
	 * @param session
	 * @param userId
	 * @return
	 */
	public int getYyCount(String session,String userId){
		UserInfo userInfo = new UserInfo();
		return userInfo.getYyCount(session,userId);
	}
}
