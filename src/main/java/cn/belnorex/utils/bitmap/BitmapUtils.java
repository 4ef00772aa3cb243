package cn.belnorex.utils.bitmap;

import android.graphics.Bitmap;

import cn.belnorex.utils.image.BitmapCompressor;

public final class BitmapUtils {

    private BitmapUtils() {
    }

    public static byte[] compressToBytes(float maxKiloBytes, int quality, Bitmap bitmap, Bitmap.CompressFormat format) {
        return BitmapCompressor.compress(maxKiloBytes, quality, bitmap, format);
    }
}
