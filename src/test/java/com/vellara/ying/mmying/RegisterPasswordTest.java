/*
 * Drives the registration and password screens end to end with Robolectric, reading SMS codes back
 * from the `server` field the AppTest base provides. fromLogin opens a screen through the login
 * screen's button and checks the intent. code requests a code and returns the one the server
 * recorded for that phone. tap returns the toast one click raised. loggedIn passes only if a fresh
 * login with the given values reaches MainActivity. Account changes are proven by logging in
 * afterwards, not by reading saved state.
 */
package com.vellara.ying.mmying;

import static com.vellara.ying.mmying.SchoolLoginTest.logIn;
import static com.vellara.ying.mmying.SchoolLoginTest.pickSchool;
import static com.vellara.ying.mmying.SchoolLoginTest.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.vellara.ying.mmying.ui.ForgetPwdActivity;
import com.vellara.ying.mmying.ui.LoginActivity;
import com.vellara.ying.mmying.ui.MainActivity;
import com.vellara.ying.mmying.ui.RegisterActivity;
import com.vellara.ying.mmying.ui.RegisterBActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Registering, and resetting / changing the password. */
public class RegisterPasswordTest extends AppTest {

	/** Opens the screen that the login screen's button (register_btn / forget_pwd_btn) starts. */
	private static <T extends Activity> T fromLogin(int button, Class<T> cls) {
		LoginActivity login = launch(LoginActivity.class);
		login.findViewById(button).performClick();
		Intent next = nextStarted(login);
		// Fails before launching if the button starts some other screen; cls is then launched with
		// that very intent, so its extras reach the new screen.
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return launch(cls, next);
	}

	/** Taps the screen's 获取验证码 and returns the code the SMS stand-in got. */
	private String code(Activity a, String phone) {
		set(a, R.id.phone, phone);
		a.findViewById(R.id.get_code_btn).performClick();
		// smsCode gives only the last code recorded for a phone, so it is read after the button
		// has turned unclickable, the sign this test waits on that the request went out.
		waitUntil(() -> !a.findViewById(R.id.get_code_btn).isClickable());
		return server.smsCode(phone);
	}

