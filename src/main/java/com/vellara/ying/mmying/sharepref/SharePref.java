/*
 * Stores user session data, UI refresh flags, counters and ad settings as key/value pairs in the
 * private shared preferences file "newUserInfo". Each save method writes one or a few keys and
 * commits synchronously before returning. Each get method reads a key back, or a fixed default
 * when the key is absent. Some writers open a fresh editor per call while others reuse the single
 * editor created in the constructor; since every method commits right away, both styles land in
 * the same file. Several boolean flags default to true when never saved, unlike the false default
 * of the others.
 */
package com.vellara.ying.mmying.sharepref;

import android.content.Context;
import android.content.SharedPreferences;

import com.vellara.ying.mmying.bean.LoginResponse;

public class SharePref {
	/**
	 * Backing store that every getter reads from.
	 */
	private SharedPreferences pref;
	/**
	 * Created once in the constructor and reused by many save methods; each of them commits
	 * immediately, so no write is left pending for a later caller.
	 */
	private SharedPreferences.Editor editor;

	/**
	 * Key names; changing any string makes values saved earlier unreachable, because reads then
	 * fall back to their defaults.
	 */
	private final String USER_NAME = "userName";
	private final String PASSWORD = "password";
	private final String USERID = "userId";
	private final String ISMANAGE = "isManage";
	private final String ISLOGIN = "isLogin";
	private final String ISINIT = "isInit";// 是否初始化
	/**
	 * The value is stored under "verifyPhone", a string that does not match the constant's name,
	 * so existing saved data lives under that key.
	 */
	private final String IS_SHOW_COVER = "verifyPhone";// 是否显示过期蒙板
	private final String ADD_CIRCLE_COUNT = "AddCircleCount";// 添加圈子的数量
	private final String INTEGRATION_SHOW_COVER = "integrationShowCover";// 积分过期是否显示蒙板
	private final String BASE_KEY = "baseKey";
	private final String NAME = "name";
	private final String PHONE = "phone";
	/**
	 * Public so other classes can use these two key names directly.
	 */
	public static final String USER_NICKNAME = "user_nickname";// 用户昵称
	public static final String USER_IMAGE = "user_image";// 用户头像

	/**
	 * Context.MODE_PRIVATE keeps the file readable only by this app.
	 */
	public SharePref(Context context) {
		pref = context
				.getSharedPreferences("newUserInfo", Context.MODE_PRIVATE);
		editor = pref.edit();
	}

	public void saveJpush(boolean b) {
		pref.edit().putBoolean("jPush", b).commit();
	}

	public boolean getJpush() {
		// Defaults to true, so an install that never saved this flag reads true.
		return pref.getBoolean("jPush", true);
	}
	
	public void saveAppOpenOrClose(boolean b) {
		pref.edit().putBoolean("open_app", b).commit();
	}

	public boolean getAppOpenOrClose() {
		return pref.getBoolean("open_app", true);
	}

	// 购物车通知购物车页面刷新数据
	public void saveGoBackStoreCart(boolean b) {
		pref.edit().putBoolean("store_catrt_goback", b).commit();
	}

	// 获取通知购物车页面的flag
	public boolean getGoBackStoreCart() {
		// These refresh flags default to false until something saves true.
		return pref.getBoolean("store_catrt_goback", false);
	}

	// 下单通知门店列表刷新
	public void saveReflashStore(boolean b) {
		pref.edit().putBoolean("reflash_list_store", b).commit();
	}

	// 获取通知门店列表刷新的flag
	public boolean getReflashStore() {
		return pref.getBoolean("reflash_list_store", false);
	}

	// 下单通知积分列表刷新
	public void saveReflashScore(boolean b) {
		pref.edit().putBoolean("reflash_list_score", b).commit();
	}

	// 获取通知积分列表刷新的flag
	public boolean getReflashScore() {
		return pref.getBoolean("reflash_list_score", false);
	}
	
	

	// 购买消息商品id
	public void saveInsertSmsID(String b) {
		pref.edit().putString("insert_id", b).commit();
	}

	public String getInsertSmsId() {
		return pref.getString("insert_id", "");
	}

	public void saveGetHomeCart(boolean b) {
		pref.edit().putBoolean("getHomeCart", b).commit();
	}

