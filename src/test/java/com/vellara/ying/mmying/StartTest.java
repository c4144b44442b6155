/*
 * Checks which screen the splash opens after the launcher, depending on the saved session. With no
 * saved password it opens login. Saved credentials that the server accepts open MainActivity, and
 * rejected ones open login. RulesTest reuses startScreen after logout.
 */
package com.vellara.ying.mmying;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.vellara.ying.mmying.ui.LoginActivity;
import com.vellara.ying.mmying.ui.MainActivity;
import com.vellara.ying.mmying.ui.PageLoadingActivity;
import com.vellara.ying.mmying.ui.WelcomeActivity;

import org.junit.Test;

/** The launcher, the splash and its three ways out. */
public class StartTest extends AppTest {

	/** Launches the app as the launcher does and returns the screen the splash opens. */
	static String startScreen() {
		// Each screen is launched with the intent the previous one started, so any extras pass
		// along the chain as in the app.
		Intent splash = nextStarted(launch(WelcomeActivity.class));
		assertEquals(PageLoadingActivity.class.getName(), splash.getComponent().getClassName());
		return nextStarted(launch(PageLoadingActivity.class, splash)).getComponent().getClassName();
	}

	@Test
	public void withoutSavedPasswordTheSplashOpensLogin() {
		assertEquals(LoginActivity.class.getName(), startScreen());
	}

	@Test
	public void savedCredentialsLogInAutomatically() {
		// signIn leaves saved credentials; the right password for this account lets the splash log
		// in without the login screen.
		signIn("1", "13800000001", "10001", "123456");
		assertEquals(MainActivity.class.getName(), startScreen());
	}

	@Test
	public void refusedAutoLoginOpensLogin() {
		signIn("1", "13800000001", "10001", "wrong-password");
		assertEquals(LoginActivity.class.getName(), startScreen());
	}
}
