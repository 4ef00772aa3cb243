/*
 * Builds the numeric keypad's android Keyboard model and supplies the screen heights that
 * NumberKeyBoardUtil uses to place it. The constructor copies the config's flags and then calls
 * initKeyboard. initKeyboard picks one of two XML layouts and relabels keys by position: the done
 * key gets its text from the language map or string resources, and a spare key gets ".". The
 * height helpers read system resources and settings, and give 0 or fall back to the generic lookup
 * when a value can't be found.
 */
package com.selnofen.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.inputmethodservice.Keyboard;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.Map;

public class IFOPKeyBoard {
    private Keyboard mKeyboard;
    private boolean mShowDoneBtn;
    private boolean mShowDot;
    private Context mContext;

    private Map<String, String> mLanguageMap;

    public IFOPKeyBoard(Context context, NumberKeyBoardConfig config) {
        mShowDoneBtn = config.getShowDoneBtn();
        mShowDot = config.getShowDot();
        mLanguageMap = config.getLanguageMap();
        mContext = context;
        initKeyboard(context);
    }

    /**
     * The map wins only when it is non-null and holds a non-empty value for the key. A missing,
     * null or "" entry falls back to the resource string.
     */
    public static String getLanguageMapOrResString(int resId, String languageMapKey, Map<String, String> languageMap, Context c) {
        if(null != languageMap && !TextUtils.isEmpty(languageMap.get(languageMapKey))) {
            return languageMap.get(languageMapKey);
        } else {
            return getResString(resId, c);
        }
    }

    /**
     * A failed lookup is logged and returns "", so callers get an empty label instead of an
     * exception.
     */
    private static String getResString(int resId, Context c) {
        try {
            return c.getString(resId);
        } catch (Exception e) {
            showDebugToastMsg(c, e.toString());
            return "";
        }
    }

    /**
     * Looks for a hasSmartBar method on Build by reflection. When that call fails, only one
     * hard-coded device name counts as having the bar.
     */
    public static boolean hasSmartBar() {
        try {
            Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
            return ((Boolean) method.invoke(null)).booleanValue();
        } catch (Exception e) {
            if (Build.DEVICE.equals("mx2")) {
                return true;
            }
            if (!Build.DEVICE.equals("mx") && Build.DEVICE.equals("m9")) {
            }
            return false;
        }
    }

    /**
     * Key positions depend on the layout. With the done button, the recycle layout is used, key 1
     * becomes the done key and key 11 the dot. Without it, the symbols layout is used and key 9
     * becomes the dot. Any change to key order in either XML must be matched here.
     */
    private void initKeyboard(Context context) {
        if (!mShowDoneBtn) {
            mKeyboard = new Keyboard(context, R.xml.ifopkb_number_symbols);
        } else {
            mKeyboard = new Keyboard(context, R.xml.ifopkb_number_recycle);
            Keyboard.Key finishKey = mKeyboard.getKeys().get(1);
            // mContext is read here, so the constructor must set it before calling initKeyboard.
            finishKey.label = getLanguageMapOrResString(R.string.ifopkeyboard_done, IFOPKeyBoardLanguageConstant.DONE_BTN, mLanguageMap, mContext);
        }
        if (mShowDot) {
            if (mShowDoneBtn) {
                Keyboard.Key dummyKey = mKeyboard.getKeys().get(11);
                dummyKey.label = ".";
            } else {
                Keyboard.Key dummyKey = mKeyboard.getKeys().get(9);
                dummyKey.label = ".";
            }
        }
    }

    /**
     * Only writes an error log entry; no toast is shown.
     */
    private static void showDebugToastMsg(Context c, String msgStr) {
        Log.e("IFOPKeyBoard", msgStr);
    }

    public Keyboard getKeyboard(){
        return mKeyboard;
    }

    /**
     * For the matching manufacturer, returns 0 when the auto-hide setting is 1. Otherwise it reads
     * an internal dimension's resource id by reflection and converts that dimension to pixels.
     * Other manufacturers, and any reflection failure, use the generic lookup.
     */
    public int getNavigationBarHeight(Context c) {
        boolean ishasNavigationKey = true;
        boolean is_meizu = Build.MANUFACTURER.equals("Meizu");
        int result = Settings.System.getInt(c.getContentResolver(), "mz_smartbar_auto_hide", 0);
        if (result != 1) {
            ishasNavigationKey = false;
        }
        if (!is_meizu) {
            return getNormalNavigationBarHeight(c);
        }
        if (ishasNavigationKey) {
            return 0;
        }
        try {
            Class<?> localClass = Class.forName("com.android.internal.R$dimen");
            Object localObject = localClass.newInstance();
            String heightStr = localClass.getField("mz_action_button_min_height").get(localObject).toString();
            int height = Integer.parseInt(heightStr);
            return c.getResources().getDimensionPixelSize(height);
        } catch (Throwable e) {
            return getNormalNavigationBarHeight(c);
        }
    }


    /**
     * Returns navigation_bar_height only when the framework flag says a navigation bar is shown. A
     * missing id, a false flag or any exception gives 0.
     */
    protected int getNormalNavigationBarHeight(Context c) {
        try {
            Resources rs = c.getResources();
            int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
            if (id > 0 && rs.getBoolean(id)) {
                int heightId = rs.getIdentifier("navigation_bar_height", "dimen", "android");
                if (heightId > 0) {
                    return rs.getDimensionPixelSize(heightId);
                }
                return 0;
            }
            return 0;
        } catch (Throwable e) {
            Log.d("FBTools", "getNormalNavigationBarHeight() exception:" + e.getMessage());
            return 0;
        }
    }

    /**
     * Both measure specs are UNSPECIFIED, so the result is the view's natural height for this
     * keyboard. NumberKeyBoardUtil stores it as the popup height for its scroll calculation.
     */
    public int initKeyboardView(IFOPKeyboardView keyboardView){
        keyboardView.setKeyboard(mKeyboard);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int expandSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        keyboardView.measure(widthMeasureSpec, expandSpec);
        return keyboardView.getMeasuredHeight();
    }

    /**
     * Gives the default display's height in pixels as its metrics report it. The scroll
     * calculation compares the input field's bottom against this value.
     */
    public int initScreenParams(Context c) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) c.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
}
