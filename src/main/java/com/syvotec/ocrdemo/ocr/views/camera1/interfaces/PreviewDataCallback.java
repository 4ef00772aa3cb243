package com.syvotec.ocrdemo.ocr.views.camera1.interfaces;

public interface PreviewDataCallback {
    /**
     * @param data        NV21 frame
     * @param buffer      the camera's callback buffer
     * @param timestampUs frame time in microseconds
     */
    void onPreviewData(byte[] data, byte[] buffer, long timestampUs);
}
