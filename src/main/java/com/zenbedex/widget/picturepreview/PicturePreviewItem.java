package com.zenbedex.widget.picturepreview;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** One picture of the preview, loaded from its URL (web, file or content) and fitted to the page. */
public class PicturePreviewItem {

    private final Activity activity;
    private final String url;
    private ImageView imageView;

    public PicturePreviewItem(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    /** Made on first use; a tap on the picture closes the preview. */
    View getView() {
        if (imageView == null) {
            imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(v -> activity.finish());
            Glide.with(activity).load(url).into(imageView);
        }
        return imageView;
    }

    void release() {
        if (imageView != null && !activity.isDestroyed()) {
            Glide.with(activity).clear(imageView);
        }
        imageView = null;
    }
}
