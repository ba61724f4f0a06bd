/*
 * Checks that a BaseGame.sign result passes isMd5Signture only for the same content and key, and
 * fails for other content or when the key argument is left out.
 */
package com.lordavex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BaseGameTest {

	@Test
	public void signIsAcceptedForTheSameContentOnly() throws Exception {
		String sign = BaseGame.sign("session1tradeno1", "accountkey");
		assertTrue(BaseGame.isMd5Signture("session1tradeno1", sign, "accountkey"));
		assertFalse(BaseGame.isMd5Signture("session1tradeno2", sign, "accountkey"));
		assertFalse(BaseGame.isMd5Signture("session1tradeno1", sign));
	}
}
