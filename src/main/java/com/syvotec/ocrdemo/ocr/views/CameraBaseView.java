/*
 * Camera preview view of the scan screen: subclasses set up, start, stop and close the camera,
 * switch the flash light, and hand out a recorder for the preview frames.
 */
package com.syvotec.ocrdemo.ocr.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import com.syvotec.ocrdemo.ocr.views.camera1.recorder.SAbsVideoRecorder;

/**
 * Camera preview of the scan screen, with the recorder that records its frames.
 */
public abstract class CameraBaseView extends TextureView {

    public CameraBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void init(Activity context);

    /**
     * Returns the recorder that records this view's preview frames.
     */
    public abstract SAbsVideoRecorder requestRecordListener();

    public abstract void startCamera();

    public abstract void stopCamera();

    public abstract void closeCamera();

    public abstract void changeFlashLight(boolean isOpenFlash);
}
