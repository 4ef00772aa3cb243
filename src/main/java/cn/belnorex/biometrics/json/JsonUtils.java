/*
 * Routes all JSON conversion through one default Gson instance; fromJson takes a Type so generic
 * targets keep their type arguments.
 */
package cn.belnorex.biometrics.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * json工具
 */
public final class JsonUtils {
    private static final Gson gson = new GsonBuilder().create();

    public static String toJson(Object src) {
        return gson.toJson(src);
    }

    public static <T> T fromJson(String json, Type typeOfT) throws JsonParseException {
        return gson.fromJson(json, typeOfT);
    }
}
