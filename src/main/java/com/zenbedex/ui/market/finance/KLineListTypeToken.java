/*
 * Gson type token for a List of KLineEntity, used to read cached K-line lists back from JSON; it
 * stores the given MarketDataLoader.
 */
package com.zenbedex.ui.market.finance;

import com.google.gson.reflect.TypeToken;
import com.zenbedex.widget.graph.library.entity.KLineEntity;

import java.util.List;

class KLineListTypeToken extends TypeToken<List<KLineEntity>> {
    final MarketDataLoader repository;

    KLineListTypeToken(MarketDataLoader repository) {
        this.repository = repository;
    }
}
