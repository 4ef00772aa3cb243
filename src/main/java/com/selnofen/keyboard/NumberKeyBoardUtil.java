/*
 * Attaches the custom numeric keyboard to one TextView and shows it in a PopupWindow at the bottom
 * of the activity window. The constructor builds the keyboard model, records the screen and
 * navigation bar heights, caches the window views, then inflates and measures the keyboard view.
 * showKeyboard suppresses the system input method, shows the popup and scrolls the content up so
 * the field stays above the keyboard; dismissing the popup scrolls it back. Key presses arrive in
 * onKey, which edits the field's text at the cursor.
 */
package com.selnofen.keyboard;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.reflect.Method;

public class NumberKeyBoardUtil implements KeyboardView.OnKeyboardActionListener {
    private Activity mActivity;

    private IFOPKeyboardView mKeyboardView;
    private Keyboard mKeyboard;

    private TextView mTextView;

    private PopupWindow mKeyboardWindow;

    private View mDecorView;
    private View mContentView;

    private Window mWindow;

    /**
     * Distance the content is scrolled while the keyboard shows. showKeyboard sets it, and the
     * dismiss handler resets it to 0.
     */
    private int scrolldis = 50;

    /**
     * Stays -1 until initKeyboard stores the measured view height.
     */
    private int KeyboardHeight = -1;

    private NumberKeyBoardConfig mConfig;

    private int screenh_nonavbar = -1;
    private int BottomStatusHeight = 0;


    public NumberKeyBoardUtil(Activity mActivity, TextView mInputET, NumberKeyBoardConfig mConfig) {
        this.mActivity = mActivity;
        this.mTextView = mInputET;
        this.mConfig = mConfig;
        IFOPKeyBoard mKB = new IFOPKeyBoard(mActivity, mConfig);
        mKeyboard = mKB.getKeyboard();
        screenh_nonavbar = mKB.initScreenParams(mActivity);
        BottomStatusHeight = mKB.getNavigationBarHeight(mActivity);
        // Caches the decor view that showKeyboard anchors the popup to, and the content view that
        // gets scrolled.
        initWindow();
        initKeyboard(mActivity, mKB);
    }

    private int PxToDp(Context c, float pxValue) {
        final float scale = c.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Returns the overlap in pixels between the field's bottom and the keyboard's top, assuming
     * the keyboard rises from the screen bottom. For example, a field at y 1500 with height 100, a
     * 600 px keyboard and a 1920 px screen give 1500 + 100 + 600 − 1920 = 280. A zero or negative
     * result means no scroll is needed.
     */
    private int calculateScrolldis() {
        int[] loc = new int[2];
        mTextView.getLocationOnScreen(loc);
        int dis = loc[1] + mTextView.getHeight() + KeyboardHeight
                - screenh_nonavbar;
        boolean is_meizu_phone = Build.BRAND.equals("Meizu");
        // When the brand matches and hasSmartBar reports a bar, that bar's height is added so the
        // field also clears it.
        if (is_meizu_phone && IFOPKeyBoard.hasSmartBar()) {
            dis += BottomStatusHeight;
        }
        return dis;
    }

    /**
     * On API 10 and below, the field's input type is cleared. On later versions, the window is set
     * to SOFT_INPUT_STATE_ALWAYS_HIDDEN and setShowSoftInputOnFocus(false) is called by
     * reflection, so focusing the field doesn't raise the system keyboard. A failed reflective
     * call is only printed.
     */
    private void hideSysInput() {
        if (Build.VERSION.SDK_INT <= 10) {
            mTextView.setInputType(InputType.TYPE_NULL);
        } else {
            mActivity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class[] cons = new Class[1];
                cons[0] = Boolean.TYPE;
                Method mSetSoftInputOnFocus = TextView.class.getMethod(
                        "setShowSoftInputOnFocus", cons);
                mSetSoftInputOnFocus.setAccessible(true);
                mSetSoftInputOnFocus.invoke(mTextView, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initKeyboard(Context context, IFOPKeyBoard mKB) {
        mKeyboardView = (IFOPKeyboardView) LayoutInflater.from(context).inflate(R.layout.ifopkb_view_number_kb, null);
        mKeyboardView.setShowLine(!mConfig.getShowDoneBtn());
        // The view is measured here because calculateScrolldis later needs KeyboardHeight.
        KeyboardHeight = mKB.initKeyboardView(mKeyboardView);
        mKeyboardView.setOnKeyboardActionListener(this);
        mKeyboardWindow = new PopupWindow(mKeyboardView,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mKeyboardWindow.setAnimationStyle(R.style.IfopKbAnimationFade);
        mKeyboardWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mKeyboardWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (scrolldis > 0) {
                    int t = scrolldis;
                    // The offset is cleared before scrolling back, so it is undone only once.
                    scrolldis = 0;
                    if (mContentView != null) mContentView.scrollBy(0, -t);
                }
            }

        });
    }

    private void initWindow() {
        mWindow = mActivity.getWindow();
        mDecorView = mWindow.getDecorView();
        mContentView = mWindow.findViewById(Window.ID_ANDROID_CONTENT);
    }

    public PopupWindow getKeyboard() {
        return mKeyboardWindow;
    }

    public void hideKeyboard() {
        if (mKeyboardWindow != null && mKeyboardWindow.isShowing()) {
            mKeyboardWindow.dismiss();
        }
    }

    /**
     * Dismisses first so the listener can scroll the content back, then drops the references.
     * After this, showKeyboard no longer shows the popup.
     */
    public void onDestory() {
        this.hideKeyboard();

        mKeyboardWindow = null;
        mKeyboardView = null;
        mKeyboard = null;
        mDecorView = null;
        mContentView = null;
        mWindow = null;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        Editable editable = mTextView.getEditableText();
        int start = mTextView.getSelectionStart();
        if (primaryCode == -4) {// 收起
            hideKeyboard();
        } else if (primaryCode == -5) {// 回退
            if (editable != null && editable.length() > 0) {
                if (start > 0) {
                    // Removes the character just before the cursor. At position 0, nothing is
                    // deleted.
                    editable.delete(start - 1, start);
                }
            }
        } else if (primaryCode == -2) {
            if (mConfig.getShowDot()) {
                // Only one dot is allowed: the dot is inserted only when showDot is on and the
                // text has no dot yet.
                if (!editable.toString().contains(".")) {
                    editable.insert(start, ".");
                }
            }
        } else if (primaryCode >= 0 && primaryCode <= 127) {
            editable.insert(start, Character.toString((char) primaryCode));
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeUp() {
    }

    public void showKeyboard() {
        hideSysInput();
        if (mKeyboardWindow != null && !mKeyboardWindow.isShowing()) {
            mKeyboardView.setKeyboard(mKeyboard);
            mKeyboardWindow.showAtLocation(mDecorView, Gravity.BOTTOM, 0, 0);
            // Below API 24, update() is called after the popup is shown.
            if (Build.VERSION.SDK_INT < 24)
                mKeyboardWindow.update();



            // Computed after the popup is shown; the content is scrolled only when the result is
            // positive.
            scrolldis = calculateScrolldis();
            if (mDecorView != null && mContentView != null && scrolldis > 0)
                mContentView.scrollBy(0, scrolldis);
        }
    }
}
