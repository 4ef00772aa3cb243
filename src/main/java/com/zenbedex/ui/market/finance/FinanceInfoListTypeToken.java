/*
 * Gson type token for a list of StockFinanceInformation, used by the finance-list disk cache
 * helper.
 */
package com.zenbedex.ui.market.finance;

import com.google.gson.reflect.TypeToken;
import com.zenbedex.http.model.market.StockFinanceInformation;

import java.util.List;

class FinanceInfoListTypeToken extends TypeToken<List<StockFinanceInformation>> {
}
