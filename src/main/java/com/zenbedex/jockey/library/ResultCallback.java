package com.zenbedex.jockey.library;

/**
 * The callback the engine hands to the bridge with each page command: whatever JSON is passed
 * to {@link #onResult} is sent back to the page as the command's answer.
 */
public interface ResultCallback extends ResponseCallback {
	@Override
	void onResult(String json);
}
