package com.zenbedex.util;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/** For deserializing a string to a map. */
final class StringObjectMapToken extends TypeToken<Map<String, Object>> {}
