package com.quametor;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.microsoft.Encrypt;
import com.utils.safeHandle;
import com.utils.serviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A text field typed only through the secure keyboard (SafeView) in a popup at the bottom of the
 * window; the system keyboard never opens. Each character is also kept as its code under the SDK's
 * keyboard rule (Encrypt.getMapping, by its 1-based place in its group of ten), and getEncryptStr()
 * gives those codes for RSA encryption.
 */
public class safeEditText extends ClearableEditText {
    private final Handler handler = new SafeHandler(this);
    private final List<String> codes = new ArrayList<>();
    private SafeView keyboard;
    private PopupWindow popup;
    private boolean fromKeyboard;

    private boolean overSeasCall;
    private boolean encrypt = true;
    private boolean vibrate;
    private boolean switchable = true;
    private String[] names;
    private boolean[] ordered = {true, true, true};
    private int maxLength = Integer.MAX_VALUE;
    private boolean showInputText = true;
    private int defaultKeyboard = SafeView.LETTER;

    public safeEditText(Context context) {
        super(context);
        init();
    }

    public safeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public safeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setShowSoftInputOnFocus(false);
        setListener(new SafeClearListener(this));
        super.setOnTouchListener(new SafeTouchListener(this));
    }

    /** Overseas mode of the SDK, passed to it when the field loads the rules. */
    public void setOverSeasCall(boolean overSeasCall) {
        this.overSeasCall = overSeasCall;
    }

    /**
     * Loads the SDK's rules for this field: masked makes the field hide its text itself, encrypt keeps
     * each character's rule code (else the character itself), iniName names the SDK's data file in
     * the files directory (empty: Encrypt.getIniName(), else data1.ini), vibrate gives key feedback.
     */
    public void a(boolean masked, boolean encrypt, String iniName, boolean vibrate) {
        this.encrypt = encrypt;
        this.vibrate = vibrate;
        if (masked) {
            setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        if (!safeHandle.getLoadLibraryState()) {
            safeHandle.setIsLoadLibraryState(Encrypt.initialize(""));
        }
        serviceUtils.copyIni(getContext());
        String name = TextUtils.isEmpty(iniName) ? Encrypt.getIniName() : iniName;
        if (TextUtils.isEmpty(name)) {
            name = "data1.ini";
        }
        String path = getContext().getFilesDir().getAbsolutePath() + "/" + name;
        if (overSeasCall) {
            Encrypt.setOverSeasCall(1);
        }
        Encrypt.initEncrypt(path);
        Encrypt.initDefaultRules(path);
    }

    /** Keyboard mode: 1 offers all three keyboards with switch keys, any other only the default one. */
    public void a(int mode) {
        this.switchable = mode == 1;
    }

    /** Names of the letter, digit and symbol keyboards on their switch keys. */
    public void a(String letter, String digit, String symbol) {
        this.names = new String[]{letter, digit, symbol};
    }

    public void setTextMaxLen(int maxLength) {
        this.maxLength = maxLength;
    }

    /** For the letter, digit and symbol keyboards: true keeps keys in order, false shuffles them. */
    public void setIsOrdered(boolean[] ordered) {
        this.ordered = ordered;
    }

    /** True shows the typed characters in the field; false shows one '*' for each. */
    public void setShowInputTextFlag(boolean showInputText) {
        this.showInputText = showInputText;
    }

    /** The keyboard shown first: 1 letters, 2 digits, 3 symbols. */
    public void setDefaultKeyboard(int keyboard) {
        if (keyboard >= 1 && keyboard <= 3) {
            this.defaultKeyboard = keyboard - 1;
        }
    }

    /** The rule codes of the text, in order. */
    public String getEncryptStr() {
        return TextUtils.join("", codes);
    }

    public void clearInput() {
        setText("");
        codes.clear();
    }

    public void showKeyboard() {
        if (popup != null && popup.isShowing()) {
            return;
        }
        keyboard = new SafeView(getContext());
        keyboard.setListener(handler);
        if (names != null) {
            keyboard.setNames(names[0], names[1], names[2]);
        }
        keyboard.setOrdered(ordered);
        keyboard.setSwitchable(switchable);
        keyboard.setKeyboard(defaultKeyboard);
        keyboard.build();
        popup = new PopupWindow(keyboard, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
    }

    public void hideKeyboard() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        if (keyboard != null) {
            keyboard.close();
            keyboard = null;
        }
    }

    private String code(int index, String character) {
        return encrypt ? Encrypt.getMapping(index % 10 + 1, character) : character;
    }

    void handleKeyboardMessage(Message msg) {
        if (msg.what == SafeView.CLOSED) {
            hideKeyboard();
            return;
        }
        if (vibrate) {
            performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
        }
        fromKeyboard = true;
        if (msg.what == SafeView.INPUT && codes.size() < maxLength) {
            String character = (String) msg.obj;
            codes.add(code(codes.size(), character));
            append(showInputText ? character : "*");
        } else if (msg.what == SafeView.DELETE && length() > 0) {
            codes.remove(codes.size() - 1);
            getText().delete(length() - 1, length());
        }
        fromKeyboard = false;
        setSelection(length());
    }

    /** Text set from outside (setText, clear) gives the codes anew. */
    @Override
    public void onInputChanged(EditText editText, String s) {
        super.onInputChanged(editText, s);
        // codes is still null while ClearableEditText's constructor sets a text from XML
        if (!fromKeyboard && codes != null) {
            codes.clear();
            for (int i = 0; i < s.length(); i++) {
                codes.add(code(i, s.substring(i, i + 1)));
            }
        }
    }

    void onInputCleared() {
        codes.clear();
    }

    void onInputTouched() {
        requestFocus();
        showKeyboard();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        super.onFocusChange(v, hasFocus);
        if (!hasFocus) {
            hideKeyboard();
        }
    }
}
