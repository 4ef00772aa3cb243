package com.syvotec.ocrdemo.ocr.views.camera1.recorder;

/**
 * Records the camera preview to a file.
 */
public abstract class SAbsVideoRecorder {

    public interface OnRecordListener {
        void onRecordFinished(String path);

        void onRecordError(Exception e);
    }

    protected OnRecordListener listener;

    public void setOnRecordListener(OnRecordListener listener) {
        this.listener = listener;
    }

    public abstract void startRecord(String path);

    /** Ends the file; the listener hears when it is complete. */
    public abstract void stopRecord();

    /** Drops the recording without telling the listener. */
    public abstract void cancelRecord();
}
