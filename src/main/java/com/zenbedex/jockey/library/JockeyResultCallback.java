package com.zenbedex.jockey.library;

import android.content.Intent;

/**
 * Receives the result of an activity the bridge started for a page.
 */
public interface JockeyResultCallback {
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
