/*
 * Response model that holds only a nullable status string.
 */
package com.zenbedex.http.model.market

class QueryLightResp (
    val status: String?
) {}
