/*
 * Converts between JSON text and Java objects through one shared Gson instance; blank input and
 * any parsing failure return null instead of throwing.
 */
package com.vellara.ying.mmying.network;

import com.google.gson.Gson;
import com.vellara.ying.mmying.util.CMLog;

public class GsonHelper {

	private static Gson gson = new Gson();

	/**
	 * json转bean
	 */
	public static <T> T toType(String bodyJson, Class<T> tClass) {
		try {
			// Input made only of whitespace also counts as blank.
			if (bodyJson == null || "".equals(bodyJson.trim())) {
				return null;
			}
			return gson.fromJson(bodyJson.trim(), tClass);
		} catch (Exception e) {
			CMLog.e("数据转换出错", "exception:" + e.getMessage());
			return null;
		}
	}

	/**
	 * 将java bean转成gson string
	 */
	public static <T> String toJson(T object) {
		return gson.toJson(object);
	}

}
