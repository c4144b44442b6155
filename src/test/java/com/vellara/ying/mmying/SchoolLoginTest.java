/*
 * Tests choosing a school and logging in, and holds static helpers that RegisterPasswordTest
 * reuses. pickSchool skips SchoolSelectActivity and feeds its caller the result that screen
 * returns, with school_code and school_name extras. The letter test checks that
 * SchoolSelectActivity itself returns those same extras. logIn starts a fresh login screen, fills
 * it and taps the button, and leaves the caller to check the toast or the started screen. After a
 * successful login, the session saved in SharePref holds the user id, phone, school code and MD5
 * of the password.
 */
package com.vellara.ying.mmying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.vellara.ying.mmying.sharepref.SharePref;
import com.vellara.ying.mmying.ui.LoginActivity;
import com.vellara.ying.mmying.ui.MainActivity;
import com.vellara.ying.mmying.ui.SchoolSelectActivity;
import com.vellara.ying.mmying.util.SecurityUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Choosing the school and logging in. */
public class SchoolLoginTest extends AppTest {

	/** Taps the screen's school button and hands back the school as SchoolSelectActivity does. */
	static void pickSchool(Activity a, String code, String name) {
		// The school button starts SchoolSelectActivity; the started intent is also the one the
		// result must answer.
		a.findViewById(R.id.select_school).performClick();
		Intent request = shadowOf(a).getNextStartedActivity();
		assertEquals(SchoolSelectActivity.class.getName(), request.getComponent().getClassName());
		// Robolectric does not run the school screen's reply, so the result is delivered by hand
		// with the two extras the school screen puts in its result.
		shadowOf(a).receiveResult(request, Activity.RESULT_OK,
				new Intent().putExtra("school_code", code).putExtra("school_name", name));
	}

	/** Fills in the login screen and taps 登录. */
	static LoginActivity logIn(String school, String phone, String password) {
		LoginActivity a = launch(LoginActivity.class);
		if (school != null) {
			// The name is made up from the code; logins with it succeed, so only the code matters
			// to the login.
			pickSchool(a, school, "学校" + school);
		}
		set(a, R.id.username, phone);
		set(a, R.id.password, password);
		// Cleared before the click so the caller's toast() reports this login's message and not an
		// earlier one.
		ShadowToast.reset();
		a.findViewById(R.id.login_btn).performClick();
		return a;
	}

	static void set(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String rowText(ListView list, int row, int id) {
		// row is a child index among the rows on screen, not an adapter position; after scrolling,
		// row 0 is the first visible group.
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	@Test
	@Config(qualifiers = "h160dp")
	public void schoolsByLetterSearchLetterBarAndTap() {
		SchoolSelectActivity a = launch(SchoolSelectActivity.class);
		ListView list = a.findViewById(R.id.brand_lsitview);
		waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
		// Three letter groups; the first, B, holds two schools, and a row's first school_name is
		// that of its first grid cell.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("B", rowText(list, 0, R.id.brand_letter_title));
		GridView b = list.getChildAt(0).findViewById(R.id.brand_letter_gridview);
		assertEquals(2, b.getCount());
		assertEquals("北方理工大学", rowText(list, 0, R.id.school_name));

		View bar = a.findViewById(R.id.brand_letterlistview);
		long t = SystemClock.uptimeMillis();
		// y is 3.5/27 of the bar's height, the middle of the fourth of 27 equal bands; the test
		// expects this touch to bring group D, adapter position 1, to the top.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 3.5f / 27, 0));
		waitUntil(() -> list.getFirstVisiblePosition() == 1);
		assertEquals("D", rowText(list, 0, R.id.brand_letter_title));
		// D's row sits flush with the top of the list, so the bar jumps exactly to a group rather
		// than just scrolling near it.
		assertEquals(0, list.getChildAt(0).getTop());

		set(a, R.id.title_tv, "师范");
		a.findViewById(R.id.search_school).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
		GridView grid = list.getChildAt(0).findViewById(R.id.brand_letter_gridview);
		assertEquals(1, grid.getChildCount());
		assertEquals("滨海师范学院", rowText(list, 0, R.id.school_name));
		// Tapping the school's cell ends the screen with RESULT_OK and the school's code and name
		// as extras.
		grid.getChildAt(0).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("10002", shadowOf(a).getResultIntent().getStringExtra("school_code"));
		assertEquals("滨海师范学院", shadowOf(a).getResultIntent().getStringExtra("school_name"));
	}

	@Test
	public void loginChecksRefusalAndSession() {
		// With no school chosen, the school check comes first, ahead of the empty phone and
		// password.
		LoginActivity a = logIn(null, "", "");
		assertEquals("请选择学校!", toast());
		pickSchool(a, "10001", "北方理工大学");
		assertEquals("北方理工大学", ((TextView) a.findViewById(R.id.select_school)).getText().toString());
		// Each row is phone, password and the toast expected. The order shows the checks: empty
		// phone, phone format, blank password (a single space counts as blank), then the password
		// rule, which a space inside fails.
		String[][] checks = {{"", "123456", "手机号不能为空!"}, {"1380000001", "123456", "请输入正确格式的手机号码!"},
				{"13800000001", " ", "密码不能为空，请重新输入!"}, {"13800000001", "12 456", "密码范围6~20,非空格组成!"}};
		for (String[] c : checks) {
			set(a, R.id.username, c[0]);
			set(a, R.id.password, c[1]);
			a.findViewById(R.id.login_btn).performClick();
			assertEquals(c[2], toast());
		}
		// A new login screen with a wrong password; the server's refusal text is shown as the
		// toast.
		logIn("10001", "13800000001", "1234567");
		assertEquals("密码错误", toast());

		a = logIn("10001", "13800000001", "123456");
		assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
		SharePref p = new SharePref(RuntimeEnvironment.getApplication());
		assertEquals("1", p.getuserId());
		assertEquals("13800000001", p.getUsername());
		assertEquals("10001", p.getSchoolCode());
		// The password is saved as its MD5 hex, not as typed.
		assertEquals(SecurityUtils.get32MD5Str("123456"), p.getPassword());
		assertTrue(p.getIsLogin());
		// another account's login replaces the saved session, not only the user id
		nextStarted(logIn("10001", "13800000002", "abc123"));
		assertEquals("2", p.getuserId());
		assertEquals("13800000002", p.getUsername());
		assertEquals(SecurityUtils.get32MD5Str("abc123"), p.getPassword());
	}
}
