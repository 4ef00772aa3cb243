package com.quametor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.PopupWindow;

import cn.belnorex.safeedit.SafeEditHelper;

import com.microsoft.Encrypt;
import com.microsoft.decodeSoftKeyBoardRule;
import com.utils.KeyData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class SafeEditTextTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private safeEditText field() throws Exception {
        Files.copy(new File("src/main/assets/data_dev.ini").toPath(),
                new File(activity.getFilesDir(), "data_dev.ini").toPath(), StandardCopyOption.REPLACE_EXISTING);
        safeEditText field = new safeEditText(activity);
        activity.setContentView(field);
        Encrypt.setIniName("data_dev.ini");
        SafeEditHelper.INSTANCE.setup(activity, field);
        field.showKeyboard();
        return field;
    }

    private SafeView keyboard() {
        PopupWindow popup = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        return popup.isShowing() ? (SafeView) popup.getContentView() : null;
    }

    private static void tap(SafeView view, String content) {
        for (KeyData key : view.items) {
            if (key.m_sContent.equals(content)) {
                long now = SystemClock.uptimeMillis();
                for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                    view.bottomView.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                            key.m_oRange.exactCenterX(), key.m_oRange.exactCenterY(), 0));
                }
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no key " + content);
    }

    @Test
    public void keysTypeIntoTheFieldAndItsCodesDecodeByTheRule() throws Exception {
        safeEditText field = field();
        SafeView view = keyboard();
        tap(view, "7");
        tap(view, "4");
        tap(view, "\u0000delete");
        tap(view, "\u0000switch0");
        tap(view, "q");
        assertEquals("7q", field.getText().toString());

        decodeSoftKeyBoardRule rule = new decodeSoftKeyBoardRule();
        rule.setKeys(Encrypt.getKeys());
        rule.initRules(Encrypt.getRule());
        assertEquals("7q", rule.decodeByRule(field.getEncryptStr()));

        tap(keyboard(), "\u0000done");
        assertNull(keyboard());
    }

    @Test
    public void inputStopsAtMaxLengthAndOutsideClearsDropTheCodes() throws Exception {
        safeEditText field = field();
        field.setTextMaxLen(2);
        SafeView view = keyboard();
        tap(view, "1");
        tap(view, "2");
        tap(view, "3");
        assertEquals("12", field.getText().toString());
        assertEquals(8, field.getEncryptStr().length());

        field.getText().clear();
        assertEquals("", field.getEncryptStr());
        field.setText("55");
        assertEquals(8, field.getEncryptStr().length());
        field.clearInput();
        assertEquals("", field.getEncryptStr());
        assertEquals(0, field.getText().length());

        field.setShowInputTextFlag(false);
        tap(view, "9");
        assertEquals("*", field.getText().toString());
        assertEquals(Encrypt.getMapping(1, "9"), field.getEncryptStr());
    }
}