	public boolean getGetHomeCart() {
		return pref.getBoolean("getHomeCart", false);
	}

	public void saveGetHomeCartType(int b) {
		// Stored under "orType" rather than a key that matches the method name.
		pref.edit().putInt("orType", b).commit();
	}

	public int getGetHomeCartType() {
		return pref.getInt("orType", 0);
	}

	public void saveOutletProductNum(int b) {
		pref.edit().putInt("outletNum", b).commit();
	}

	public int getOutletProductNum() {
		return pref.getInt("outletNum", 0);
	}

	public void saveStoreProductNum(int b) {
		pref.edit().putInt("storeNum", b).commit();
	}

	public int getStoreProductNum() {
		return pref.getInt("storeNum", 0);
	}
	
	public void saveTotalProductNum(String b) {
		// Kept as a string, unlike the int product counts above; the default is an empty string.
		pref.edit().putString("totalNum", b).commit();
	}

	public String getTotalProductNum() {
		return pref.getString("totalNum", "");
	}

	// 起始页是否刷新门店列表
	public void saveReflashOutlet(boolean bool) {
		pref.edit().putBoolean("ifReflashOutlet", bool).commit();
	}

	public boolean getReflashOutlet() {
		return pref.getBoolean("ifReflashOutlet", true);
	}

	//刷新订单记录
	public void saveReflashRecord(boolean b){
		pref.edit().putBoolean("ifReflashRecord", b).commit();
	}
	
	public boolean getReflashRecord(){
		return pref.getBoolean("ifReflashRecord", true);
	}
	
	// 默认地址
	public void saveDefaultAddressId(int addressID) {
		pref.edit().putInt("addressID", addressID).commit();
	}

	public int getDefaultAddressId() {
		// -1 means that no default address id has been saved.
		return pref.getInt("addressID", -1);
	}

	public void saveGetShopping(boolean b) {
		pref.edit().putBoolean("getShopping", b).commit();
	}

	public boolean getGetShopping() {
		return pref.getBoolean("getShopping", false);
	}

	public void saveGetYunShopping(boolean b) {
		pref.edit().putBoolean("getyunShopping", b).commit();
	}

	public boolean getGetYunShopping() {
		return pref.getBoolean("getyunShopping", false);
	}

	/**
	 * Both values are written in one commit, so they are stored together.
	 */
	public void saveAccountInfo(String username, String password) {

		editor.putString(USER_NAME, username);
		editor.putString(PASSWORD, password);
		editor.commit();
	}

	public String getUsername() {
		return pref.getString(USER_NAME, "");
	}

	public String getPassword() {
		return pref.getString(PASSWORD, "");
	}

	/**
	 * loginResponse must be non-null; its user id and isManage value go out in a single commit.
	 */
	public void saveLoginResp(LoginResponse loginResponse) {
		editor.putString(USERID, loginResponse.getUserId());
		editor.putString(ISMANAGE, loginResponse.getIsManage());
		editor.commit();

	}

	public String getuserId() {
		return pref.getString(USERID, "");
	}

	public String getIsManage() {
		return pref.getString(ISMANAGE, "");
	}

	/**
	 * Shares the ISMANAGE key with saveLoginResp, so whichever runs last decides what getIsManage
	 * returns.
	 */
	public void saveIsManage(String isManage) {
		pref.edit().putString(ISMANAGE, isManage).commit();
	}

	// 初始化
	public void saveInitFlag(boolean isInit) {
		editor.putBoolean(ISINIT, isInit);
		editor.commit();
	}

	// 获取是否已经初始化
	public boolean getIsInit() {
		return pref.getBoolean(ISINIT, false);
	}

	// 保存是否登陆
	public void saveIsLogin(boolean isLogin) {
		editor.putBoolean(ISLOGIN, isLogin);
		editor.commit();
	}

	// 获取是否已经登陆
	public boolean getIsLogin() {
		return pref.getBoolean(ISLOGIN, false);
	}

	// 保存学校编码
	public void saveSchoolCode(String code) {
		editor.putString("school_code", code);
		editor.commit();
	}

	// 获取保存的学校编码
	public String getSchoolCode() {
		return pref.getString("school_code", "");
	}

