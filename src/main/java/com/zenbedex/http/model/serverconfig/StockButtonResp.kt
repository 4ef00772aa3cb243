/*
 * Immutable button entry of four nullable strings: title, link, icon and identifier.
 */
package com.zenbedex.http.model.serverconfig

class StockButtonResp(
    val title: String?,
    val linkURL: String?,
    val iconURL: String?,
    val identifier: String?
)
