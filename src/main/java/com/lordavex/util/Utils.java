/*
 * Static helpers: the MD5 of UTF-8 text as lower- or upper-case hex, trade numbers built from the
 * current time plus a shared counter, and the company id passed through from the inherited
 * getCompanyId.
 */
package com.lordavex.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 工具类 MD5签名、流水号，配置参数取自ClientUtil
 */
public class Utils extends ClientUtil {

	/**
	 * Counts across all threads, so two trade numbers formed in the same millisecond still differ
	 * in their suffix, e.g. -1 then -2.
	 */
	private static AtomicLong serial = new AtomicLong();

	/**
	 * 获得内容商id
	 * @return
	 */
	public static String getCompanyid() {
		return getCompanyId();
	}

	/**
	 * MD5加密，返回32位小写十六进制字符串
	 * @param content UTF-8编码的明文
	 * @return
	 */
	public static String MD5Encode(String content) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff maps a byte of -1 to 255, printed as ff, and %02x pads 10 to 0a, which
				// keeps the result at 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * MD5加密，返回32位大写十六进制字符串（用于密码）
	 * @param content
	 * @return
	 */
	public static String MD5Encode1(String content) {
		return MD5Encode(content).toUpperCase();
	}

	/**
	 * 获取交易流水号：时间-序号，每次调用都不同
	 * @return
	 */
	public static String getTradeno() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + "-" + serial.incrementAndGet();
	}
}
