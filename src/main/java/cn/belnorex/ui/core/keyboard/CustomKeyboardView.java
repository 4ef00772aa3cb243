/*
 * A KeyboardView that types directly into a bound view through that view's own InputConnection,
 * without an input method service. Every constructor loads the keyboard XML named by an attribute,
 * with a number keyboard as the default. It also turns off key previews and installs
 * KeyboardActionHandler. In onKey, an optional interceptor may swallow a key first. Delete, done
 * and cancel get special handling, and other non-negative codes go to sendCharacter. While no view
 * is bound, getCurrentInputConnection returns a NullInputConnection that ignores every call, so
 * keys are dropped without error.
 */
package cn.belnorex.ui.core.keyboard;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;

import cn.belnorex.ui.core.R;

/**
 * 自定义键盘。
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class CustomKeyboardView extends KeyboardView {

    // Kept only for getBindView; edits go through boundInputConnection.
    private View bindView;
    // Opened on each setBindView call; null when nothing is bound or the view offers no
    // connection.
    private InputConnection boundInputConnection;
    // Created in initKeyboard and never reassigned, so this fallback is non-null after
    // construction.
    private InputConnection nullInputConnection;
    private OnKeyboardCancelListener keyboardCancelListener;
    private KeyInterceptor interceptor;

    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initKeyboard(context, attrs);
    }

    /**
     * 获取当前 View 绑定的 view，可能为 null。
     *
     * @return 绑定的 view，可能为 null。
     */
    public View getBindView() {
        return bindView;
    }

    /**
     * Binds the keyboard to a view such as an EditText: keys then go through the connection it
     * opens. Null unbinds it.
     */
    public void setBindView(View view) {
        bindView = view;
        // A fresh default EditorInfo is passed each time. View's default onCreateInputConnection
        // returns null for views that do not edit text, and then the null connection stays in use.
        boundInputConnection = view == null ? null : view.onCreateInputConnection(new EditorInfo());
    }

    // Never returns null once constructed, which is why the key paths call into the result
    // directly.
    protected InputConnection getCurrentInputConnection() {
        return boundInputConnection == null
                ? nullInputConnection
                : boundInputConnection;
    }

    public void setInterceptor(KeyInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public void setOnKeyboardCancelListener(OnKeyboardCancelListener listener) {
        this.keyboardCancelListener = listener;
    }

    private void initKeyboard(Context context, AttributeSet attrs) {
        int resId;
        // Reads uiCoreDefaultKeyboard and recycles the array; the Keyboard constructor then parses
        // that XML resource into keys.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomKeyboardView);
        resId = typedArray.getResourceId(
                R.styleable.CustomKeyboardView_uiCoreDefaultKeyboard,
                R.xml.ui_core_keyboard_number
        );
        typedArray.recycle();

        final Keyboard keyboard = new Keyboard(getContext(), resId);

        setKeyboard(keyboard);
        // No popup preview appears above pressed keys.
        setPreviewEnabled(false);
        setOnKeyboardActionListener(new KeyboardActionHandler());

        nullInputConnection = new NullInputConnection();
    }

    public CustomKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initKeyboard(context, attrs);
    }

    @TargetApi(21)
    public CustomKeyboardView(Context context,
            AttributeSet attrs,
            int defStyle,
            int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initKeyboard(context, attrs);
    }

    // Sends a down and an up event with the same down time, as a physical keystroke would, and
    // gives the up event a fresh event time. The soft-keyboard and keep-touch-mode flags mark the
    // events as coming from an on-screen keyboard and keep the target in touch mode.
    protected void sendKeyCode(int code) {
        InputConnection ic = getCurrentInputConnection();
        long now = SystemClock.uptimeMillis();
        ic.sendKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN,
                code, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
        ic.sendKeyEvent(new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP,
                code, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
    }

    // Newline and digits go as key events, so the target's key handling sees them. Any other
    // character is committed as text, with the cursor placed after it.
    protected void sendCharacter(char character) {
        if (character == '\n') {
            sendKeyCode(KeyEvent.KEYCODE_ENTER);
        } else if (character >= '0' && character <= '9') {
            // Digit key codes are consecutive: '7' gives 7 + KEYCODE_0 (7) = 14, which is
            // KEYCODE_7.
            sendKeyCode(character - '0' + KeyEvent.KEYCODE_0);
        } else {
            InputConnection ic = getCurrentInputConnection();
            if (ic != null) {
                ic.commitText(String.valueOf(character), 1);
            }
        }
    }

    protected class KeyboardActionHandler implements OnKeyboardActionListener {

        /**
         * One default request, reused for every delete press and used only to read the selection
         * bounds.
         */
        private ExtractedTextRequest request = new ExtractedTextRequest();

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // The interceptor sees every code first, including delete, done and cancel; returning
            // true drops the key entirely.
            if (interceptor != null && interceptor.shouldIntercept(primaryCode)) return;
            switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                InputConnection ic = getCurrentInputConnection();
                // A non-empty selection, for example start 2 and end 5, is replaced by committing
                // an empty string; otherwise one character before the cursor is deleted. A null
                // result, which the null connection always returns, makes delete do nothing.
                ExtractedText extractedText = ic.getExtractedText(request, 0);
                if (extractedText != null) {
                    int selected = extractedText.selectionEnd - extractedText.selectionStart;
                    if (selected > 0) {
                        ic.commitText("", 1);
                    } else {
                        ic.deleteSurroundingText(1, 0);
                    }
                }
                break;
            case Keyboard.KEYCODE_DONE:
                // Done is sent as an Enter keystroke, not as an editor action.
                sendKeyCode(KeyEvent.KEYCODE_ENTER);
                break;
            case Keyboard.KEYCODE_CANCEL:
                // Cancel changes no text; it only notifies the listener, if one is set.
                if (keyboardCancelListener != null) {
                    keyboardCancelListener.onCancel();
                }
                break;
            default:
                // Other negative codes, such as the framework's shift or mode-change keys, are
                // ignored; each non-negative code is treated as a character.
                if (primaryCode >= 0) {
                    sendCharacter((char) primaryCode);
                }
                break;
            }
        }

        /**
         * This and the remaining callbacks do nothing, so swipes, and keys defined with output
         * text instead of a code, produce no input.
         */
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
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    }

    // Used while nothing is bound. Every method does nothing and returns false, 0 or null, so
    // sends and commits report failure and queries report no text.
    protected static class NullInputConnection implements InputConnection {

        @Override
        public boolean beginBatchEdit() {
            return false;
        }

        @Override
        public boolean clearMetaKeyStates(int states) {
            return false;
        }

        @Override
        public void closeConnection() {
        }

        @Override
        public boolean commitCompletion(CompletionInfo text) {
            return false;
        }

        @Override
        public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
            return false;
        }

        @Override
        public boolean commitCorrection(CorrectionInfo correctionInfo) {
            return false;
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            return false;
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            return false;
        }

        @Override
        public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
            return false;
        }

        @Override
        public boolean endBatchEdit() {
            return false;
        }

        @Override
        public boolean finishComposingText() {
            return false;
        }

        @Override
        public int getCursorCapsMode(int reqModes) {
            return 0;
        }

        @Override
        public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
            // Returning null here is what makes the delete key do nothing while no view is bound.
            return null;
        }

        @Override
        public Handler getHandler() {
            return null;
        }

        @Override
        public CharSequence getSelectedText(int flags) {
            return null;
        }

        @Override
        public CharSequence getTextAfterCursor(int n, int flags) {
            return null;
        }

        @Override
        public CharSequence getTextBeforeCursor(int n, int flags) {
            return null;
        }

        @Override
        public boolean performContextMenuAction(int id) {
            return false;
        }

        @Override
        public boolean performEditorAction(int editorAction) {
            return false;
        }

        @Override
        public boolean performPrivateCommand(String action, Bundle data) {
            return false;
        }

        @Override
        public boolean reportFullscreenMode(boolean enabled) {
            return false;
        }

        @Override
        public boolean requestCursorUpdates(int cursorUpdateMode) {
            return false;
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            return false;
        }

        @Override
        public boolean setComposingRegion(int start, int end) {
            return false;
        }

        @Override
        public boolean setComposingText(CharSequence text, int newCursorPosition) {
            return false;
        }

        @Override
        public boolean setSelection(int start, int end) {
            return false;
        }
    }

    public interface OnKeyboardCancelListener {
        /**
         * 键盘取消时的回调。
         */
        void onCancel();
    }

    /**
     * 点击键盘时拦截用的，返回 true 时不再处理该按键。
     */
    public interface KeyInterceptor {
        boolean shouldIntercept(int code);
    }

}
