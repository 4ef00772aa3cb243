/*
 * Drives a guided card scan: it starts a native OCR engine and the camera, turns the engine's
 * status strings into prompts, rotation animations, GIFs and sounds, and reports the outcome
 * through OcrSDKManager's result callback. Status messages arrive through receiveMessage and
 * recognition results through onIdentifyFinish, and both are posted to the UI thread before any
 * view is touched. Result code 1 saves the card image and code 0 a face image. Codes 2 to 4 tear
 * the session down and show an ExposureDialog whose button restarts it; code 4 is also raised by
 * the overtime timer. Success (10000) is reported only when the video callback signals that
 * recording finished, while cancel, back and the permission dialog all report 10002 and finish.
 * State shared across steps lives in static Contants fields (the flow selector isOldOrNew, the
 * session UUID and the step timestamps) and in the tips and runnable fields, which the delayed
 * follow-up prompts rewrite.
 */
package com.syvotec.ocrdemo.ocr;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.minofen.ocr.bean.OCRResult;
import com.minofen.ocr.manager.OcrNative;
import com.minofen.ocr.manager.ZaTimerTaskCallBack;
import com.minofen.ocr.security.HexUtils;
import com.minofen.ocr.util.ZALog;
import com.minofen.ocr.util.ZaTimerTask;
import com.syvotec.ocrdemo.R;
import com.syvotec.ocrdemo.network.HttpService;
import com.syvotec.ocrdemo.ocr.manager.OcrSDKManager;
import com.syvotec.ocrdemo.ocr.receiver.VideoCallBackInterface;
import com.syvotec.ocrdemo.ocr.receiver.ZaOcrReceiverMessage;
import com.syvotec.ocrdemo.ocr.util.AnimationUtils;
import com.syvotec.ocrdemo.ocr.util.Contants;
import com.syvotec.ocrdemo.ocr.util.FileUtils;
import com.syvotec.ocrdemo.ocr.util.GIfTools;
import com.syvotec.ocrdemo.ocr.util.ThreadPools;
import com.syvotec.ocrdemo.ocr.util.VoicePlayer;
import com.syvotec.ocrdemo.ocr.views.CameraBaseView;
import com.syvotec.ocrdemo.views.ExposureDialog;
import com.syvotec.ocrdemo.views.LangUtils;
import com.syvotec.ocrdemo.views.LoadingDialog;
import com.syvotec.ocrdemo.views.SuccessDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself in onCreate as the engine's message listener, the native result listener and
 * the click listener for the retry dialog; the message listener is removed again in onDestroy.
 */
public class ZaHKIDActivity extends Activity implements OcrNative.OcrReceiveMessageListener, OcrNative.OcrCallNativeBack, View.OnClickListener {
    private ProgressBar mProgressBar;
    private TextView tips_text;
    /**
     * Last steady prompt text. Transient texts such as the overspeed warning are shown without
     * updating it, so a later VALID message can restore it: OVERSPEED shows the warning, then
     * VALID puts tips back on screen.
     */
    private String tips = "";
    private CameraBaseView mCameraView;

