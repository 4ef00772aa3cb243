/*
 * Gives Gson the full List<String> type for reading stored mask ids.
 */
package com.zenbedex.helper;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class StringListTypeToken extends TypeToken<List<String>> {

}
