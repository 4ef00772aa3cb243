/*
 * Holds a parsed brand search result: a wrapper around the hit count, start offset and list of
 * matched items, each with holder, portfolio and market fields.
 */
package com.zenbedex.http.model.portfolio

data class SearchBrandResp(
    val response: Response
) {
    data class Response(
        val numFound: Int,
        val start: Int,
        val docs: List<SearchBrandItem>
    ) {
        data class SearchBrandItem(
            val code: String,//股东编码
            val productID: String,//组合编码
            val mkt: String,//市场
            val secuName: String,//证券名称
            val productName: String,//组合名称
            val thirdClass: String,//组合类型
            val name: String,//组织名称
            val thirdClassName:String,//组合类型-前端展示用
        )
    }
}
