package com.syvotec.ocrdemo.ocr.views.camera1.interfaces;

/**
 * Listener for a recorder that draws from the preview surface instead of frame data.
 */
public interface PreviewSurfaceListener {
}
