package com.zenbedex.jockey.library;

/**
 * Receives the JSON answer of a bridge network request.
 */
public interface StockUtil {
	void onResult(String json);
}
