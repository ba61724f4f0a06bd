/*
 * Runs the game-side clients against the PlatformCase server: token-based GameLogin, GameLogout,
 * GameChangePasswd and PlatformsPay links. Each job first fetches a token or session and then uses
 * it. The tests check the success path as well as a reused, empty or wrong input.
 */
package com.lordavex.client.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.lordavex.PlatformCase;
import com.lordavex.YyGameSDK;
import com.lordavex.client.CodeInfo;
import com.lordavex.client.Login;
import com.lordavex.client.pay.PlatformsPay;
import com.lordavex.util.Utils;

public class GameJobsTest extends PlatformCase {
	/**
	 * Gets a login token for the userid and redeems it at once, giving a logged-in GameLogin whose
	 * session the logout and pay-link tests go on to use.
	 */
	private static GameLogin gameLogin(String userid) throws Exception {
		GameLogin gameLogin = new GameLogin();
		assertTrue(gameLogin.doLogin(gameLogin.getLoginToken(userid)));
		return gameLogin;
	}

	@Test
	public void gameLoginGivesASessionOnceForEachToken() throws Exception {
		String userid = platform.addUser("erin", "pw");
		GameLogin gameLogin = new GameLogin();
		String token = gameLogin.getLoginToken(userid);
		assertTrue(gameLogin.doLogin(token));
		assertEquals(CodeInfo.login.SUCCESS, gameLogin.getLoginCode());
		assertEquals(userid, gameLogin.getAccount());
		assertEquals(gameLogin.getSessionId(), gameLogin.getLogInfo().get("sessionid"));
		// A newly added user's balance reads 0 through the new session, which shows that the
		// platform knows that session.
		assertEquals(0, new YyGameSDK().getYyCount(gameLogin.getSessionId(), userid));

		GameLogin again = new GameLogin();
		// The first doLogin has already spent this token, so redeeming it a second time is refused
		// with TOKEN_DISABLED.
		assertFalse(again.doLogin(token));
		assertEquals(CodeInfo.login.TOKEN_DISABLED, again.getLoginCode());
		assertFalse(again.doLogin(""));
		assertEquals(CodeInfo.login.TOKEN_EMPTY, again.getLoginCode());
		assertTrue(gameLogin.getLogInfo() != null);// 另一次登录失败，不改变本次的登录状态
	}

	@Test
	public void gameLogoutEndsTheSession() throws Exception {
		String userid = platform.addUser("frank", "pw");
		String session = gameLogin(userid).getSessionId();
		GameLogout gameLogout = new GameLogout();
		assertTrue(gameLogout.doLogOut(gameLogout.getLogOutToken(session)));
		assertEquals("退出成功！", gameLogout.getLogOutCode());
		// After logout the session no longer reads a balance, and logging the same session out a
		// second time fails.
		assertEquals(-1, new YyGameSDK().getYyCount(session, userid));
		assertFalse(new GameLogout().doLogOut(new GameLogout().getLogOutToken(session)));
	}

	@Test
	public void changedPasswordReplacesTheOldOneAndAWrongOldPasswordIsRefused() {
		String userid = platform.addUser("grace", "old-pw");
		Login login = new Login();
		assertTrue(login.doLogin("grace", "old-pw"));
		GameChangePasswd wrong = new GameChangePasswd();
		assertTrue(wrong.getToken(login.getSession(), userid));
		assertFalse(wrong.doChange("not-it", "new-pw"));
		assertEquals("原密码错误", wrong.getDoChangeInfo());

		GameChangePasswd change = new GameChangePasswd();
		assertTrue(change.getToken(login.getSession(), userid));
		assertTrue(change.doChange("old-pw", "new-pw"));
		assertFalse(new Login().doLogin("grace", "old-pw"));
		assertTrue(new Login().doLogin("grace", "new-pw"));
	}

	@Test
	public void payLinkPointsAtThePlatformForThatSessionAndUrl() throws Exception {
		String session = gameLogin(platform.addUser("heidi", "pw")).getSessionId();
		String link = new PlatformsPay().getPayLink(session, "http://localhost/back");
		assertTrue(link, link.startsWith(Utils.getServerURL() + "/"));
		// The return URL appears form-encoded in the link, so its slash shows as %2F.
		assertTrue(link, link.contains(session) && link.contains("localhost%2Fback"));
	}
}
