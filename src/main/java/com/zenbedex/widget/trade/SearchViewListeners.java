/*
 * Two static helpers that take a SearchViewListener; both bodies are empty, so calling them does
 * nothing.
 */
package com.zenbedex.widget.trade;

public final class SearchViewListeners {

    public static void notifyListener(
            AutoSearchView.SearchViewListener listener) {

    }

    public static void notifyListenerFocus(
            AutoSearchView.SearchViewListener listener,
            boolean focused) {

    }
}
