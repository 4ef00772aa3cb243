package cn.belnorex.utils.image;

import android.graphics.Bitmap;

public final class ImageUtils {

    private ImageUtils() {
    }

    public static byte[] compress(float maxKiloBytes, int quality, Bitmap bitmap, Bitmap.CompressFormat format) {
        return BitmapCompressor.compress(maxKiloBytes, quality, bitmap, format);
    }
}
