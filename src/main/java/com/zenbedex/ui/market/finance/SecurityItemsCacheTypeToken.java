/*
 * Gson type token describing a List of SecurityListInfoItem for JSON conversion; each instance
 * stores the SecurityNewsRepository passed to it.
 */
package com.zenbedex.ui.market.finance;

import com.google.gson.reflect.TypeToken;
import com.zenbedex.ui.market.viewmodel.SecurityListInfoItem;

import java.util.List;

class SecurityItemsCacheTypeToken extends TypeToken<List<SecurityListInfoItem>> {
    final SecurityNewsRepository repository;

    SecurityItemsCacheTypeToken(SecurityNewsRepository repository) {
        this.repository = repository;
    }
}
