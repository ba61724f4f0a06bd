/*
 * Runs YyGameSDK against the PlatformCase server: login that needs the exact password case,
 * balance reads tied to the session's own userid, and payment that reports FAILED_NOT_ENOUGH at
 * zero balance and debits the balance on success.
 */
package com.lordavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.lordavex.client.CodeInfo;
import com.lordavex.client.Login;

public class YyGameSDKTest extends PlatformCase {
	private YyGameSDK sdk = new YyGameSDK();

	/**
	 * Logs in through the client Login, because the balance and pay tests need its session; the
	 * test fails at once if login does not succeed.
	 */
	private static Login login(String name, String password) {
		Login login = new Login();
		assertTrue(login.doLogin(name, password));
		return login;
	}

	@Test
	public void doLoginAcceptsTheRightPasswordOnly() {
		platform.addUser("alice", "secret");
		assertTrue(sdk.doLogin("alice", "secret"));
		assertFalse(sdk.doLogin("alice", "Secret"));
		assertFalse(sdk.doLogin("nobody", "secret"));
	}

	@Test
	public void getYyCountReadsTheBalanceOfALoggedInSessionOnly() {
		String userid = platform.addUser("carol", "pw");
		platform.credit(userid, 50);
		String session = login("carol", "pw").getSession();
		assertEquals(50, sdk.getYyCount(session, userid));
		assertEquals(-1, sdk.getYyCount("nosuchsession", userid));
		// Appending 0 gives a userid that the session does not own, so the read must fail with -1,
		// just as it does for an unknown session.
		assertEquals(-1, sdk.getYyCount(session, userid + "0"));
	}

	@Test
	public void doPayIsRefusedWithoutCoinsAndDebitsTheBalanceWithThem() {
		String userid = platform.addUser("bob", "pw");
		String session = login("bob", "pw").getSession();
		assertFalse(sdk.doPay(session, "ord1", "http://localhost/back", "30", "x"));
		assertEquals(CodeInfo.pay.FAILED_NOT_ENOUGH, sdk.getPayCode());
		platform.credit(userid, 100);
		assertTrue(sdk.doPay(session, "ord2", "http://localhost/back", "30", "x"));
		assertEquals(CodeInfo.pay.SUCCESS, sdk.getPayCode());
		// The 100 coins credited minus the 30 paid leave 70, and the refused ord1 took nothing.
		assertEquals(70, sdk.getYyCount(session, userid));
	}
}
