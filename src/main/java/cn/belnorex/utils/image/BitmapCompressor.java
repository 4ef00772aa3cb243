package cn.belnorex.utils.image;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class BitmapCompressor {

    private BitmapCompressor() {
    }

    /**
     * Encodes the bitmap at quality, then lowers the quality by 10 (not below 10) and after that
     * shrinks the picture by a fifth at a time until the bytes fit in maxKiloBytes.
     */
    public static byte[] compress(float maxKiloBytes, int quality, Bitmap bitmap, Bitmap.CompressFormat format) {
        final float maxBytes = maxKiloBytes * 1024;
        byte[] bytes = encode(bitmap, quality, format);
        while (bytes.length > maxBytes && quality > 10) {
            quality = Math.max(10, quality - 10);
            bytes = encode(bitmap, quality, format);
        }
        Bitmap scaled = bitmap;
        while (bytes.length > maxBytes && scaled.getWidth() > 1 && scaled.getHeight() > 1) {
            Bitmap smaller = Bitmap.createScaledBitmap(scaled, Math.max(1, scaled.getWidth() * 4 / 5), Math.max(1, scaled.getHeight() * 4 / 5), true);
            if (scaled != bitmap) scaled.recycle();
            scaled = smaller;
            bytes = encode(scaled, quality, format);
        }
        if (scaled != bitmap) scaled.recycle();
        return bytes;
    }

    private static byte[] encode(Bitmap bitmap, int quality, Bitmap.CompressFormat format) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(format, quality, output);
        return output.toByteArray();
    }
}
