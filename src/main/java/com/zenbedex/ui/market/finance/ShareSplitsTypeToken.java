package com.zenbedex.ui.market.finance;

import com.google.gson.reflect.TypeToken;
import com.zenbedex.http.model.market.HKCompanyResp;

import java.util.List;

/**
 * Subclass captures the generic list type so Gson can deserialize the cached JSON list.
 */
class ShareSplitsTypeToken extends TypeToken<List<HKCompanyResp.ShareSplitModel>> {
}
