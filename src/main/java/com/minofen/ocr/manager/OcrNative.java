/*
 * Runs an OCR session as a singleton: initBin copies the model and face-cascade files out of
 * assets, records their paths and starts a looper thread. Callers post camera frames to that
 * thread's handler, either as an Image (what 0) or as raw bytes (what 9), plus start (what 2) and
 * reset (what 3) commands. The handler sends at most one frame at a time to OCRJni.pushBuffer on
 * ThreadPools and drops frames that arrive while one is in flight, using the shared pushCompleted
 * flag. queuedImages makes sure each posted Image is closed exactly once, whether it is processed,
 * dropped or cancelled. Call initBinBasePath, then initBin, before any handler-based call;
 * OcrJniDestory or stopThread tear the thread down, and the next initBin rebuilds it.
 */
package com.minofen.ocr.manager;

import android.content.Context;
import android.media.Image;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.minofen.ocr.bean.OCRResult;
import com.minofen.ocr.util.ImageUtil;
import com.minofen.ocr.util.OCRJni;
import com.minofen.ocr.util.ThreadPools;
import com.minofen.ocr.util.ZALog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 香港ocr调用
 */
public class OcrNative {
    /**
     * Created eagerly when the class loads, so getInstance always returns this one object.
     */
    private static final OcrNative ourInstance = new OcrNative();
    private HandlerThread mHandlerThread;
    private Handler mSubThreadHandler;
    private String binBasePath = "";
    private String binPath = "";
    private String xmlPath = "";
    /**
     * Holds the previewBuffer bytes of the last frame taken; the pool task sets it back to null
     * once its push ends.
     */
    byte[] data;
    private OcrCallNativeBack mCallBack;
    /**
     * Stored by initBin and passed to every pushBuffer call as its mode argument.
     */
    private int isOldOrNew = 1;//默认是老版
    /**
     * Public gate on frame handling; stopPushBuffer clears it, and OcrJniDestory sets it back to
     * true for the next session.
     */
    public boolean isPushBuffer = true;
    /**
     * True while a pushBuffer task is running; the handler thread sets it and the pool thread
     * clears it.
     */
    private boolean pushCompleted = false;
    /**
     * Images of frame messages (what 0) sent and not yet taken by the handler. Whoever removes an
     * image from here (the handler, or removePushBufferCatch for removed messages) closes it.
     */
    private final Set<Image> queuedImages = Collections.newSetFromMap(new ConcurrentHashMap<Image, Boolean>());

    public static synchronized OcrNative getInstance() {
        return ourInstance;
    }

    private OcrNative() {
    }

