/*
 * Like StockButtonResp, with two more read-only nullable strings, effectVersionCode and
 * supportStockTypes.
 */
package com.zenbedex.http.model.serverconfig

class NewStockButtonResp(
    val title: String?,
    val linkURL: String?,
    val iconURL: String?,
    val identifier: String?,
    val effectVersionCode: String?,
    val supportStockTypes: String?
)
