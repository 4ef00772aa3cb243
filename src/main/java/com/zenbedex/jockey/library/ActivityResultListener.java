package com.zenbedex.jockey.library;

/**
 * An activity result listener registered by the bridge under its request code.
 */
public interface ActivityResultListener extends JockeyResultCallback {
}
