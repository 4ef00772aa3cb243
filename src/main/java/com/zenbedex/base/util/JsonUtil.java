/*
 * Wraps one shared lenient Gson and one JsonParser for serializing and parsing. The fromJson
 * overloads return null instead of throwing when given null input or when parsing fails.
 */
package com.zenbedex.base.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

public final class JsonUtil {
	
	private static final Gson gson = createGson();

	private static final JsonParser jsonParser = new JsonParser();

	private static Gson createGson() {
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.setLenient();
		return gsonBuilder.create();
	}
	
	public static String toJson(Object o) {
		return gson.toJson(o);
	}
	
	public static<T> T fromJson(String json, Type type) {
		if (json == null || type == null) {
			return null;
		}
		// A String target returns the input untouched, so it is neither parsed nor unquoted.
		if (type == String.class) {
			return (T)json;
		}
		try {
			return gson.fromJson(json, type);
		} catch (Exception e) {
			return null;
		}
	}

	public static<T> T fromJson(JsonElement jsonElement, Type type) {
		if (jsonElement == null) {
			return null;
		}
		try {
			return gson.fromJson(jsonElement, type);
		} catch (Exception e) {
			return null;
		}
	}

	public static JsonElement parseJson(String json) {
		// Unlike fromJson, this method lets the parser's exception on malformed input reach the
		// caller.
		return jsonParser.parse(json);
	}
}
