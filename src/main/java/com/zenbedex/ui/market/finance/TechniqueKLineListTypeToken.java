package com.zenbedex.ui.market.finance;

import com.google.gson.reflect.TypeToken;
import com.zenbedex.widget.graph.library.entity.KLineEntity;

import java.util.List;

/**
 * Gson type of the cached k-line list.
 */
/* package */ class TechniqueKLineListTypeToken extends TypeToken<List<KLineEntity>> {

    /* package */ TechniqueKLineListTypeToken(TechniqueKLineLoader loader) {
        // The loader argument is unused; the subclass only carries the generic List type for Gson.
        super();
    }
}
