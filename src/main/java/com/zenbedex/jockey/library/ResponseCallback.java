package com.zenbedex.jockey.library;

/**
 * Receives the JSON answer to a bridge command.
 */
public interface ResponseCallback {
	void onResult(String json);
}
