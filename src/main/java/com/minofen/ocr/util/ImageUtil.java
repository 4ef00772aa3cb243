/*
 * Converts a YUV_420_888 camera frame into one packed byte array: the full-size Y plane, then the
 * quarter-size chroma. The chroma goes either as separate U and V planes (I420) or as interleaved
 * V,U pairs (NV21). copyPlane walks each source plane by its row and pixel strides, so padded rows
 * and interleaved buffers are read correctly.
 */
package com.minofen.ocr.util;

import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.ByteBuffer;

/**
 * Camera2 frame conversion for the OCR engine.
 */
public final class ImageUtil {

    public static final int COLOR_FORMAT_I420 = 1;
    public static final int COLOR_FORMAT_NV21 = 2;

    private ImageUtil() {
    }

    /**
     * YUV_420_888 image -> I420 (type 1) or NV21 (type 2) bytes; null for another image format
     * or type.
     */
    public static byte[] getBytesFromImageAsType(Image image, int type) {
        if (image.getFormat() != ImageFormat.YUV_420_888 || (type != COLOR_FORMAT_I420 && type != COLOR_FORMAT_NV21)) {
            return null;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        // For 640x480 this is 307200 Y bytes plus 76800 each for U and V, 460800 in all.
        byte[] out = new byte[width * height * 3 / 2];
        Image.Plane[] planes = image.getPlanes();
        int ySize = width * height;
        copyPlane(planes[0], width, height, out, 0, 1);
        int chromaSize = ySize / 4;
        if (type == COLOR_FORMAT_I420) {
            copyPlane(planes[1], width / 2, height / 2, out, ySize, 1);
            copyPlane(planes[2], width / 2, height / 2, out, ySize + chromaSize, 1);
        } else {
            // NV21: V then U, interleaved
            copyPlane(planes[2], width / 2, height / 2, out, ySize, 2);
            // U starts one byte after V, and with a step of 2 it fills the odd slots between the V
            // bytes.
            copyPlane(planes[1], width / 2, height / 2, out, ySize + 1, 2);
        }
        return out;
    }

    private static void copyPlane(Image.Plane plane, int width, int height, byte[] out, int offset, int outStride) {
        ByteBuffer buffer = plane.getBuffer();
        int rowStride = plane.getRowStride();
        int pixelStride = plane.getPixelStride();
        int pos = offset;
        for (int row = 0; row < height; row++) {
            int rowStart = row * rowStride;
            for (int col = 0; col < width; col++) {
                // An absolute get, so the buffer's position is never moved.
                out[pos] = buffer.get(rowStart + col * pixelStride);
                pos += outStride;
            }
        }
    }
}
