package com.quametor;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.utils.KeyData;
import com.zenbedex.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * The secure keyboard panel shown under a safeEditText: a top bar (title, key highlight switch) over
 * the keys of one of three keyboards (letters, digits, symbols). Keys are drawn into IconTextViews and
 * found by their range on touch; each key press goes to the owner's handler as a message: what 0
 * with the character, 1 for delete, 2 when the panel closes.
 */
public class SafeView extends LinearLayout {
    static final int INPUT = 0;
    static final int DELETE = 1;
    static final int CLOSED = 2;

    static final int LETTER = 0;
    static final int DIGIT = 1;
    static final int SYMBOL = 2;

    private static final int KEY_DOWN = 0;
    private static final int KEY_UP = 1;

    private static final String KEY_DELETE = "\u0000delete";
    private static final String KEY_CAPS = "\u0000caps";
    private static final String KEY_DONE = "\u0000done";
    private static final String KEY_SWITCH = "\u0000switch";

    private static final String[][] ROWS = {
            {"qwertyuiop", "asdfghjkl", "zxcvbnm"},
            {"123", "456", "789", "0"},
            {"!@#$%^&*()", "-_=+[]{}\\|", ";:'\",.<>/?", "`~ "}};

    /** Text color of the highlight switch when off, the same for every panel. */
    static int closedTextColor = 0xFF8A8D93;
    int openTextColor = 0xFF3299FE;
    TextView toggleText;
    /** Whether a pressed key is shown highlighted. */
    boolean opened = true;

    Vector<KeyData> items = new Vector<>();
    /** The key last pressed. */
    KeyData data;
    View topView;
    View bottomView;

    private final Handler ownerHandler = new OwnerHandler(this);
    private Handler listener;
    private String[] names;
    private boolean[] ordered = {true, true, true};
    private boolean switchable = true;
    private int keyboard = LETTER;
    private boolean caps;

