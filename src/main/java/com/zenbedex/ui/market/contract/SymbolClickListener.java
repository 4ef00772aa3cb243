/*
 * Callback invoked with a symbol string when that symbol is clicked.
 */
package com.zenbedex.ui.market.contract;

public interface SymbolClickListener {

    void onSymbolClick(String symbol);
}
