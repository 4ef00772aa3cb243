/*
 * Gson type token capturing the generic type HashMap<Integer, String>.
 */
package com.zenbedex.ui.market.widget;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class IntStringMapTypeToken extends TypeToken<HashMap<Integer, String>> {
}
