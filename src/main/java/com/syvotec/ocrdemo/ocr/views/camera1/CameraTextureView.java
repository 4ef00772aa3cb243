/*
 * Shows a live camera preview on a TextureView through the legacy android.hardware.Camera API, and
 * feeds each preview frame to an OCR worker thread and to a video recorder. init stores the screen
 * size, registers the view as its own surface listener and builds the recorder. The camera opens
 * only once the surface texture is available; orientation, flash, focus, preview size and an NV21
 * callback buffer are set up before preview starts. The preview size chosen in setCameraParms is
 * kept in cameraWidth and cameraHeight, which both the OCR messages and the recorder proxy read.
 * closeCamera or surface destruction releases the camera, and startCamera resumes or reopens it.
 */
package com.syvotec.ocrdemo.ocr.views.camera1;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.minofen.ocr.manager.OcrNative;
import com.minofen.ocr.util.ZALog;
import com.syvotec.ocrdemo.ocr.util.Contants;
import com.syvotec.ocrdemo.ocr.views.CameraBaseView;
import com.syvotec.ocrdemo.ocr.views.camera1.interfaces.ICameraProxyForRecord;
import com.syvotec.ocrdemo.ocr.views.camera1.interfaces.PreviewDataCallback;
import com.syvotec.ocrdemo.ocr.views.camera1.interfaces.PreviewSurfaceListener;
import com.syvotec.ocrdemo.ocr.views.camera1.interfaces.SurfaceCreatedCallback;
import com.syvotec.ocrdemo.ocr.views.camera1.recorder.SAbsVideoRecorder;
import com.syvotec.ocrdemo.ocr.views.camera1.recorder.SMediaCodecRecorder;

import java.io.IOException;
import java.util.Date;
import java.util.List;

