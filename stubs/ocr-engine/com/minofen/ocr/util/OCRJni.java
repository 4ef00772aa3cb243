/*
 * Stand-in for the native HK-ID card OCR engine (JNI entry points of the OCR SDK), which no
 * registry serves and whose model files are not in the tree. It takes the calls in the order
 * OcrNative makes them and recognizes nothing: no message or result ever comes back.
 */
package com.minofen.ocr.util;

public final class OCRJni {

    private OCRJni() {
    }

    public static void ocrInit(String binPath, String xmlPath, int ocrVersion) {
    }

    public static void start(int type) {
    }

    public static void pushBuffer(byte[] data, int length, int width, int height, int isOldOrNew, int format, float lensPosition) {
    }

    public static void resetStatus(int type) {
    }

    public static void ocrDestroy(int type) {
    }
}
