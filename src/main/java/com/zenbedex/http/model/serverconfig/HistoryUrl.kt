/*
 * Holds three history-page URLs, null until set; unlike GlossaryUrl and MarginUrl it is not
 * Serializable.
 */
package com.zenbedex.http.model.serverconfig

class HistoryUrl {
    var moneyHistoryUrl: String? = null
        private set
    var stockHistoryUrl: String? = null
        private set
    var stockIpoHistoryUrl: String? = null
        private set

    /**
     * With the property setters private, these methods are the only public writers; each returns
     * this for chaining.
     */
    fun setMoneyHistoryUrl(moneyHistoryUrl: String): HistoryUrl {
        this.moneyHistoryUrl = moneyHistoryUrl
        return this
    }

    fun setStockHistoryUrl(stockHistoryUrl: String): HistoryUrl {
        this.stockHistoryUrl = stockHistoryUrl
        return this
    }

    fun setStockIpoHistoryUrl(stockIpoHistoryUrl: String): HistoryUrl {
        this.stockIpoHistoryUrl = stockIpoHistoryUrl
        return this
    }
}