    /**
     * Builds the thread only when none exists, so repeated initBin calls reuse the running thread
     * until stopThread nulls it.
     */
    private void initHandler() {
        ZALog.e("mHandlerThread=========", mHandlerThread + "===" + mSubThreadHandler);
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("ocr_pushBuffer_thread");
            mHandlerThread.start();
            Looper mLooper = mHandlerThread.getLooper();
            mSubThreadHandler = new Handler(mLooper) {
                @Override
                public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                    if (msg.what == 0 && msg.obj != null)
                        queuedImages.add((Image) msg.obj);
                    return super.sendMessageAtTime(msg, uptimeMillis);
                }

                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 0) {//pushBuffer领取图片
                        // Removing from the concurrent set is the ownership handoff: only one of
                        // the handler and removePushBufferCatch gets true, and that one closes the
                        // image.
                        if (msg.obj != null && !queuedImages.remove(msg.obj))
                            return;// already closed by removePushBufferCatch
                        // After a successful remove the handler owns the image, so it must close
                        // it even when pushing is stopped.
                        if (!isPushBuffer) {
                            if (msg.obj != null)
                                ((Image) msg.obj).close();
                            return;
                        }
                        Bundle bundle = msg.getData();
                        data = bundle.getByteArray("previewBuffer");
                        Image image = (Image) msg.obj;
                        if (!pushCompleted) {//上一帧未处理完时丢弃当前帧
                            pushCompleted = true;
                            ThreadPools.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (image != null) {
                                            // Converts the image with ImageUtil using type
                                            // argument 2; a null result skips the push, but the
                                            // image is still closed.
                                            byte[] imageBytes = ImageUtil.getBytesFromImageAsType(image, 2);
                                            if (imageBytes != null)
                                                OCRJni.pushBuffer(imageBytes, imageBytes.length, bundle.getInt("width"), bundle.getInt("height"), isOldOrNew, 1, bundle.getFloat("lens_position"));
                                            image.close();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Outside the try, so the flag is cleared even if the push
                                    // throws; without this, every later frame would be dropped.
                                    data = null;
                                    pushCompleted = false;
                                }
                            });
                        } else {
                            // Frame dropped because a push is in flight; the handler owns it, so
                            // it closes it here.
                            if (image != null)
                                image.close();
                        }
                    }
                    // Raw byte frames are not tracked in queuedImages and hold nothing to close,
                    // so a stopped or busy state just ignores them.
                    if (msg.what == 9) {//pushBuffer领取图片
                        if (!isPushBuffer)
                            return;
                        Bundle bundle = msg.getData();
                        data = bundle.getByteArray("previewBuffer");
                        // Captured in a final local so the pool task keeps this frame's bytes even
                        // after data is reset or overwritten by later messages.
                        final byte[] rawBytes = data;
                        if (!pushCompleted) {
                            pushCompleted = true;
                            ThreadPools.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (rawBytes != null)
                                            OCRJni.pushBuffer(rawBytes, rawBytes.length, bundle.getInt("width"), bundle.getInt("height"), isOldOrNew, 1, bundle.getFloat("lens_position"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    data = null;
                                    pushCompleted = false;
                                }
                            });
                        }
                    } else if (msg.what == 2) {//ocr开始
                        // Runs on the handler thread, in order with the frame messages already
                        // queued.
                        OCRJni.start(msg.arg1);
                    } else if (msg.what == 3) {
                        OCRJni.resetStatus(msg.arg1);
                    }
                }
            };
        }
    }

    //消息监听
    private List<OcrReceiveMessageListener> ocrReceiveMessageListens = new ArrayList<>();

    public interface OcrReceiveMessageListener {
        void receiveMessage(String message);
    }

    public interface OcrCallNativeBack {
        void onIdentifyFinish(OCRResult result);
    }

    public void startPushBuffer() {
        isPushBuffer = true;
    }

    public void stopPushBuffer() {
        isPushBuffer = false;
    }

    /**
     * Returns null before initBin and after stopThread. Frames for what 0 carry an Image in obj;
     * those for what 9 carry previewBuffer bytes. Both carry width, height and lens_position in
     * the bundle.
     */
    public Handler getOcrThreadHandler() {
        return mSubThreadHandler;
    }

    /**
     * @param binBasePath 必须传
     */
    public void initBinBasePath(String binBasePath) {
        // Must be set before initBin. The file names are appended directly, so the value needs a
        // trailing separator to put the files inside the directory.
        this.binBasePath = binBasePath;
    }

    /**
     * Calls the native init directly on the caller's thread; getBinPath and getXmlPath supply the
     * paths once initBin has run.
     */
    public void OcrJniOcrInit(String binpath, String xmlpath, int ocrVersion) {
        OCRJni.ocrInit(binpath, xmlpath, ocrVersion);
    }

    /**
     * 将模型文件从assets复制到binBasePath并初始化处理线程
     *
     * @param oldOrNew 1老模式，其他为新模式
     */
    public void initBin(Context context, int oldOrNew) {
        // Mode 1 selects the old model file; any other value selects the new one. Either way the
        // same XML file is copied.
        String fileName;
        this.isOldOrNew = oldOrNew;
        if (oldOrNew == 1) {
            fileName = "HK_ID_OLD_1000.bin";
        } else {
            fileName = "HK_ID_NEW_1000.bin";
        }
        //初始化文件夹
        File binDir = new File(binBasePath);
        // A failed mkdirs is ignored; the copy that follows then fails and is logged.
        if (!binDir.exists()) {
            try {
                binDir.mkdirs();
            } catch (Exception e) {
            }
        }
        File binFile = new File(binBasePath + fileName);
        // An existing file is kept as is, so a changed asset is not copied again while the old
        // file remains.
        if (!binFile.exists()) {
            try {
                InputStream inputStream = context.getAssets().open(fileName);
                int lenght = inputStream.available();
                byte[] buffer = new byte[lenght];
                inputStream.read(buffer);
                inputStream.close();
                FileOutputStream fileOutputStream = new FileOutputStream(binFile);
                fileOutputStream.write(buffer);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                ZALog.e("=======", e.getMessage());
            }
        }
        // Recorded whether or not the copy succeeded.
        binPath = binFile.getAbsolutePath();
        ZALog.e("BasePath", "binPath：" + binPath);

        File xmlFile = new File(binBasePath + "haarcascade_frontalface_alt.xml");
        if (!xmlFile.exists()) {
            try {
                InputStream inputStream = context.getAssets().open("haarcascade_frontalface_alt.xml");
                int lenght = inputStream.available();
                byte[] buffer = new byte[lenght];
                inputStream.read(buffer);
                inputStream.close();
                FileOutputStream fileOutputStream = new FileOutputStream(xmlFile);
                fileOutputStream.write(buffer);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                ZALog.e("=======", e.getMessage());
            }
        }
        xmlPath = xmlFile.getAbsolutePath();
        ZALog.e("BasePath", "xmlPath" + xmlPath);
        // Started last, so the handler only exists once both paths are set.
        initHandler();
    }

    /**
     * Does not check for duplicates: a listener added twice receives each message twice.
     */
    public void addOcrReceiveMessageListener(OcrReceiveMessageListener ocrReceiveMessageListener) {
        try {
            if (ocrReceiveMessageListens != null)
                ocrReceiveMessageListens.add(ocrReceiveMessageListener);
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores its argument: it clears every listener and also drops the result callback.
     */
    public void removeOcrReceiveMessageListener(OcrReceiveMessageListener ocrReceiveMessageListener) {
        this.mCallBack = null;
        try {
            if (ocrReceiveMessageListens != null)
                ocrReceiveMessageListens.clear();
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消还未处理的图片消息
     */
    public void removePushBufferCatch() {
        // Only Image frames (what 0) are removed, and their images closed. Queued raw frames
        // (what 9) stay.
        if (mSubThreadHandler != null)
            mSubThreadHandler.removeMessages(0);
        // The set is backed by ConcurrentHashMap, so iterating while the handler removes entries
        // does not throw; the remove check keeps an image from being closed twice.
        for (Image image : queuedImages)
            if (queuedImages.remove(image))
                image.close();
    }

    /**
     * 取消还未处理的图片，并把提示转换后通知监听者
     */
    private void receiveMessage(String msg) {
        // Drops queued Image frames before notifying listeners.
        removePushBufferCatch();
        String resultMsg = "";
        // The match ignores case; for example "up" becomes "UP" and is delivered as
        // DSLHKIDCardOperation_RESET. Any unmatched text is still delivered, as an empty string.
        switch (msg.toUpperCase()) {
            case "BEGIN":
                resultMsg = "DSLHKIDCardOperation_BEGIN";
                break;
            case "ORTH":
                resultMsg = "DSLHKIDCardOperation_ORTH";
                break;
            case "UP":
                resultMsg = "DSLHKIDCardOperation_RESET";
                break;
            case "DOWN":
                resultMsg = "DSLHKIDCardOperation_COMPLETE";
                break;
            case "LEFT":
                resultMsg = "DSLHKIDCardOperation_COMPLETE";
                break;
            case "RIGHT":
                resultMsg = "DSLHKIDCardOperation_RESET";
                break;
            case "RESET":
                resultMsg = "DSLHKIDCardOperation_LEFTDOWN";
                break;
            case "FAR":
                resultMsg = "DSLHKIDCardOperation_FAR";
                break;
            case "CLOSE":
                resultMsg = "DSLHKIDCardOperation_NEAR";
                break;
            case "BLUR":
                resultMsg = "DSLHKIDCardOperation_OVERSPEED";
                break;
            case "VALID":
                resultMsg = "DSLHKIDCardOperation_VALID";
                break;
            default:
                resultMsg = "";
                break;
        }
        try {
            if (ocrReceiveMessageListens != null) {
                for (OcrReceiveMessageListener ocrReceiveMessageListen : ocrReceiveMessageListens) {
                    ocrReceiveMessageListen.receiveMessage(resultMsg);
                }
            }
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the description to a code, case-insensitively; for example "lost" gives "3", which
     * becomes the resCode. An unmatched description leaves resCode as it was. The callback fires
     * only if one is set.
     */
    private void setCallBackResult(OCRResult callBackResult) {
        removePushBufferCatch();
        String code = "";
        switch (callBackResult.getDesc().toUpperCase()) {
            case "COMPLETED":
                code = "0";
                break;
            case "FIRST":
                code = "1";
                break;
            case "EXPOSURE":
                code = "2";
                break;
            case "LOST":
                code = "3";
                break;
        }
        // An empty code matches no case, so resCode is not touched.
        switch (code) {
            case "3":
                callBackResult.setResCode("3");
                break;
            case "2":
                callBackResult.setResCode("2");
                break;
            case "1":
                callBackResult.setResCode("1");
                break;
            case "0":
                callBackResult.setResCode("0");
                break;
        }
        if (mCallBack != null)
            mCallBack.onIdentifyFinish(callBackResult);
    }

    /**
     * 停止处理线程并销毁引擎
     */
    public void OcrJniDestory(int type) {
        // Only acts if the handler exists, so a call before initBin or a second call also skips
        // ocrDestroy.
        if (mSubThreadHandler != null) {
            mSubThreadHandler.removeMessages(0);
            mSubThreadHandler.removeMessages(2);
            mSubThreadHandler.removeMessages(3);
            // stopThread removes all remaining messages and closes queued images; ocrDestroy then
            // runs on the caller's thread, and a push already running on the pool is not stopped.
            stopThread();
            OCRJni.ocrDestroy(type);
            isPushBuffer = true;
        }
    }

    /**
     * 启动ocr识别算法
     */
    public void OcrJniOcrStart(int type) {
        // Dropped silently when there is no handler; it is queued after any pending frames.
        if (mSubThreadHandler != null) {
            Message msg = mSubThreadHandler.obtainMessage();
            msg.what = 2;
            msg.arg1 = type;
            mSubThreadHandler.sendMessage(msg);
        }
    }

    public void OcrJniResetStatus(int type) {
        if (mSubThreadHandler != null) {
            Message msg = mSubThreadHandler.obtainMessage();
            msg.what = 3;
            msg.arg1 = type;
            mSubThreadHandler.sendMessage(msg);
        }

    }

    public void setOcrNativeBackListener(OcrCallNativeBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    /**
     * 彻底销毁线程
     */
    public void stopThread() {
        // Closes queued images before clearing messages, so no Image is left in removed messages
        // without being closed. Nulling both fields lets the next initBin build a new thread.
        if (mSubThreadHandler != null) {
            try {
                removePushBufferCatch();
                mSubThreadHandler.removeCallbacksAndMessages(null);
                mHandlerThread.quitSafely();
                mHandlerThread.getLooper().quitSafely();
                mHandlerThread.quit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHandlerThread = null;
            mSubThreadHandler = null;
            ZALog.e("mHandlerThread=========", "销毁");
        }
    }

    /**
     * Empty until initBin runs.
     */
    public String getXmlPath() {
        return xmlPath;
    }

    /**
     * Empty until initBin runs.
     */
    public String getBinPath() {
        return binPath;
    }
}
