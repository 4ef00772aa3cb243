/*
 * Singleton linking the camera preview to the recognition engine. init finds the preview and
 * registers for engine messages, and the BEGIN message starts a recording into OcrSDKManager.mp4.
 * The recorder field marks the running recording. Start, stop and cancel are synchronized on the
 * instance and clear it, so at most one recording runs at a time. Outcomes go to the registered
 * VideoCallBackInterface, if there is one.
 */
package com.syvotec.ocrdemo.ocr.receiver;

import android.app.Activity;

import com.minofen.ocr.manager.OcrNative;
import com.syvotec.ocrdemo.R;
import com.syvotec.ocrdemo.ocr.manager.OcrSDKManager;
import com.syvotec.ocrdemo.ocr.util.Contants;
import com.syvotec.ocrdemo.ocr.views.CameraBaseView;
import com.syvotec.ocrdemo.ocr.views.camera1.recorder.SAbsVideoRecorder;

/**
 * Camera and video side of the scan: records the preview from the engine's BEGIN message to
 * stopVideo, and tells the VideoCallBackInterface how the video ended.
 */
public class ZaOcrReceiverMessage implements OcrNative.OcrReceiveMessageListener {

    private static final ZaOcrReceiverMessage INSTANCE = new ZaOcrReceiverMessage();

    private CameraBaseView cameraView;
    private SAbsVideoRecorder recorder;
    private VideoCallBackInterface videoCallBack;

    public static ZaOcrReceiverMessage getInstance() {
        return INSTANCE;
    }

    private ZaOcrReceiverMessage() {
    }

    /**
     * Sets up the camera view of the scan screen (after its setContentView).
     */
    public CameraBaseView init(Activity activity) {
        cameraView = activity.findViewById(R.id.camera_preview);
        cameraView.init(activity);
        // Only after this registration does the engine's BEGIN message reach receiveMessage.
        OcrNative.getInstance().addOcrReceiveMessageListener(this);
        return cameraView;
    }

    @Override
    public void receiveMessage(String message) {
        if ("DSLHKIDCardOperation_BEGIN".equals(message)) {
            startVideo();
        }
    }

    private synchronized void startVideo() {
        // A recording already running, or init not yet called, makes BEGIN a no-op.
        if (recorder != null || cameraView == null) {
            return;
        }
        recorder = cameraView.requestRecordListener();
        recorder.setOnRecordListener(new SAbsVideoRecorder.OnRecordListener() {
            @Override
            public void onRecordFinished(String path) {
                // The field is read once into a local, so a remove between the check and the call
                // cannot lead to a call on null.
                VideoCallBackInterface callBack = videoCallBack;
                if (callBack != null) {
                    callBack.videoFinished();
                }
            }

            @Override
            public void onRecordError(Exception e) {
                // Clearing under the same lock as start and stop lets a later BEGIN start a fresh
                // recording after a failure.
                synchronized (ZaOcrReceiverMessage.this) {
                    recorder = null;
                }
                VideoCallBackInterface callBack = videoCallBack;
                if (callBack != null) {
                    callBack.videoError();
                }
            }
        });
        // The start time is stamped into the shared Contants just before recording begins;
        // stopVideo does the same for the end time.
        Contants.dRecStartTimeStamp = System.currentTimeMillis();
        recorder.startRecord(OcrSDKManager.mp4);
    }

    /** Ends the recording; videoFinished follows once the file is complete. */
    public synchronized void stopVideo() {
        if (recorder != null) {
            Contants.dRecEndTimeStamp = System.currentTimeMillis();
            recorder.stopRecord();
            // Clearing right after stopRecord lets a new BEGIN start a recording while the finish
            // callback for the old one is still pending.
            recorder = null;
        }
    }

    /** Drops the recording because the scan failed or was left. */
    public synchronized void isAlertStopVideo() {
        if (recorder != null) {
            recorder.cancelRecord();
            recorder = null;
        }
    }

    public void stopCamera() {
        if (cameraView != null) {
            cameraView.stopCamera();
        }
    }

    public void addVideoCallBackInterface(VideoCallBackInterface videoCallBack) {
        this.videoCallBack = videoCallBack;
    }

    public void removeVideoCallBackInterface() {
        this.videoCallBack = null;
    }
}
