package com.zenbedex.ui.information.data;

import com.google.gson.reflect.TypeToken;
import com.zenbedex.http.model.information.InfoResp;

import java.util.List;

/**
 * Gson type token for a list of information items, used by InfoRepository to parse the cached item
 * list. It also holds the repository that created it.
 */
class InfoListTypeToken extends TypeToken<List<InfoResp.InfoItemModel>> {
    final InfoRepository repository;

    InfoListTypeToken(InfoRepository repository) {
        this.repository = repository;
    }
}
