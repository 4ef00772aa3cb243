/*
 * Handles the choice made in an image-source dialog. Index 0 hands the scale, quality and callback
 * to the bridge's camera path. Index 1 opens a content picker for images and, when it returns,
 * encodes the picked image to Base64 with the same scale and quality. Either way, the result is
 * built with CacheParams as a string with type, isCanceled and img keys and passed to the response
 * callback. Any other index does nothing.
 */
package com.zenbedex.jockey.bridge;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;

import com.zenbedex.base.util.BitmapUtil;
import com.zenbedex.jockey.library.ResponseCallback;
import com.zenbedex.middleware.cache.CacheParams;

class ImagePickListener implements DialogInterface.OnClickListener {

    final JockeyBridgeHandler bridge;
    final float scale;
    final int quality;
    /**
     * Both indices are final fields with constant initializers, so they are compile-time
     * constants, which is what lets the switch use them as case labels.
     */
    private final int galleryIndex = 1;
    private final int cameraIndex = 0;

    final ResponseCallback callback;

    ImagePickListener(JockeyBridgeHandler bridge, float scale, int quality, ResponseCallback callback) {
        this.bridge = bridge;
        this.scale = scale;
        this.quality = quality;
        this.callback = callback;
    }


    @Override
    public void onClick(DialogInterface di, int which) {
        switch (which) {
            case cameraIndex:
                bridge.takePictureFromCamera(scale, quality, callback);
                break;
            case galleryIndex:
                Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
                intent1.setType("image/*");
                // The bridge is given request code 10004 with this listener, which runs when the
                // picker returns. A null data intent is reported as a cancel.
                bridge.startActivityForResult(10004, intent1, (requestCode, resultCode, data) -> {
                    if (data != null) {
                        String picPath;
                        // If the returned intent carries a bitmap in the "data" extra, that bitmap
                        // is encoded directly. Otherwise the image is read from the returned URI
                        // through the activity's content resolver and passed to
                        // encodeSampledBase64 with 2560 and 2560.
                        final Bitmap icon = data.getParcelableExtra("data");
                        if (icon == null) {
                            picPath = BitmapUtil.encodeSampledBase64(2560, 2560, scale, quality, () ->
                                    bridge.getActivity().getContentResolver().
                                            openInputStream(data.getData()));
                        } else {
                            picPath = BitmapUtil.encodeBitmapToBase64(scale, quality, icon);
                        }
                        CacheParams.Builder builder = CacheParams.newBuilder();
                        builder.put("type", "FILE");
                        builder.put("isCanceled", "0");
                        builder.put("img", picPath);
                        String ret = builder.build();
                        callback.onResult(ret);
                    } else {
                        // The cancel result keeps the same three keys so the page reads one shape,
                        // with empty type and img and isCanceled set to 1.
                        CacheParams.Builder builder = CacheParams.newBuilder();
                        builder.put("type", "");
                        builder.put("isCanceled", "1");
                        builder.put("img", "");
                        String ret = builder.build();
                        callback.onResult(ret);
                    }
                });
                break;
        }
    }
}
