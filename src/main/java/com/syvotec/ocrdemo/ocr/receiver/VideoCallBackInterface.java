package com.syvotec.ocrdemo.ocr.receiver;

/**
 * End of the scan video.
 */
public interface VideoCallBackInterface {
    void videoFinished();

    void videoError();
}