public class CameraTextureView extends CameraBaseView implements
        TextureView.SurfaceTextureListener, Camera.PreviewCallback {
    private String TAG = CameraTextureView.class.getSimpleName();

    /**
     * Passed as the camera id to Camera.open and getCameraInfo, and compared with
     * CAMERA_FACING_BACK to pick the recording rotation; it must be set before the surface becomes
     * available to take effect.
     */
    public int mCameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;

    private Camera mCamera;
    private SurfaceTexture mSurfaceTexture;
    private SAbsVideoRecorder mRecorder;
    private Activity mContext;
    /**
     * First entry of the camera's supported preview sizes; setCameraParms uses it only as a
     * fallback if applying the chosen size fails.
     */
    private Camera.Size surportMaxSize;

    private int screenWidth;//获取到屏幕的宽
    private int screenHeight;//获取到屏幕的高

    /**
     * Set in setCameraParms; the recorder proxy and every OCR message read these live, so they
     * describe the frames the camera is actually delivering.
     */
    public int cameraWidth;//获取到相机的宽
    public int cameraHeight;//获取到相机的高

    /**
     * The buffer handed to the camera for preview frames; onPreviewFrame requeues it when a frame
     * arrives as null.
     */
    private byte[] previewBuffer;

    public CameraTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A single slot filled by the recorder through the proxy: a second add replaces the first,
     * remove does nothing, and closeCamera clears it.
     */
    private PreviewDataCallback mCallback;

    private void initRecord() {
        // The proxy reads the fields at call time, so the recorder always sees the current preview
        // size and facing, not the values at creation.
        ICameraProxyForRecord iCameraProxyForRecord = new ICameraProxyForRecord() {
            @Override
            public int getPreviewWidth() {
                return cameraWidth;
            }

            @Override
            public int getPreviewHeight() {
                return cameraHeight;
            }

            @Override
            public int getVideoRotation() {
                // Depends only on the facing, not on the display rotation used by getCameraAngle.
                if (mCameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    return 90;
                } else {
                    return 270;
                }
            }

            @Override
            public void addPreviewDataCallback(PreviewDataCallback callback) {
                mCallback = callback;
            }

            @Override
            public void removePreviewDataCallback(PreviewDataCallback callback) {

            }

            @Override
            public void addSurfaceDataListener(PreviewSurfaceListener listener, SurfaceCreatedCallback callback) {

            }

            @Override
            public void removeSurfaceDataListener(PreviewSurfaceListener listener) {

            }
        };
        // Each call creates a new recorder, so startCamera replaces it and callers of
        // requestRecordListener should fetch it again afterwards.
        mRecorder = new SMediaCodecRecorder(mContext, iCameraProxyForRecord);
    }

    @Override
    public void init(Activity context) {
        // Must be set before the surface is available, because getCameraAngle uses this activity's
        // window manager.
        mContext = context;
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Only registers the listener; the camera itself is opened in onSurfaceTextureAvailable.
        setSurfaceTextureListener(this);
        initRecord();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        try {
            mSurfaceTexture = surface;
            // The facing constant is passed as the camera id, so the back value 0 opens camera 0.
            // If open throws, mCamera keeps its old value.
            mCamera = Camera.open(mCameraFacing);
            if (mCamera == null) return;
            // Orientation and all parameters, including the preview size, are applied before the
            // texture is attached and preview starts.
            mCamera.setDisplayOrientation(getCameraAngle());
            setCameraParms();
            mCamera.setPreviewTexture(surface);
            mCamera.startPreview();
            mCamera.cancelAutoFocus();
            // Asks for a new layout pass now that cameraWidth and cameraHeight have been chosen.
            requestLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(TAG, "Exception MediaRecorder: " + ex.getMessage());
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        // Returning false leaves releasing the SurfaceTexture to the app, not the TextureView;
        // mSurfaceTexture still refers to it.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public SAbsVideoRecorder requestRecordListener() {
        // The recorder from the latest initRecord; null before init has run.
        return mRecorder;
    }

    @Override
    public void startCamera() {
        // An open camera has its preview, callback and texture reattached and gets a new recorder.
        // A closed camera re-runs init and opens again at once if the surface is still available
        // (its availability callback does not fire again), else when the surface becomes available.
        if (mCamera != null) {
            mCamera.startPreview();
            try {
                mCamera.setPreviewCallbackWithBuffer(this);
                mCamera.setPreviewTexture(mSurfaceTexture);
            } catch (IOException e) {
                e.printStackTrace();
            }
            initRecord();
        } else {
            init(mContext);
            if (isAvailable())
                onSurfaceTextureAvailable(getSurfaceTexture(), getWidth(), getHeight());
        }
    }

    @Override
    public void stopCamera() {
        try {
            if (mCamera != null) {
                // Only halts the preview: the camera stays open and mCallback is kept, so the next
                // startCamera takes its open-camera branch.
                mCamera.stopPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void closeCamera() {
        try {
            if (mCamera != null) {
                // Detaches the frame callback before preview stops and the camera is released, so
                // no frame arrives during teardown.
                mCamera.setPreviewCallbackWithBuffer(null);
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
                // The recorder must register its callback again through the proxy after the camera
                // reopens.
                mCallback = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the display rotation to degrees and combines it with the sensor orientation; e.g. a
     * back sensor at 90 with ROTATION_0 gives (90 − 0 + 360) % 360 = 90, and a front sensor at 270
     * with ROTATION_90 gives (270 + 90) % 360 = 0, then (360 − 0) % 360 = 0.
     */
    public int getCameraAngle() {
        int result = 0;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraFacing, cameraInfo);
        int rotation = mContext.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                result = 0;
                break;
            case Surface.ROTATION_90:
                result = 90;
                break;
            case Surface.ROTATION_180:
                result = 180;
                break;
            case Surface.ROTATION_270:
                result = 270;
                break;
            default:
                break;
        }
        // Branches on the facing that the camera reports, not on mCameraFacing.
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (cameraInfo.orientation + result) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {
            // back-facing
            result = (cameraInfo.orientation - result + 360) % 360;
        }
        return result;
    }

    private void setCameraParms() {
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> supportedFlashModes = parameters.getSupportedFlashModes();
        String flashMode = parameters.getFlashMode();
        // A camera that reports no flash modes keeps its flash as it is; the preview set-up below
        // runs either way.
        if (supportedFlashModes != null && !Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
            // The flash is turned off only when the camera lists OFF among its modes.
            if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
        }

        surportMaxSize = mCamera.getParameters().getSupportedPreviewSizes().get(0);
        // The screen height is passed as the width and the screen width as the height; with
        // metrics of 1080 wide by 2340 high, sizes are matched against a 2340×1080 target.
        Camera.Size sizeExt = getNearestRatioSize(screenHeight, screenWidth, mCamera.getParameters().getSupportedPreviewSizes());
        ZALog.e(">>>>>>>>>", "getMatchingSize2: 选择的分辨率宽度=" + sizeExt.width);
        ZALog.e(">>>>>>>>>", "getMatchingSize2: 选择的分辨率高度=" + sizeExt.height);
        cameraWidth = sizeExt.width;
        cameraHeight = sizeExt.height;

        // Continuous-picture focus is chosen only if it is listed; otherwise the focus mode stays
        // as it was.
        List<String> focusModeList = parameters.getSupportedFocusModes();
        for (String str : focusModeList) {
            if (Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE.equals(str)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                break;
            }
        }

        parameters.setPreviewSize(cameraWidth, cameraHeight);
        parameters.setPreviewFormat(ImageFormat.NV21);
        // Holds three bytes per pixel, e.g. 1920×1080 gives 6,220,800 bytes, which is more than
        // the 3,110,400 bytes an NV21 frame of that size uses.
        previewBuffer = new byte[(int) ((float) (cameraWidth * cameraHeight) * 3.0F)];
        // Only this one buffer is queued, so frames keep arriving only while onPreviewFrame hands
        // a buffer back.
        mCamera.addCallbackBuffer(previewBuffer);
        mCamera.setPreviewCallbackWithBuffer(this);

        try {
            // Flash, focus, size and format are all applied in one call. Only the exact
            // "setParameters failed" message triggers the retry; any other RuntimeException is
            // caught without action.
            mCamera.setParameters(parameters);
        } catch (RuntimeException ex) {
            // 回退到相机支持列表中的第一个预览尺寸
            if (("setParameters failed").equals(ex.getMessage())) {
                cameraWidth = surportMaxSize.width;
                cameraHeight = surportMaxSize.height;
                previewBuffer = new byte[(int) ((float) (cameraWidth * cameraHeight) * 3.0F)];
                parameters.setPreviewSize(cameraWidth, cameraHeight);
                // If this retry fails, the exception leaves setCameraParms and is logged by
                // onSurfaceTextureAvailable.
                mCamera.setParameters(parameters);
            }
        }
    }

    /**
     * 计算推荐的分辨率
     */
    protected Camera.Size getNearestRatioSize(int previewRatioWidth,
                                              int previewRatioHeight, List<Camera.Size> choices) {
        // Stages run in order: exact ratio, exact size, width within ±50 at the same height,
        // height within ±50 at the same width, then 1920×1080, then the ratio nearest 16:9. Every
        // stage skips widths of 2000 or more, so null comes back only if every choice is that
        // wide.
        float ratio = (float) previewRatioWidth / (float) previewRatioHeight;
        //首先找 比例完全匹配的 数据
        for (int i = 0; i < choices.size(); i++) {
            // Exact float equality: a 2340×1080 target matches only choices whose quotient is the
            // same, such as 1170×540.
            if (Math.abs(ratio - (float) (choices.get(i).width)
                    / (float) (choices.get(i).height)) == 0
                    && choices.get(i).width < 2000) {
                return choices.get(i);
            }
        }

        //再查找 尺寸完全相同的
        for (int i = 0; i < choices.size(); i++) {
            ZALog.e("**************" + previewRatioWidth + "===" + previewRatioHeight, choices.get(i).width + "====" + choices.get(i).height);
            if (choices.get(i).width == previewRatioWidth && choices.get(i).height == previewRatioHeight) {
                if (choices.get(i).width < 2000) {
                    return choices.get(i);
                }
            }
        }

        //再查找 宽度前向 和后向偏移的分辨率
        int widthAbove = previewRatioWidth;
        int widthBelow = previewRatioWidth;
        // Step i tests distance i+1 in both directions, so the nearest width wins. For a 2340×1080
        // target, 2336×1080 is found at i = 3; within one choice, above is tested before below.
        for (int i = 0; i < 50; i++) {
            widthAbove++;
            widthBelow--;
            for (int j = 0; j < choices.size(); j++) {
                if (choices.get(j).width == widthAbove && choices.get(j).height == previewRatioHeight) {
                    if (choices.get(j).width < 2000) {
                        return choices.get(j);
                    }
                }
                if (choices.get(j).width == widthBelow && choices.get(j).height == previewRatioHeight) {
                    if (choices.get(j).width < 2000) {
                        return choices.get(j);
                    }
                }
            }

        }

        //再查找 高度前向 和后向偏移的分辨率
        int heightAbove = previewRatioHeight;
        int heightBelow = previewRatioHeight;
        for (int i = 0; i < 50; i++) {
            heightAbove++;
            heightBelow--;
            for (int j = 0; j < choices.size(); j++) {
                if (choices.get(j).width == previewRatioWidth && choices.get(j).height == heightAbove) {
                    if (choices.get(j).width < 2000) {
                        return choices.get(j);
                    }
                }
                if (choices.get(j).width == previewRatioWidth && choices.get(j).height == heightBelow) {
                    if (choices.get(j).width < 2000) {
                        return choices.get(j);
                    }
                }
            }
        }

        //以完美分辨率为基准,找一个尽量接近
        for (int i = 0; i < choices.size(); i++) {
            ZALog.e(">>>>=====*********" + 1920 + "===" + 1080, choices.get(i).width + "====" + choices.get(i).height);
            // Reached only when no size near the screen was found.
            if (choices.get(i).width == 1920 && choices.get(i).height == 1080) {
                if (choices.get(i).width < 2000) {
                    return choices.get(i);
                }
            }
        }

        // The strict comparison keeps the first choice with the smallest difference; e.g. 1280×720
        // gives 0, while 1440×1080 gives |1.778 − 1.333| ≈ 0.444.
        float delta = Float.MAX_VALUE; // Start with  insanely high delta
        Camera.Size bestMatch = null;
        float targetRatio = (float) 1920 / (float) 1080; // Aspect ratio we are looking for
        for (int i = 0; i < choices.size(); i++) {
            //比例差的绝对值
            float d = Math.abs(targetRatio - ((float) choices.get(i).width / (float) choices.get(i).height));
            if (d < delta) {
                if (choices.get(i).width < 2000) {
                    bestMatch = choices.get(i);
                    delta = d;
                }
            }
        }
        return bestMatch;

    }

    @Override
    public void changeFlashLight(boolean isOpenFlash) {
        try {
            // A null mCamera throws a NullPointerException here, which is caught and logged below
            // like any other RuntimeException.
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> supportedFlashModes = parameters.getSupportedFlashModes();
            parameters.getFlashMode();
            // A camera with no flash modes is left unchanged.
            if (supportedFlashModes == null) {
                return;
            }

            if (isOpenFlash) {
                // Stores the wall-clock milliseconds at which the torch was switched on, in a
                // shared static field.
                Contants.dRecStartExposureTimeStamp = new Date().getTime();
                // Torch mode is set without checking the supported list; if setParameters rejects
                // it, the catch below logs the error.
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            } else {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
            mCamera.setParameters(parameters);
        } catch (RuntimeException ex) {
            Log.e("RuntimeException", "RuntimeException:" + ex);
        }
    }


    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The buffer goes back to the camera first, even when the frame is not forwarded; with a
        // single queued buffer, this is what keeps frames flowing.
        if (data == null) {
            camera.addCallbackBuffer(previewBuffer);
        } else {
            camera.addCallbackBuffer(data);
        }
        // This flag gates both the OCR message and the recorder callback.
        if (!OcrNative.getInstance().isPushBuffer) {
            return;
        }

        try {
            if (data != null) {
                Message obtainMessage = OcrNative.getInstance().getOcrThreadHandler().obtainMessage();
                // Message 9 carries a lens position of 0, the current preview size, and the frame
                // bytes.
                obtainMessage.what = 9;
                Bundle data_ = obtainMessage.getData();
                data_.putFloat("lens_position", 0.0F);
                data_.putInt("width", cameraWidth);
                data_.putInt("height", cameraHeight);
                data_.putByteArray("previewBuffer", data);
                obtainMessage.setData(data_);
                OcrNative.getInstance().getOcrThreadHandler().sendMessage(obtainMessage);

                if (mCallback != null) {
                    // The timestamp is in microseconds from the monotonic clock, not wall time;
                    // e.g. 5,000,000,000 ns becomes 5,000,000.
                    long nsRefCurrTimeStamp = System.nanoTime() / 1000;
                    mCallback.onPreviewData(data, previewBuffer, nsRefCurrTimeStamp);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
