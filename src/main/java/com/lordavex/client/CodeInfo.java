/*
 * Groups response codes as string constants by area: login 00xx, pay 20xx and friend 50xx. It maps
 * a code to its text through CodeInfoReader, which looks the code up in a bundled XML file.
 */
package com.lordavex.client;

/**
 * 定义返回消息编码常量
 */
public final class CodeInfo {

	/**
	 * Returns a message containing the code even when no entry matches, so a caller gets text
	 * rather than null for an unknown code.
	 */
	public static String readCode(String code) {
		return CodeInfoReader.getCodeInfo(code);
	}

	public static void main(String[] args) {
		System.out.println(CodeInfo.readCode("0000"));
	}

	public static final class login {
		/**
		 * The login and friend constants are not final and can be reassigned at run time, unlike
		 * the pay ones.
		 */
		public static String SUCCESS = "0000";// LOGIN_SUCCESS_M
		public static String TOKEN_DISABLED = "0001";// LOGIN_TOKEN_DISABLED
		public static String TOKEN_EMPTY = "0002";// LOGIN_TOKEN_EMPTY
		public static String CHECK_FAILED = "0003";// LOGIN_CHECK_FAILED
		public static String CONNET_FAILED = "0005";// LOGIN_CONNET_ERROR
		public static String OTHER_ERRORS = "0006";// LOGIN_OTHER_ERRORS
	}

	public static final class pay {
		/**
		 * 支付成功
		 */
		public static final String SUCCESS = "2000";// 支付提交成功
		/**
		 * 返回码为2001的情况下，代表钱币不足提示
		 */
		public static final String FAILED_NOT_ENOUGH = "2001";// 支付失败,原因：余额不足！
		public static final String FAILED_ERROR = "2002";// 支付失败,原因：响应错误！
		public static final String FAILED_LOCAL_CHECK = "2003";// 支付失败,原因：回调本地校验失败！
		public static final String FAILED_USER_UN_LOGIN = "2004";// 支付失败,原因：用户未登录！
		public static final String FAILED_TOKEN_DISABLED = "2005";// 支付失败，原因：TOKEN验证失败！
		public static final String FAILED_TYPE_ERROR = "2006";
	}
	
	public static final class friend {
		public static String SUCCESS = "5000";
		public static String SUCCESS_EMPTY = "5001";
		public static String ERROR_SERVERCHECK = "5002";
	}
}
