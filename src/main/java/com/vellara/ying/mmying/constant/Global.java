package com.vellara.ying.mmying.constant;

import android.content.Context;

import com.vellara.ying.mmying.CCApplication;
import com.vellara.ying.mmying.bean.LoginResponse;
import com.vellara.ying.mmying.sharepref.SharePref;

/**
 * The signed-in session, kept in SharePref.
 */
public class Global {

	/** 未登录或服务端未下发密钥时使用的默认密钥 **/
	public static final String DEFAULT_KEY = "zpol2015";

	/**
	 * Saves a successful login: the splash reads the user name, MD5 password and school code back
	 * for the auto-login, requests read the user id, SecurityUtils the base key, the settings the
	 * login flag. isInit is stored as SharePref's init flag.
	 */
	public static void SaveData(Context context, LoginResponse loginResponse, String username,
			String schoolCode, String password, boolean isInit) {
		SharePref pref = new SharePref(context);
		pref.saveLoginResp(loginResponse);
		pref.saveAccountInfo(username, password);
		pref.saveSchoolCode(schoolCode);
		pref.saveBaseKey(loginResponse.getBaseKey());
		// The login name is the phone number when the reply carries none.
		pref.savePhone(loginResponse.getPhone() != null ? loginResponse.getPhone() : username);
		pref.saveInitFlag(isInit);
		pref.saveIsLogin(true);
	}

	/**
	 * The key of encode2Str/decode2Str: the baseKey saved at login, else DEFAULT_KEY.
	 */
	public static String getKey() {
		if (CCApplication.ccApplication == null) {
			return DEFAULT_KEY;
		}
		String key = new SharePref(CCApplication.ccApplication).getBaseKey();
		return key == null || key.equals("") ? DEFAULT_KEY : key;
	}

	/**
	 * Ends the session: without a saved password the splash shows the login screen next time.
	 * The user name and school code stay.
	 */
	public static void logout(Context context) {
		SharePref pref = new SharePref(context);
		pref.saveAccountInfo(pref.getUsername(), "");
		pref.saveLoginResp(new LoginResponse());
		pref.saveBaseKey("");
		pref.saveIsLogin(false);
	}

	/**
	 * The process is ending: marks the app closed; the session itself is kept for auto-login.
	 */
	public static void logoutApplication(Context context) {
		new SharePref(context).saveAppOpenOrClose(false);
	}
}
