/*
 * Gson type token describing a List of SecurityListInfoItem for JSON conversion; each instance
 * keeps the SecurityNewsRepository passed in.
 */
package com.zenbedex.ui.market.finance;

import com.google.gson.reflect.TypeToken;
import com.zenbedex.ui.market.viewmodel.SecurityListInfoItem;

import java.util.List;

class SecurityItemsTypeToken extends TypeToken<List<SecurityListInfoItem>> {
    final SecurityNewsRepository repository;

    SecurityItemsTypeToken(SecurityNewsRepository repository) {
        this.repository = repository;
    }
}
