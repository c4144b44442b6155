package com.vellara.ying.mmying.util;

import java.util.Collection;
import java.util.regex.Pattern;

/**
 * Input checks and text helpers of the screens.
 */
public class GeneralUtils {

	private static final Pattern TEL = Pattern.compile("1[3-9]\\d{9}");
	/** 密码范围6~20,非空格组成 **/
	private static final Pattern PASSWORD_DIGIT = Pattern.compile("\\S{6,20}");
	/** 密码为6至20位数字、字母、下划线组成 **/
	private static final Pattern PASSWORD = Pattern.compile("[A-Za-z0-9_]{6,20}");
	private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+");

	public static boolean isNotNullOrZeroLenght(String s) {
		return s != null && s.trim().length() > 0;
	}

	public static boolean isNotNullOrZeroSize(Collection<?> c) {
		return c != null && c.size() > 0;
	}

	/** Mainland mobile number: 11 digits starting with 13-19. */
	public static boolean isTel(String s) {
		return s != null && TEL.matcher(s).matches();
	}

	public static boolean IsPasswordDigit(String s) {
		return s != null && PASSWORD_DIGIT.matcher(s).matches();
	}

	public static boolean IsPassword(String s) {
		return s != null && PASSWORD.matcher(s).matches();
	}

	public static boolean isEmail(String s) {
		return s != null && EMAIL.matcher(s).matches();
	}

	/**
	 * The date part of a server time for list rows: "2015-06-12 09:30:00" gives "2015-06-12";
	 * text without a time part is kept, null gives "".
	 */
	public static String splitdateToCard(String time) {
		if (time == null) {
			return "";
		}
		time = time.trim();
		int i = time.indexOf(' ');
		return i > 0 ? time.substring(0, i) : time;
	}
}