    public SafeView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.bg);
        names = new String[]{"ABC", "123", "#+="};
    }

    void setListener(Handler listener) {
        this.listener = listener;
    }

    void setNames(String letter, String digit, String symbol) {
        names = new String[]{letter, digit, symbol};
    }

    void setOrdered(boolean[] ordered) {
        this.ordered = ordered;
    }

    void setSwitchable(boolean switchable) {
        this.switchable = switchable;
    }

    void setKeyboard(int keyboard) {
        this.keyboard = keyboard;
    }

    void notifyListener(int what, String content) {
        if (listener != null) {
            listener.obtainMessage(what, content).sendToTarget();
        }
    }

    /** Builds the top bar and the keys of the current keyboard, replacing any shown before. */
    void build() {
        if (topView != null) {
            removeView(topView);
        }
        if (bottomView != null) {
            removeView(bottomView);
        }
        items.clear();
        data = null;
        topView = buildTopBar();
        bottomView = buildKeys();
        addView(topView);
        addView(bottomView);
    }

    /** Closes the panel: its owner hears CLOSED when a key was pressed, and the views go. */
    void close() {
        post(new CleanupRunnable(this));
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private View buildTopBar() {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(dp(12), 0, dp(12), 0);
        bar.setMinimumHeight(dp(36));
        bar.setOnClickListener(new NoopClickListener(this));
        TextView title = new TextView(getContext());
        title.setText(R.string.safe_keyboard_title);
        title.setTextColor(getResources().getColor(R.color.ifopkb_verify_keyboard_btn_txt));
        bar.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextView highlight = new TextView(getContext());
        highlight.setText(R.string.safe_keyboard_highlight);
        highlight.setTextColor(getResources().getColor(R.color.ifopkb_verify_keyboard_btn_txt));
        highlight.setOnClickListener(new OpenCloseTapListener(this));
        bar.addView(highlight);
        toggleText = new TextView(getContext());
        toggleText.setPadding(dp(8), dp(8), 0, dp(8));
        toggleText.setText(opened ? "开" : "关");
        toggleText.setTextColor(opened ? openTextColor : closedTextColor);
        toggleText.setOnClickListener(new OpenCloseClickListener(this));
        bar.addView(toggleText);
        return bar;
    }

    private View buildKeys() {
        FrameLayout keys = new FrameLayout(getContext());
        int width = getResources().getDisplayMetrics().widthPixels;
        int keyHeight = dp(46);
        String[] rows = ROWS[keyboard];
        List<String> chars = new ArrayList<>();
        for (String row : rows) {
            for (int i = 0; i < row.length(); i++) {
                chars.add(row.substring(i, i + 1));
            }
        }
        if (!ordered[keyboard]) {
            Collections.shuffle(chars);
        }
        int columns = 0;
        for (String row : rows) {
            columns = Math.max(columns, row.length());
        }
        int keyWidth = width / columns;
        int y = 0;
        int next = 0;
        for (String row : rows) {
            int x = (width - row.length() * keyWidth) / 2;
            for (int i = 0; i < row.length(); i++, x += keyWidth) {
                String ch = chars.get(next++);
                addKey(keys, caps ? ch.toUpperCase() : ch, caps ? ch.toUpperCase() : ch, null, x, y, keyWidth, keyHeight);
            }
            y += keyHeight;
        }
        List<String[]> functions = new ArrayList<>();
        if (keyboard == LETTER) {
            functions.add(new String[]{KEY_CAPS, getContext().getString(R.string.safe_keyboard_caps)});
        }
        if (switchable) {
            for (int k = 0; k < 3; k++) {
                if (k != keyboard) {
                    functions.add(new String[]{KEY_SWITCH + k, names[k]});
                }
            }
        }
        functions.add(new String[]{KEY_DELETE, getContext().getString(R.string.safe_keyboard_delete)});
        functions.add(new String[]{KEY_DONE, getContext().getString(R.string.safe_keyboard_done)});
        int functionWidth = width / functions.size();
        for (int i = 0; i < functions.size(); i++) {
            String key = functions.get(i)[0];
            addKey(keys, key, functions.get(i)[1], getResources().getDrawable(functionIcon(key)),
                    i * functionWidth, y, functionWidth, keyHeight);
        }
        keys.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    KeyData key = action == MotionEvent.ACTION_CANCEL ? null : keyAt((int) event.getX(), (int) event.getY());
                    if (key != null || action != MotionEvent.ACTION_DOWN) {
                        ownerHandler.obtainMessage(action == MotionEvent.ACTION_DOWN ? KEY_DOWN : KEY_UP, key).sendToTarget();
                    }
                }
                return true;
            }
        });
        return keys;
    }

    private int functionIcon(String key) {
        if (key.equals(KEY_CAPS)) {
            return caps ? R.drawable.chosencapslock_1 : R.drawable.capslock_1;
        } else if (key.equals(KEY_DELETE)) {
            return R.drawable.delete_1;
        } else if (key.equals(KEY_DONE)) {
            return R.drawable.enter_1;
        } else if (key.endsWith(String.valueOf(LETTER))) {
            return R.drawable.charactor_5;
        } else if (key.endsWith(String.valueOf(DIGIT))) {
            return R.drawable.number_5;
        }
        return R.drawable.sign_5;
    }

    private Drawable keyBackground(boolean pressed) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(pressed ? 0xFFC9CED6 : 0xFFFFFFFF);
        drawable.setStroke(1, 0xFFD1D5DB);
        return drawable;
    }

    private void addKey(FrameLayout keys, String content, String label, Drawable icon, int x, int y, int w, int h) {
        KeyData key = new KeyData();
        key.m_sContent = content;
        key.m_oRange = new Rect(x, y, x + w, y + h);
        key.m_oSafeKey = new IconTextView(getContext());
        key.m_oSafeKey.setTag(label);
        key.m_oSafeKey.drawIconAndCenteredText(w, h, label, icon != null ? icon : keyBackground(false), 0, 0xFF222222);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        params.leftMargin = x;
        params.topMargin = y;
        keys.addView(key.m_oSafeKey, params);
        items.add(key);
    }

    KeyData keyAt(int x, int y) {
        for (KeyData key : items) {
            if (key.m_oRange.contains(x, y)) {
                return key;
            }
        }
        return null;
    }

    /**
     * KEY_DOWN marks the key pressed (highlighted when the switch is on); KEY_UP acts on it. A release
     * off that key, outside every key or cancelled only clears the highlight.
     */
    void handleKeyboardMessage(Message msg) {
        KeyData key = (KeyData) msg.obj;
        boolean character = key != null && !key.m_sContent.startsWith("\u0000");
        if (msg.what == KEY_DOWN) {
            data = key;
            if (opened && character) {
                key.m_oSafeKey.drawIconAndTextToView((String) key.m_oSafeKey.getTag(), keyBackground(true), 0, 0xFF222222);
            }
            return;
        }
        if (key == null || key != data) {
            if (data != null && !data.m_sContent.startsWith("\u0000")) {
                data.m_oSafeKey.drawIconAndTextToView((String) data.m_oSafeKey.getTag(), keyBackground(false), 0, 0xFF222222);
            }
            return;
        }
        if (character) {
            key.m_oSafeKey.drawIconAndTextToView((String) key.m_oSafeKey.getTag(), keyBackground(false), 0, 0xFF222222);
            notifyListener(INPUT, key.m_sContent);
        } else if (key.m_sContent.equals(KEY_DELETE)) {
            notifyListener(DELETE, null);
        } else if (key.m_sContent.equals(KEY_DONE)) {
            close();
        } else if (key.m_sContent.equals(KEY_CAPS)) {
            caps = !caps;
            build();
        } else {
            keyboard = key.m_sContent.charAt(key.m_sContent.length() - 1) - '0';
            build();
        }
    }
}
