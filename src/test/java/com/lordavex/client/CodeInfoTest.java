/*
 * Checks readCode's text for a known pay code and its fallback text for an unknown code such as
 * 9999.
 */
package com.lordavex.client;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CodeInfoTest {

	@Test
	public void readCodeGivesTheMessageOfAKnownCodeAndSaysSoForAnUnknownOne() {
		assertEquals("编码：2001：支付失败,原因：余额不足！", CodeInfo.readCode(CodeInfo.pay.FAILED_NOT_ENOUGH));
		assertEquals("编码：9999，编码信息：无此编码信息", CodeInfo.readCode("9999"));
	}
}
