package com.syvotec.ocrdemo.ocr.manager;

import android.content.Context;

import com.minofen.ocr.manager.OcrNative;
import com.syvotec.ocrdemo.ocr.util.Contants;
import com.syvotec.ocrdemo.ocr.util.PreferencesUtils;

import java.io.File;

/**
 * Entry of the HK-ID scan: init before starting ZaHKIDActivity; the result comes back through
 * the callback (10000 success, 10002 left by the user).
 */
public class OcrSDKManager {

    private static final OcrSDKManager INSTANCE = new OcrSDKManager();

    /** files of the last scan: card image, face image, video */
    public static String za_hk_idcard = "";
    public static String za_hk_face = "";
    public static String mp4 = "";

    public interface HKOcrResultCallBack {
        void result(int code, String message);
    }

    private HKOcrResultCallBack hkOcrResultCallBack;

    public static OcrSDKManager getInstance() {
        return INSTANCE;
    }

    private OcrSDKManager() {
    }

    /**
     * Places the scan files in the app's files folder, prepares the engine for the card type
     * (Contants.isOldOrNew) and keeps the callback.
     */
    public void init(Context context, HKOcrResultCallBack callBack) {
        String dir = new File(context.getFilesDir(), "za_ocr").getPath() + File.separator;
        za_hk_idcard = dir + "za_hk_idcard.jpg";
        za_hk_face = dir + "za_hk_face.jpg";
        mp4 = dir + "za_hk_video.mp4";
        PreferencesUtils.init(context);
        OcrNative.getInstance().initBinBasePath(dir);
        OcrNative.getInstance().initBin(context, Contants.isOldOrNew);
        hkOcrResultCallBack = callBack;
    }

    public HKOcrResultCallBack getHKOcrResultCallBack() {
        return hkOcrResultCallBack;
    }
}