	// 保存显示过期蒙板
	public void saveIsShowCover(boolean isShowCover) {
		editor.putBoolean(IS_SHOW_COVER, isShowCover);
		editor.commit();
	}

	// 显示过期蒙板
	public boolean getIsShowCover() {
		// Both cover flags default to true, so they read true until false is saved.
		return pref.getBoolean(IS_SHOW_COVER, true);
	}
	
	// 保存积分显示过期蒙板
	public void saveIntegrationShowCover(boolean isShowCover) {
		editor.putBoolean(INTEGRATION_SHOW_COVER, isShowCover);
		editor.commit();
	}

	// 显示积分过期蒙板
	public boolean getIntegrationShowCover() {
		return pref.getBoolean(INTEGRATION_SHOW_COVER, true);
	}

	// 保存添加圈子的数量
	public void saveAddCircleCount(int number) {
		// Adds to the stored count instead of replacing it: with 3 stored and number 2 the result
		// is 5; with nothing stored it starts from 0, and a negative number lowers it.
		editor.putInt(ADD_CIRCLE_COUNT, pref.getInt(ADD_CIRCLE_COUNT, 0)
				+ number);
		editor.commit();
	}

	// 重置添加圈子的数量
	public void resetAddCircleCount(int number) {
		// Overwrites the count with number instead of adding to it.
		editor.putInt(ADD_CIRCLE_COUNT, number);
		editor.commit();
	}

	// 获取添加圈子的数量
	public int getAddCircleCount() {
		return pref.getInt(ADD_CIRCLE_COUNT, 0);
	}

	// 保存密钥key
	public void saveBaseKey(String baseKey) {
		editor.putString(BASE_KEY, baseKey);
		editor.commit();
	}

	// 获取保存的密钥key
	public String getBaseKey() {
		return pref.getString(BASE_KEY, "");
	}

	public String getName() {
		return pref.getString(NAME, "");
	}

	public String getPhone() {
		return pref.getString(PHONE, "");
	}

	public void savePhone(String phone) {
		editor.putString(PHONE, phone);
		editor.commit();
	}

	// 保存昵称
	public void saveNickName(String nickname) {
		editor.putString(USER_NICKNAME, nickname);
		editor.commit();
	}

	// 获取保存的昵称
	public String getNickName() {
		return pref.getString(USER_NICKNAME, "");
	}

	// 保存头像
	public void saveImage(String image) {
		editor.putString(USER_IMAGE, image);
		editor.commit();
	}

	// 获取保存的头像
	public String getImage() {
		return pref.getString(USER_IMAGE, "");
	}

	// 保存校内广告
	public void saveAdId(String adId) {
		editor.putString("adId", adId);
		editor.commit();
	}

	// 获取保存的校内广告
	public String getAdId() {
		return pref.getString("adId", "");
	}
	/**
	 * The ad id, URL and the sTime/eTime strings are stored as given, with no parsing or
	 * validation here.
	 */
	public void saveAdUrl(String adUrl) {
		editor.putString("adUrl", adUrl);
		editor.commit();
	}
	public String getAdUrl() {
		return pref.getString("adUrl", "");
	}
	
	public void saveSTime(String sTime) {
		editor.putString("sTime", sTime);
		editor.commit();
	}

	public String getSTime() {
		return pref.getString("sTime", "");
	}
	
	
	public void saveETime(String eTime) {
		editor.putString("eTime", eTime);
		editor.commit();
	}

	public String getETime() {
		return pref.getString("eTime", "");
	}
	
	// 保存校内广告上拉
	public void saveAdIdUp(String adId) {
		// The "Up" variants use their own keys, so they never overwrite the plain ad values.
		editor.putString("adIdUp", adId);
		editor.commit();
	}

	// 获取保存的校内广告上拉
	public String getAdIdUp() {
		return pref.getString("adIdUp", "");
	}
	
	public void saveSTimeUp(String sTime) {
		editor.putString("sTimeUp", sTime);
		editor.commit();
	}

	public String getSTimeUp() {
		return pref.getString("sTimeUp", "");
	}
	
	
	public void saveETimeUp(String eTime) {
		editor.putString("eTimeUp", eTime);
		editor.commit();
	}

	public String getETimeUp() {
		return pref.getString("eTimeUp", "");
	}
}
