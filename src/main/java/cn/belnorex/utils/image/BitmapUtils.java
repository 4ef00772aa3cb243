package cn.belnorex.utils.image;

import android.content.Context;
import android.graphics.Bitmap;

public final class BitmapUtils {

    private BitmapUtils() {
    }

    public static byte[] compressToByteArray(float maxKiloBytes, int quality, Bitmap bitmap, Bitmap.CompressFormat format) {
        return BitmapCompressor.compress(maxKiloBytes, quality, bitmap, format);
    }

    /**
     * Saves under the name in the app's files folder; false when writing fails.
     */
    public static boolean saveBitmap(Context context, String name, Bitmap bitmap, int quality, Bitmap.CompressFormat format) {
        return ImageSaver.save(context, name, bitmap, quality, format);
    }
}
