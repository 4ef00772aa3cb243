/*
 * Converts bitmaps and image streams to and from Base64 strings and compressed JPEG bytes.
 * Failures are caught and turned into an empty string, an empty array or null instead of an
 * exception. The stream-based methods take a Callable that must return a fresh InputStream on
 * every call. scaleAndCompress opens one stream in calculateSampleSize just to read the image
 * bounds, then a second one to decode the sampled bitmap. The sample size is the first power of
 * two that brings both dimensions within the requested width and height.
 */
package com.zenbedex.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.image.BitmapCompressor;

import java.io.InputStream;
import java.util.concurrent.Callable;

public final class BitmapUtil {

    /**
     * Compresses the bitmap as JPEG and returns it as Base64 without line wraps,
     * or an empty string on failure.
     */
    public static String encodeBitmapToBase64(float inputMaxKiloBytes, int inputResultMaxKiloBytes, Bitmap inputBitmap) {
        try {
            byte[] bytes = BitmapCompressor.compress(inputMaxKiloBytes, inputResultMaxKiloBytes, inputBitmap, Bitmap.CompressFormat.JPEG);
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception ex) {
            LoggerFacade.verbose("error when getting optimal bitmap base64", ex);
        }

        return "";
    }

    /**
     * Decodes the stream with a sample size fitting the requested bounds and compresses it as JPEG.
     * Returns an empty array if the stream is null or decoding fails.
     */
    private static byte[] scaleAndCompress(int reqWidth, int reqHeight, float inputMaxKiloBytes, int inputResultMaxKiloBytes, Callable<InputStream> inputStreamFactory) {
        try {
            int sampleSize = calculateSampleSize(reqWidth, reqHeight, inputStreamFactory);
            // The bounds stream has already been closed, so this call must yield a new stream
            // positioned at the start of the image.
            try (InputStream inputStream = inputStreamFactory.call()) {
                if (inputStream != null) {
                    BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
                    bitmapFactoryOptions.inSampleSize = sampleSize;
                    return BitmapCompressor.compress(inputMaxKiloBytes, inputResultMaxKiloBytes, BitmapFactory.decodeStream(inputStream, null, bitmapFactoryOptions), Bitmap.CompressFormat.JPEG);
                }
            }
        } catch (Exception e) {
            LoggerFacade.error("error when getting optimal bitmap base64", e);
        }

        return new byte[0];
    }

    public static Bitmap decodeSampledBitmap(int reqWidth, int reqHeight, Callable<InputStream> inputStreamFactory) {
        try {
            // If scaleAndCompress fails, it returns an empty array, and decodeByteArray given zero
            // bytes returns null, which becomes this method's result.
            byte[] bytes = scaleAndCompress(reqWidth, reqHeight, 2.1474836E9F, 100, inputStreamFactory);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception ex) {
            LoggerFacade.verbose("error when getting optimal bitmap", ex);
        }

        return null;
    }

    public static Bitmap decodeBase64Bitmap(String base64) {
        try {
            // Decodes with Base64.DEFAULT, which also reads the NO_WRAP strings produced by the
            // encode methods here. Malformed Base64 throws IllegalArgumentException, which makes
            // the method return null.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception ex) {
            LoggerFacade.verbose("error when getting optimal bitmap", ex);
        }

        return null;
    }

    public static String encodeSampledBase64(int reqWidth, int reqHeight, float inputMaxKiloBytes, int inputResultMaxKiloBytes, Callable<InputStream> inputStreamFactory) {
        try {
            byte[] bytes = scaleAndCompress(reqWidth, reqHeight, inputMaxKiloBytes, inputResultMaxKiloBytes, inputStreamFactory);
            // A failed scaleAndCompress returns an empty array, which encodes to an empty string,
            // the same value this method returns on its own failure.
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception ex) {
            LoggerFacade.verbose("error when getting optimal bitmap base64", ex);
        }

        return "";
    }

    private static int calculateSampleSize(int reqWidth, int reqHeight, Callable<InputStream> inputStreamFactory) {
        try {
            // Negative requested sizes skip measuring and return sample size 1. A zero request is
            // allowed, and the loop then keeps halving until both dimensions reach 0.
            boolean isValidReqWidth = reqWidth >= 0;
            boolean isValidReqHeight = reqHeight >= 0;
            if (isValidReqHeight && isValidReqWidth) {
                try (InputStream inputStream = inputStreamFactory.call()) {
                    if (inputStream != null) {
                        // First decode with inJustDecodeBounds=true to check dimensions
                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeStream(inputStream, null, options);

                        // If the bounds cannot be read, outWidth and outHeight are -1, so the loop
                        // below does not run and the sample size stays 1.
                        int height = options.outHeight;
                        int width = options.outWidth;
                        int inSampleSize = 1;

                        // Each pass halves the size: 4000x3000
                        // with a 1000x1000 request gives 2000x1500, then 1000x750, returning 4.
                        while (height > reqHeight || width > reqWidth) {
                            inSampleSize *= 2;
                            height /= 2;
                            width /= 2;
                        }
                        return inSampleSize;
                    }
                }
            }
        } catch (Exception ex) {
            LoggerFacade.error("error when getting sample", ex);
        }

        // Reached for negative sizes, a null stream or any exception; a sample size of 1 decodes
        // at full size.
        return 1;
    }

}