    ImageView tips_left_img;
    ImageView cancelBtn;
    ImageView rectangleView;
    ImageView gifView;
    /**
     * The follow-up prompt most recently posted to tipsHandler. Each step assigns a new one here,
     * so removeCallbacks only reaches the runnable currently stored in this field.
     */
    Runnable runnable;
    Handler tipsHandler = new Handler();
    SuccessDialog successDialog;
    ExposureDialog exposureDialog;
    LoadingDialog loadingDialog;
    /**
     * Base64 of the first image from a code-1 result, sent as templateImage in the video analysis
     * JSON; it stays empty until such a result arrives.
     */
    String templateImage = "";
    /**
     * Language selector read by attachBaseContext and passed to every ExposureDialog.
     * attachBaseContext runs before onCreate, so this static must be set before the activity is
     * started for it to take effect.
     */
    public static int lang;
    /**
     * Receives recording events from ZaOcrReceiverMessage; it is registered in onCreate and
     * removed in onDestroy. Both methods post to the UI thread because they change views or finish
     * the activity.
     */
    VideoCallBackInterface videoCallBackInterface = new VideoCallBackInterface() {
        @Override
        public void videoFinished() {
            ZALog.e("视频录制","videoFinished======");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This is the only caller of returnOcrResult, so success is reported when
                    // recording finishes, not when the engine sends COMPLETE.
                    returnOcrResult();
                }
            });
        }

        @Override
        public void videoError() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Same teardown as a failed recognition: drop the success dialog, reset the
                    // prompt and flash, stop the timer, frame feed, recording and camera, and
                    // reset the engine before offering a retry.
                    if (successDialog!=null){
                        successDialog.dismiss();
                        successDialog = null;
                    }

                    tips_left_img.setVisibility(View.GONE);
                    tips_text.setText(getResources().getString(R.string.za_hk_orth));
                    tips = getResources().getString(R.string.za_hk_orth);
                    mCameraView.changeFlashLight(false);
                    AnimationUtils.getInstance().animationClosed();
                    mProgressBar.setVisibility(View.VISIBLE);
                    ZaTimerTask.getInstance().stopOverTimer();
                    OcrNative.getInstance().stopPushBuffer();
                    ZaOcrReceiverMessage.getInstance().isAlertStopVideo();
                    ZaOcrReceiverMessage.getInstance().stopCamera();
                    gifView.setVisibility(View.GONE);
                    OcrNative.getInstance().OcrJniResetStatus(Contants.isOldOrNew);
                    // The dialog is built once and reused until onClick or onDestroy clears it, so
                    // the type string only takes effect when a new one is created.
                    if (exposureDialog == null) {
                        exposureDialog = new ExposureDialog(ZaHKIDActivity.this, "VIDEOERROR",lang);
                    }
                    exposureDialog.setOnClickListener(ZaHKIDActivity.this);
                    // Skips showing the dialog when the activity is finishing, since a dialog
                    // needs a live activity window.
                    if (!isFinishing()) {
                        exposureDialog.show();
                    }
                }
            });

        }
    };


    /**
     * Passes the base context through LangUtils with the static lang. This runs before onCreate,
     * so every resource lookup in this activity goes through the returned context.
     */
    @Override
    protected void attachBaseContext(Context newBase){
        super.attachBaseContext(LangUtils.getAttachBaseContext(newBase,lang));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newid);

        // ZaOcrReceiverMessage supplies the camera view. onResume, onStop and the failure paths
        // all use mCameraView, so it must be set here first.
        mCameraView = ZaOcrReceiverMessage.getInstance().init(this);
        mProgressBar = findViewById(R.id.mProgressBar);
        tips_left_img = findViewById(R.id.tips_left_img);
        tips_text = findViewById(R.id.tips_text);
        cancelBtn = findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZaOcrReceiverMessage.getInstance().isAlertStopVideo();
                // Code 10002 with null data is the cancel result; the permission dialog's button
                // and the back key report the same thing.
                OcrSDKManager.getInstance().getHKOcrResultCallBack().result(10002, null);
                finish();
            }
        });
        rectangleView= (ImageView) findViewById(R.id.rectView);
        gifView= (ImageView) findViewById(R.id.gifView);
        // Loads the engine from the bin and xml paths held by OcrNative, for the flow chosen by
        // Contants.isOldOrNew.
        OcrNative.getInstance().OcrJniOcrInit(OcrNative.getInstance().getBinPath(), OcrNative.getInstance().getXmlPath(), Contants.isOldOrNew);
        // Overtime limit of 20 in ZaTimerTask's own unit. The timer only runs after startOverTime,
        // which is called on ORTH or on retry.
        ZaTimerTask.getInstance().setOverTimes(20);
        // When the limit passes, a synthetic result with resCode 4 goes through pushResult, so an
        // overtime is handled like any other code-4 failure and shows the OVERTIME dialog.
        ZaTimerTask.getInstance().addZaTimerTaskCallBack(new ZaTimerTaskCallBack() {
            @Override
            public void exceedResult() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OCRResult ocrResult = new OCRResult();
                        ocrResult.setDesc("overtime");
                        ocrResult.setResCode("4");
                        pushResult(ocrResult);
                    }
                });
            }
        });
        // The receive-message listener and the video callback are removed in onDestroy, so any new
        // registration added here should be paired with a removal there.
        OcrNative.getInstance().setOcrNativeBackListener(this);
        OcrNative.getInstance().addOcrReceiveMessageListener(this);
        ZaOcrReceiverMessage.getInstance().addVideoCallBackInterface(videoCallBackInterface);
        serviceInit();
    }

    private void serviceInit() {
        // Creates a fresh UUID each time the activity is created and stores it in the shared
        // Contants, so the photo and video requests in uploadPhotoAndVideo carry the same id.
        Contants.uuId = UUID.randomUUID().toString();
        // getStringExtra returns null when the intent has no "from" extra, which replaces the
        // empty default.
        from = getIntent().getStringExtra("from");
    }

    /**
     * Engine status strings enter here; pushMessage posts them to the UI thread before handling
     * them.
     */
    @Override
    public void receiveMessage(String message) {
        pushMessage(message);
    }

    /**
     * 相机权限是否打开提示
     */
    private void requestCameraPermission(String message) {
        // Stops the overtime timer so it cannot raise a code-4 failure behind the permission
        // dialog.
        ZaTimerTask.getInstance().stopOverTimer();
        showAlertDialog(message);
    }

    /**
     * 弹框基本封装
     */
    private void showAlertDialog(String message) {
        // Builds the permission alert. Its only button reports cancel (10002) and finishes, the
        // same as the cancel button.
        AlertDialog.Builder builder = new AlertDialog.Builder(ZaHKIDActivity.this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle("系统提示");//设置标题
        builder.setMessage(message);//设置弹框提示

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ZaOcrReceiverMessage.getInstance().isAlertStopVideo();
                OcrSDKManager.getInstance().getHKOcrResultCallBack().result(10002, null);
                finish();
            }
        });

        builder.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZALog.e("onResumeonResume");
        // The engine, frame feed and camera are started before the permission checks, so a missing
        // permission shows its dialog over a session that is already running. The storage check
        // runs only when the camera check passes, and below API 23 neither check shows a dialog.
        initHKOcr();
        if (ContextCompat.checkSelfPermission(ZaHKIDActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= 23) {
            requestCameraPermission("相机打开失败，请检查相机权限是否打开");
        } else if (ContextCompat.checkSelfPermission(ZaHKIDActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= 23) {
            requestCameraPermission("请检查文件读写权限是否打开");
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        ZALog.e("onStoponStop");
        // Tears the session down each time the activity leaves the screen, matching the failure
        // teardown in pushResult but without a dialog; onResume restarts the session through
        // initHKOcr.
        tipsHandler.removeCallbacks(runnable);
        tips_left_img.setVisibility(View.GONE);
        tips_text.setText(getResources().getString(R.string.za_hk_orth));
        tips = getResources().getString(R.string.za_hk_orth);
        mCameraView.changeFlashLight(false);
        AnimationUtils.getInstance().animationClosed();
        mProgressBar.setVisibility(View.VISIBLE);
        ZaTimerTask.getInstance().stopOverTimer();
        OcrNative.getInstance().stopPushBuffer();
        ZaOcrReceiverMessage.getInstance().isAlertStopVideo();
        ZaOcrReceiverMessage.getInstance().stopCamera();
        gifView.setVisibility(View.GONE);
        OcrNative.getInstance().OcrJniResetStatus(Contants.isOldOrNew);
    }

    /**
     * Starts one capture session: the engine first, then the frame feed, the animation and the
     * camera. The overtime timer is not started here; it waits for the ORTH message.
     */
    private void initHKOcr() {
        OcrNative.getInstance().OcrJniOcrStart(Contants.isOldOrNew);
        OcrNative.getInstance().startPushBuffer();
        AnimationUtils.getInstance().animationPrepare();
        cancelBtn.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mCameraView.startCamera();

    }


    /**
     * Maps each engine status string to prompt, GIF, sound and animation changes on the UI thread.
     * Strings that are not listed are ignored.
     */
    private void pushMessage(final String msg) {

        ZALog.e("message========>", msg);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                switch (msg) {
                    // LEFTDOWN confirms the previous step. After 1000 ms it asks for the next
                    // tilt: left with a 0 to -30 rotation when isOldOrNew is 2, otherwise down.
                    case "DSLHKIDCardOperation_LEFTDOWN":
                        gifView.setVisibility(View.VISIBLE);
                        GIfTools.gifPlay(R.drawable.za_orth_gif,gifView);
                        tips_text.setText(getResources().getString(R.string.za_hk_fuwei_success));
                        tips = getResources().getString(R.string.za_hk_fuwei_success);
                        tips_left_img.setVisibility(View.VISIBLE);
                        VoicePlayer.getInstance().initSoundPool(ZaHKIDActivity.this);
                        VoicePlayer.getInstance().playSound(ZaHKIDActivity.this,1,0);
                        AnimationUtils.getInstance().animationClosed();
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                if (Contants.isOldOrNew ==2){
                                    AnimationUtils.getInstance().startRotation(rectangleView, 0, -30, true, 2);
                                    tips_text.setText(getResources().getString(R.string.za_hk_left_overturn));
                                    tips = getResources().getString(R.string.za_hk_left_overturn);
                                    gifView.setVisibility(View.VISIBLE);
                                    GIfTools.gifPlay(R.drawable.za_left_gif,gifView);
                                }else{
                                    AnimationUtils.getInstance().startRotation(rectangleView, 0, -30, false, 4);
                                    tips_text.setText(getResources().getString(R.string.za_hk_down_overturn));
                                    tips = getResources().getString(R.string.za_hk_down_overturn);
                                    gifView.setVisibility(View.VISIBLE);
                                    GIfTools.gifPlay(R.drawable.za_down_gif,gifView);
                                }

                                tips_left_img.setVisibility(View.GONE);
                            }
                        };
                        // The 1000 ms delay keeps the success prompt and sound on screen before
                        // the next instruction replaces them.
                        tipsHandler.postDelayed(runnable,1000);

                        break;
                    // RESET means the card has come back after the first tilt. The time is stored
                    // for the video analysis, and 1000 ms later flow 2 turns the flashlight on
                    // while other flows keep it off.
                    case "DSLHKIDCardOperation_RESET":
                        gifView.setVisibility(View.VISIBLE);
                        GIfTools.gifPlay(R.drawable.za_orth_gif,gifView);
                        // Cancels the follow-up prompt still pending from the previous step so it
                        // cannot overwrite the RESET prompt. Failures and onStop also remove it.
                        tipsHandler.removeCallbacks(runnable);
                        // Milliseconds since the epoch; this becomes the third field of
                        // videoTimeStamp in uploadPhotoAndVideo.
                        Contants.dRecStartExposureTimeStamp = new Date().getTime();
                        if (Contants.isOldOrNew ==2){
                            tips_text.setText(getResources().getString(R.string.za_hk_right_success));
                            tips = getResources().getString(R.string.za_hk_right_success);
                        }else{
                            tips_text.setText(getResources().getString(R.string.za_hk_up_success));
                            tips = getResources().getString(R.string.za_hk_up_success);
                        }
                        tips_left_img.setVisibility(View.VISIBLE);
                        VoicePlayer.getInstance().initSoundPool(ZaHKIDActivity.this);
                        VoicePlayer.getInstance().playSound(ZaHKIDActivity.this,1,0);
                        AnimationUtils.getInstance().animationStop();
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                if (Contants.isOldOrNew ==2){
                                    mCameraView.changeFlashLight(true);
                                    tips_text.setText(getResources().getString(R.string.za_hk_right_fuwei));
                                    tips = getResources().getString(R.string.za_hk_right_fuwei);
                                }else{
                                    mCameraView.changeFlashLight(false);
                                    tips_text.setText(getResources().getString(R.string.za_hk_up_fuwei));
                                    tips = getResources().getString(R.string.za_hk_up_fuwei);
                                }
                                tips_left_img.setVisibility(View.GONE);
                            }
                        };
                        tipsHandler.postDelayed(runnable,1000);
                        break;
                    // COMPLETE means all steps are done. It stops the timer, frame feed, recording
                    // and camera and shows the progress bar; the result itself is reported later
                    // by videoFinished.
                    case "DSLHKIDCardOperation_COMPLETE":
                        gifView.setVisibility(View.GONE);
                        mCameraView.changeFlashLight(false);
                        AnimationUtils.getInstance().animationClosed();
                        tips_left_img.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.VISIBLE);
                        tips_text.setText(getResources().getString(R.string.za_hk_card_detect_success));
                        tips = "检测成功";
                        VoicePlayer.getInstance().initSoundPool(ZaHKIDActivity.this);
                        VoicePlayer.getInstance().playSound(ZaHKIDActivity.this,1,0);
                        ZaTimerTask.getInstance().stopOverTimer();
                        OcrNative.getInstance().stopPushBuffer();
                        // Calls stopVideo here, whereas every failure path and the cancel actions
                        // call isAlertStopVideo.
                        ZaOcrReceiverMessage.getInstance().stopVideo();
                        ZaOcrReceiverMessage.getInstance().stopCamera();
                        break;
                    // ORTH means the card has been recognised face-on. It starts the overtime
                    // timer, stores the time for the video analysis and begins the first tilt: a 0
                    // to 30 rotation with the right GIF when isOldOrNew is 2, otherwise the up
                    // GIF.
                    case "DSLHKIDCardOperation_ORTH":
                        ZaTimerTask.getInstance().startOverTime();
                        Contants.dORTHTimeStamp = new Date().getTime();
                        tips_text.setText(getResources().getString(R.string.za_hk_card_identify_success));
                        tips = getResources().getString(R.string.za_hk_card_identify_success);
                        tips_left_img.setVisibility(View.VISIBLE);
                        VoicePlayer.getInstance().initSoundPool(ZaHKIDActivity.this);
                        VoicePlayer.getInstance().playSound(ZaHKIDActivity.this,1,0);
                        if (Contants.isOldOrNew ==2){
                            AnimationUtils.getInstance().startRotation(rectangleView, 0, 30, true, 1);
                            gifView.setVisibility(View.VISIBLE);
                            GIfTools.gifPlay(R.drawable.za_right_gif,gifView);
                        }else{
                            AnimationUtils.getInstance().startRotation(rectangleView, 0, 30, false, 3);
                            gifView.setVisibility(View.VISIBLE);
                            GIfTools.gifPlay(R.drawable.za_up_gif,gifView);
                        }

                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                if (Contants.isOldOrNew ==2){
                                    tips_text.setText(getResources().getString(R.string.za_hk_right_overturn));
                                    tips = getResources().getString(R.string.za_hk_right_overturn);
                                }else{
                                    tips_text.setText(getResources().getString(R.string.za_hk_up_overturn));
                                    tips = getResources().getString(R.string.za_hk_up_overturn);
                                }
                                tips_left_img.setVisibility(View.GONE);
                            }
                        };
                        tipsHandler.postDelayed(runnable,1000);
                        break;
                    // The distance messages change nothing on screen.
                    case "DSLHKIDCardOperation_FAR":
                        break;
                    case "DSLHKIDCardOperation_NEAR":

                        break;
                    // Restores the last steady prompt, for example after OVERSPEED replaced the
                    // text; an empty tips leaves the text unchanged.
                    case "DSLHKIDCardOperation_VALID":
                        if (!TextUtils.isEmpty(tips)){
                        tips_text.setText(tips);}
                        break;
                    // Shows the warning without saving it to tips, so a later VALID message can
                    // undo it.
                    case "DSLHKIDCardOperation_OVERSPEED":
                        tips_left_img.setVisibility(View.GONE);
                        tips_text.setText(getResources().getString(R.string.za_hk_overspeed));
                        break;
                    // BEGIN resets the prompt to the first instruction and saves it as the steady
                    // prompt.
                    case "DSLHKIDCardOperation_BEGIN":
                        tips_text.setText(getResources().getString(R.string.za_hk_orth));
                        tips = getResources().getString(R.string.za_hk_orth);
                        break;
                }
            }
        });
    }

    /**
     * Stops recording, the timer, the animation, the camera and the sound, unregisters the message
     * listener and video callback, and then destroys the engine. The exposure dialog is dismissed
     * before super.onDestroy so that it is not left attached to the destroyed activity.
     */
    @Override
    public void onDestroy() {
        ZaOcrReceiverMessage.getInstance().stopVideo();
        ZaTimerTask.getInstance().stopOverTimer();
        AnimationUtils.getInstance().animationClosed();
        mCameraView.closeCamera();
        VoicePlayer.getInstance().stopSound();
        OcrNative.getInstance().removeOcrReceiveMessageListener(this);
        ZaOcrReceiverMessage.getInstance().removeVideoCallBackInterface();
        OcrNative.getInstance().OcrJniDestory(Contants.isOldOrNew);
        if (exposureDialog != null) {
            exposureDialog.dismiss();
            exposureDialog = null;
        }
        super.onDestroy();
    }

    /**
     * 推送服务器结果，进行错误错误校验，分析相片和视频
     */
    private void uploadPhotoAndVideo() {
        // Runs on the thread pool because it reads files and makes network calls. It first sends
        // the card image for OCR, then sends the video with its timestamps for analysis, stores
        // both replies in Contants and finally sends a message to handler.
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                String checkSign = "";
                JSONObject analysisCheckBean = new JSONObject();
                try {
                    // This value is in seconds, not milliseconds.
                    analysisCheckBean.put("pictureTimeStamp", System.currentTimeMillis() / 1000);
                    analysisCheckBean.put("appId", "1.1.15_" + Build.MANUFACTURER + "_" + Build.MODEL + "_" + Build.VERSION.RELEASE);
                    String photoSign = "";
                    try {
                        // If hashing fails, photoSign stays empty and the request still goes out,
                        // signed over the remaining text.
                        photoSign = HexUtils.getFileHash(FileUtils.file2byte(OcrSDKManager.za_hk_idcard));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The signed text is the image hash, the JSON text and HexUtils.secretCode
                    // joined together. The same analysisCheckBean.toString() is sent below, so the
                    // object must not change after signing or the signature and the sent text
                    // would differ.
                    String fileSign = photoSign + analysisCheckBean.toString() + HexUtils.secretCode;
                    try {
                        checkSign = HexUtils.signature(fileSign);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                List<File> photoList = new ArrayList<>();
                photoList.add(new File(OcrSDKManager.za_hk_idcard));
                // isOldOrNew 2 selects Contants.version_2018 and any other value selects
                // version_2003; all other arguments are the same.
                if (Contants.isOldOrNew ==2) {
                    Contants.ocrResult = HttpService.ocrNewApiFile(2, photoList, "1.1.15_" + Build.MANUFACTURER + "_" + Build.MODEL + "_" + Build.VERSION.RELEASE, Contants.version_2018, Contants.uuId, analysisCheckBean.toString(), checkSign);
                }else {
                    Contants.ocrResult = HttpService.ocrNewApiFile(2, photoList, "1.1.15_" + Build.MANUFACTURER + "_" + Build.MODEL + "_" + Build.VERSION.RELEASE, Contants.version_2003, Contants.uuId, analysisCheckBean.toString(), checkSign);
                }

                // Set on the worker thread once the OCR reply is stored; handler reads it on the
                // main thread.
                ocrRequestFlag = true;
                //分析视频

                String videoSign = "";
                ZALog.e("视频录制videoTime", Contants.dRecStartTimeStamp+"|"+Contants.dORTHTimeStamp+"|"+Contants.dRecStartExposureTimeStamp+"|"+Contants.dRecEndTimeStamp);
                JSONObject analysisVideoBean = new JSONObject();
                try {
                    // Four timestamps joined by "|": recording start, ORTH, RESET (exposure start)
                    // and recording end, giving for example a|b|c|d. The ORTH and RESET values are
                    // milliseconds from Date.getTime, while systemTimeStamp below is in seconds.
                    analysisVideoBean.put("videoTimeStamp", Contants.dRecStartTimeStamp+"|"+Contants.dORTHTimeStamp+"|"+Contants.dRecStartExposureTimeStamp+"|"+Contants.dRecEndTimeStamp);
                    analysisVideoBean.put("systemTimeStamp", System.currentTimeMillis() / 1000);
                    analysisVideoBean.put("appId", "1.1.15_" + Build.MANUFACTURER + "_" + Build.MODEL + "_" + Build.VERSION.RELEASE);
                    // The Base64 card image from a code-1 result, which is still empty if no such
                    // result arrived.
                    analysisVideoBean.put("templateImage", templateImage);
                    String videoFileSign = "";
                    try {
                        videoFileSign = HexUtils.getFileHash(FileUtils.file2byte(OcrSDKManager.mp4));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Signed the same way as the photo: the video file hash, the JSON text and the
                    // secret code.
                    String videoCheckInfo = videoFileSign + analysisVideoBean.toString() + HexUtils.secretCode;
                    try {
                        videoSign = HexUtils.signature(videoCheckInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                List<File> videoList = new ArrayList<>();
                videoList.add(new File(OcrSDKManager.mp4));
                if (Contants.isOldOrNew ==2) {
                    Contants.daResult = HttpService.daNewApiFile(1, videoList, analysisVideoBean.toString(), Contants.version_2018, Contants.uuId, videoSign);
                }else {
                    Contants.daResult = HttpService.daNewApiFile(1, videoList, analysisVideoBean.toString(), Contants.version_2003, Contants.uuId, videoSign);
                }
                // Both requests run in order on this one thread, so both flags are already set
                // when message 1 is sent.
                daRequestFlag = true;
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);

            }
        });
    }

    String from = "";
    boolean daRequestFlag = false;
    boolean ocrRequestFlag = false;
    /**
     * Created during construction on the main thread, so handleMessage and the delayed runnables
     * in jumpToLiveNess run on the main thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message 1 means both uploads have finished. The flag check gates the loading dialog
            // dismissal, which does nothing while loadingDialog is null.
            if (msg.what == 1) {
                if (daRequestFlag && ocrRequestFlag) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }
            }
        }
    };

    /**
     * After 2000 ms on handler, dismisses the success dialog and closes the camera; it neither
     * reports a result nor finishes the activity.
     */
    private void jumpToLiveNess() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (successDialog!=null){
                    successDialog.dismiss();
                    successDialog = null;
                }
                mCameraView.closeCamera();
            }
        }, 2000);
    }

    /**
     * Reports success (10000, "success") before closing the camera and finishing. The callback
     * from OcrSDKManager is used without a null check, so it must be set before this activity
     * runs.
     */
    private void returnOcrResult() {
        OcrSDKManager.getInstance().getHKOcrResultCallBack().result(10000, "success");
        if (successDialog!=null){
            successDialog.dismiss();
            successDialog = null;
        }
        mCameraView.closeCamera();
        finish();

    }

    /**
     * Native recognition results enter here and are handled by pushResult.
     */
    @Override
    public void onIdentifyFinish(OCRResult ocrResult) {
        pushResult(ocrResult);
    }

    /**
     * Turns a result code string into an action on the UI thread. Codes 0 and 1 save images in the
     * background, and codes 2 to 4 tear the session down and show a retry dialog of type EXPOSURE,
     * LOST or OVERTIME.
     */
    private void pushResult(final OCRResult result) {

        ZALog.e("message========>", result.resCode+"=="+result.desc);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final int code;
                // Only the strings "0" to "4" map to codes; anything else becomes -1, matches no
                // case below and is ignored. A null resCode would throw a NullPointerException in
                // the string switch.
                switch (result.resCode){
                    case "0":
                        code = 0;
                        break;
                    case "1":
                        code = 1;
                        break;
                    case "2":
                        code = 2;
                        break;
                    case "3":
                        code = 3;
                        break;
                    case "4":
                        code = 4;
                        break;
                    default:
                        code = -1;
                        break;
                }

                switch (code){
                    case 0:
                        // Saves the last image of the result as the face file.
                        ThreadPools.execute(new Runnable() {
                            @Override
                            public void run() {
                                // The guard checks result.size, while the index comes from the
                                // list itself, so with three images data.get(2) is written.
                                if (result.data!=null&&result.size>0){
                                    FileUtils.createFileWithByte(result.data.get(result.data.size()-1), OcrSDKManager.za_hk_face);
                                }
                            }
                        });
                        break;
                    case 1:
                        ThreadPools.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (result.data!=null&&result.size>0){
                                    // The first image becomes both templateImage and the card file
                                    // that uploadPhotoAndVideo hashes and sends.
                                    templateImage = Base64.encodeToString(result.data.get(0),Base64.DEFAULT);
                                    FileUtils.createFileWithByte(result.data.get(0), OcrSDKManager.za_hk_idcard);
                                }
                            }
                        });

                        break;
                    case 2:
                        // Code 2, the exposure failure: resets the prompt, flash and animation,
                        // stops the timer, frame feed, recording and camera, cancels the pending
                        // follow-up prompt and shows the EXPOSURE dialog.
                        tips_left_img.setVisibility(View.GONE);
                        tips_text.setText(getResources().getString(R.string.za_hk_orth));
                        tips = getResources().getString(R.string.za_hk_orth);
                        mCameraView.changeFlashLight(false);
                        AnimationUtils.getInstance().animationClosed();
                        mProgressBar.setVisibility(View.VISIBLE);
                        ZaTimerTask.getInstance().stopOverTimer();
                        OcrNative.getInstance().stopPushBuffer();
                        ZaOcrReceiverMessage.getInstance().isAlertStopVideo();
                        ZaOcrReceiverMessage.getInstance().stopCamera();
                        gifView.setVisibility(View.GONE);
                        tipsHandler.removeCallbacks(runnable);
                        if (exposureDialog == null) {
                            exposureDialog = new ExposureDialog(ZaHKIDActivity.this, "EXPOSURE",lang);
                        }
                        exposureDialog.setOnClickListener(ZaHKIDActivity.this);
                        if (!isFinishing()) {
                            exposureDialog.show();
                        }
                        break;
                    // Code 3 runs the same teardown as code 2, but the dialog type is LOST.
                    case 3:
                        tips_left_img.setVisibility(View.GONE);
                        tips_text.setText(getResources().getString(R.string.za_hk_orth));
                        tips = getResources().getString(R.string.za_hk_orth);
                        mCameraView.changeFlashLight(false);
                        AnimationUtils.getInstance().animationClosed();
                        mProgressBar.setVisibility(View.VISIBLE);
                        ZaTimerTask.getInstance().stopOverTimer();
                        OcrNative.getInstance().stopPushBuffer();
                        ZaOcrReceiverMessage.getInstance().isAlertStopVideo();
                        ZaOcrReceiverMessage.getInstance().stopCamera();
                        gifView.setVisibility(View.GONE);
                        tipsHandler.removeCallbacks(runnable);
                        if (exposureDialog == null) {
                            exposureDialog = new ExposureDialog(ZaHKIDActivity.this, "LOST",lang);
                        }
                        exposureDialog.setOnClickListener(ZaHKIDActivity.this);
                        if (!isFinishing()) {
                            exposureDialog.show();
                        }
                        break;
                    // Code 4 is the overtime, also produced by the timer callback. It shows the
                    // exceeded text, tears the session down as above, resets the engine status and
                    // shows the OVERTIME dialog.
                    case 4:
                        tips_left_img.setVisibility(View.GONE);
                        tips_text.setText(getResources().getString(R.string.za_hk_exceed));
                        tips = getResources().getString(R.string.za_hk_exceed);
                        mCameraView.changeFlashLight(false);
                        AnimationUtils.getInstance().animationClosed();
                        mProgressBar.setVisibility(View.VISIBLE);
                        ZaTimerTask.getInstance().stopOverTimer();
                        OcrNative.getInstance().stopPushBuffer();
                        ZaOcrReceiverMessage.getInstance().isAlertStopVideo();
                        ZaOcrReceiverMessage.getInstance().stopCamera();
                        gifView.setVisibility(View.GONE);
                        tipsHandler.removeCallbacks(runnable);
                        OcrNative.getInstance().OcrJniResetStatus(Contants.isOldOrNew);
                        if (exposureDialog == null) {
                            exposureDialog = new ExposureDialog(ZaHKIDActivity.this, "OVERTIME",lang);
                        }
                        exposureDialog.setOnClickListener(ZaHKIDActivity.this);
                        if (!isFinishing()) {
                            exposureDialog.show();
                        }
                        break;
                }

            }
        });
    }

    /**
     * Handles the ExposureDialog retry button. It clears the dialog, so the next failure builds a
     * new one with its own type, and then restarts the session.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.alertBtn) {
            if (exposureDialog != null) {
                exposureDialog.dismiss();
                exposureDialog = null;
            }
            // Unlike initHKOcr, this starts the frame feed and camera before the engine, and it
            // starts the overtime timer right away instead of waiting for ORTH.
            OcrNative.getInstance().startPushBuffer();
            AnimationUtils.getInstance().animationPrepare();
            cancelBtn.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mCameraView.startCamera();
            ZaTimerTask.getInstance().startOverTime();
            OcrNative.getInstance().OcrJniOcrStart(Contants.isOldOrNew);
        }
    }

    /**
     * Back reports cancel (10002) and finishes the activity, then still passes the key on to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ZaOcrReceiverMessage.getInstance().isAlertStopVideo();
            OcrSDKManager.getInstance().getHKOcrResultCallBack().result(10002, null);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
