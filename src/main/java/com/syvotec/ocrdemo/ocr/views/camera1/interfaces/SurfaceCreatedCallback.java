package com.syvotec.ocrdemo.ocr.views.camera1.interfaces;

/**
 * Told when the preview surface of a PreviewSurfaceListener exists.
 */
public interface SurfaceCreatedCallback {
}