	private static String tap(Activity a, int button) {
		// Cleared first so a toast left by an earlier step can't pass for the message of this
		// click.
		ShadowToast.reset();
		a.findViewById(button).performClick();
		return toast();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void loggedIn(String school, String phone, String password) {
		// Judges by the screen the login starts rather than by a toast, so a refused login fails
		// here on the class name.
		assertEquals(MainActivity.class.getName(),
				nextStarted(logIn(school, phone, password)).getComponent().getClassName());
	}

	@Test
	public void registerShowsPasswordThatLogsIn() {
		RegisterActivity r = fromLogin(R.id.register_btn, RegisterActivity.class);
		// The school has to be chosen before submitting, since registration ties the new account
		// to the school code, here 10002.
		pickSchool(r, "10002", "滨海师范学院");
		set(r, R.id.code_et, code(r, "13700000007"));
		r.findViewById(R.id.submit_btn).performClick();
		Intent next = nextStarted(r);
		assertEquals(RegisterBActivity.class.getName(), next.getComponent().getClassName());
		RegisterBActivity b = launch(RegisterBActivity.class, next);
		// The server makes an 8-character password and sends it encoded; a length of 8 shows the
		// screen displays the decoded password, not the encoded reply.
		String pwd = text(b, R.id.pwd);
		assertEquals(8, pwd.length());

		b.findViewById(R.id.register_btn).performClick();
		// The same screen that serves "forgot password" is reused. The flag extra switches its
		// title to 修改密码 (change password) instead of the 忘记密码 shown when it is opened from login.
		Intent change = nextStarted(b);
		assertNotNull(change.getStringExtra("flag"));
		assertEquals("修改密码", text(launch(ForgetPwdActivity.class, change), R.id.title_tv));

		b.findViewById(R.id.save).performClick();
		assertTrue(b.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
		// Robolectric does not hand b's result to r on its own, so it is delivered here with the
		// intent r started. r finishing on RESULT_OK closes the registration flow.
		shadowOf(r).receiveResult(next, Activity.RESULT_OK, null);
		assertTrue(r.isFinishing());
		// Logging in with the shown password proves the account was stored with it.
		loggedIn("10002", "13700000007", pwd);
	}

	@Test
	public void resetWithSmsCodeThenLogInWithNewPassword() {
		ForgetPwdActivity f = fromLogin(R.id.forget_pwd_btn, ForgetPwdActivity.class);
		// Opened from login without the flag, so the title is 忘记密码 (forgot password).
		assertEquals("忘记密码", text(f, R.id.title_tv));
		String code = code(f, "13800000002");
		Button get = f.findViewById(R.id.get_code_btn);
		// Waits for the countdown label that replaces 获取验证码 once a code has been requested; the
		// button stays unclickable while it runs.
		waitUntil(() -> get.getText().toString().startsWith("重新获取5"));
		assertFalse(get.isClickable());
		// Moves the main looper's clock 60 seconds, past the whole countdown, so the label and
		// clickability are back to their first state.
		shadowOf(f.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("获取验证码", get.getText().toString());
		assertTrue(get.isClickable());

		set(f, R.id.code_et, code);
		set(f, R.id.phone_new_password, "new_pass1");
		set(f, R.id.phone_confirm_password, "new_pass1");
		// Launched before submitting so the test can see that a successful reset also finishes a
		// login screen that was already open.
		Activity login = launch(LoginActivity.class);
		assertEquals("密码修改成功", tap(f, R.id.submit_btn));
		// After the reset the flow starts a new LoginActivity and finishes both screens, so the
		// user is left on the fresh login screen.
		assertEquals(LoginActivity.class.getName(), nextStarted(f).getComponent().getClassName());
		assertTrue(f.isFinishing());
		assertTrue(login.isFinishing());
		// The old password of 13800000002 at school 10001 no longer applies; only new_pass1 is
		// checked.
		loggedIn("10001", "13800000002", "new_pass1");
	}

	@Test
	public void refusalsAndChecks() {
		RegisterActivity r = launch(RegisterActivity.class);
		pickSchool(r, "10002", "滨海师范学院");
		String code = code(r, "13700000008");
		// The empty-code check comes first, before anything is sent.
		assertEquals("验证码不能为空，请输入验证码!", tap(r, R.id.submit_btn));
		set(r, R.id.code_et, code + "1");
		// Appending a digit gives a 7-digit code, which can never match the 6-digit one that was
		// recorded.
		assertEquals("验证码错误", tap(r, R.id.submit_btn));
		set(r, R.id.phone, "13800000001");
		// The field still holds the wrong code, yet the refusal is about the number. The server
		// checks for a registered phone ahead of the code, and 13800000001 is already registered.
		assertEquals("该手机号已注册", tap(r, R.id.submit_btn));

		ForgetPwdActivity f = launch(ForgetPwdActivity.class);
		code = code(f, "13800000002");
		set(f, R.id.phone_new_password, "new_pass1");
		set(f, R.id.phone_confirm_password, "new_pass2");
		// The two passwords are compared before the code field is looked at, so the mismatch is
		// reported even with the code still empty.
		assertEquals("密码不一致!", tap(f, R.id.submit_btn));
		set(f, R.id.phone_confirm_password, "new_pass1");
		assertEquals("验证码不能为空，请输入验证码!", tap(f, R.id.submit_btn));
		set(f, R.id.code_et, code + "1");
		assertEquals("验证码错误", tap(f, R.id.submit_btn));
		// None of the refused attempts changed anything: the account still logs in with its old
		// password abc123.
		loggedIn("10001", "13800000002", "abc123");
	}
}
