package com.zenbedex.ui.information.data;

import com.google.gson.reflect.TypeToken;
import com.zenbedex.http.model.information.DailyInfoResp;

import java.util.List;

/**
 * Gson type token for a list of daily item groups, used by InfoRepository to parse the cached
 * daily list. It also holds the repository that created it.
 */
class DailyInfoTypeToken extends TypeToken<List<List<DailyInfoResp.ItemsBean>>> {
    final InfoRepository repository;

    DailyInfoTypeToken(InfoRepository repository) {
        this.repository = repository;
    }
}
