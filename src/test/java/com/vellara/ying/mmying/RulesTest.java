/*
 * Checks the helpers the screens rely on, each called directly and not through a screen. These are
 * the GeneralUtils input checks and date text, SecurityUtils MD5 and the reversible cipher, and
 * Global.SaveData and logout, which write and clear the session in SharePref and swap the cipher
 * key. It also checks that a request to a port where nothing listens reaches its callback with
 * null on the main thread.
 */
package com.vellara.ying.mmying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.vellara.ying.mmying.bean.LoginResponse;
import com.vellara.ying.mmying.constant.Global;
import com.vellara.ying.mmying.network.ConnectService;
import com.vellara.ying.mmying.sharepref.SharePref;
import com.vellara.ying.mmying.ui.LoginActivity;
import com.vellara.ying.mmying.util.GeneralUtils;
import com.vellara.ying.mmying.util.SecurityUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.Collections;

/** The rules the jobs rest on: input checks, hashing and cipher, the saved session, failed requests. */
public class RulesTest extends AppTest {

	@Test
	public void inputChecksAndDateText() {
		assertTrue(GeneralUtils.isTel("13800000001"));
		assertTrue(GeneralUtils.isTel("19912345678"));
		// The rejects are null, 10 and 12 digits, a second digit of 2, and a letter; the two
		// accepted numbers are 11 digits starting 13 and 19.
		for (String bad : new String[] {null, "1380000000", "138000000012", "12800000001", "1380000000a"}) {
			assertFalse(bad, GeneralUtils.isTel(bad));
		}
		// IsPasswordDigit accepts punctuation and exactly 20 characters; it rejects 5 characters,
		// a space and 21 characters.
		assertTrue(GeneralUtils.IsPasswordDigit("a-b.c!"));
		assertTrue(GeneralUtils.IsPasswordDigit("12345678901234567890"));
		for (String bad : new String[] {null, "12345", "123 456", "123456789012345678901"}) {
			assertFalse(bad, GeneralUtils.IsPasswordDigit(bad));
		}
		// IsPassword is stricter than IsPasswordDigit: "-" and Chinese characters fail it, and it
		// also rejects 5 characters and 21 characters.
		assertTrue(GeneralUtils.IsPassword("new_pass1"));
		for (String bad : new String[] {null, "abc12", "abc-123", "密码123456", "123456789012345678901"}) {
			assertFalse(bad, GeneralUtils.IsPassword(bad));
		}
		assertTrue(GeneralUtils.isEmail("zhang.ming@example.com"));
		for (String bad : new String[] {null, "zhang", "zhang@example", "@example.com", "a b@example.com"}) {
			assertFalse(bad, GeneralUtils.isEmail(bad));
		}
		// Only the date part is kept; text that is already a bare date passes unchanged, and null
		// gives an empty string.
		assertEquals("2015-06-12", GeneralUtils.splitdateToCard("2015-06-12 09:30:00"));
		assertEquals("2015-06-12", GeneralUtils.splitdateToCard("2015-06-12"));
		assertEquals("", GeneralUtils.splitdateToCard(null));
	}

	@Test
	public void md5AndCipherRoundTrip() throws Exception {
		// A 32-character lowercase hex digest, the form in which passwords are saved and sent.
		assertEquals("e10adc3949ba59abbe56e057f20f883e", SecurityUtils.get32MD5Str("123456"));
		String plain = "张明 introduce 1";
		String enc = SecurityUtils.encode2Str(plain);
		assertNotEquals(plain, enc);
		// The encoded text must be a single line so it can travel as one request parameter.
		assertFalse(enc.contains("\n"));
		// No session has been saved in this test, so the current key is the default key and both
		// calls decode with the same key.
		assertEquals(plain, SecurityUtils.decode2Str(enc, Global.DEFAULT_KEY));
		assertEquals(plain, SecurityUtils.decode2Str(enc, Global.getKey()));
	}

	@Test
	public void saveDataKeepsSessionAndLogoutEndsIt() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		LoginResponse login = new LoginResponse();
		login.setUserId("1");
		login.setBaseKey("other-key");
		// The last argument is false and the password is passed already hashed, as the login
		// screen saves it.
		Global.SaveData(app, login, "13800000001", "10001", SecurityUtils.get32MD5Str("123456"), false);
		SharePref p = new SharePref(app);
		assertEquals("1", p.getuserId());
		assertEquals("13800000001", p.getPhone());
		assertEquals("10001", p.getSchoolCode());
		assertTrue(p.getIsLogin());
		// The baseKey of the login reply becomes the key for later encoding; the round trip shows
		// encode2Str now uses it.
		assertEquals("other-key", Global.getKey());
		String enc = SecurityUtils.encode2Str("x");
		assertEquals("x", SecurityUtils.decode2Str(enc, "other-key"));

		// Logout clears the user id and password and puts the default key back, so later encoded
		// requests no longer use the session key.
		Global.logout(app);
		assertFalse(p.getIsLogin());
		assertEquals("", p.getPassword());
		assertEquals("", p.getuserId());
		assertEquals(Global.DEFAULT_KEY, Global.getKey());
		// With no saved password left, the splash sends the user to login.
		assertEquals(LoginActivity.class.getName(), StartTest.startScreen());
	}

	@Test
	public void failedRequestGivesNullOnMainThread() throws Exception {
		int port;
		// Binding port 0 gets a free port from the system; closing the socket at once leaves
		// nothing listening there, so the request must fail.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		System.setProperty("zpol.server", "http://127.0.0.1:" + port + "/zpol/");
		// back[0] starts as "none", so a null afterwards proves the callback ran and was given
		// null. back[1] records the looper of the thread the callback ran on and is what the test
		// waits on.
		Object[] back = {"none", null};
		ConnectService.instance().connectService(RuntimeEnvironment.getApplication(),
				Collections.singletonMap("searchKey", ""), ob -> {
					back[0] = ob;
					back[1] = Looper.myLooper();
				}, LoginResponse.class, "Bus100201", "test");
		waitUntil(() -> back[1] != null);
		assertNull(back[0]);
		// The failure reaches the callback on the main looper, where the screens can touch their
		// views.
		assertSame(Looper.getMainLooper(), back[1]);
	}
}
