package com.syvotec.ocrdemo.ocr.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Plays an animated hint (GIF drawable) in an ImageView.
 */
public final class GIfTools {

    private GIfTools() {
    }

    public static void gifPlay(int resId, ImageView view) {
        Glide.with(view).load(resId).into(view);
    }
}
