package com.syvotec.ocrdemo.ocr.views.camera1.interfaces;

/**
 * What a recorder needs from the camera: frame size, rotation and the frames.
 */
public interface ICameraProxyForRecord {
    int getPreviewWidth();

    int getPreviewHeight();

    int getVideoRotation();

    void addPreviewDataCallback(PreviewDataCallback callback);

    void removePreviewDataCallback(PreviewDataCallback callback);

    void addSurfaceDataListener(PreviewSurfaceListener listener, SurfaceCreatedCallback callback);

    void removeSurfaceDataListener(PreviewSurfaceListener listener);
}
