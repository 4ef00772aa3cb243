package com.quametor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.utils.KeyData;
import com.zenbedex.OpenScreens;
import com.zenbedex.R;
import com.zenbedex.ui.personal.account.LoginRegisterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The security keyboard as the login screen sets up its password field. */
@RunWith(RobolectricTestRunner.class)
public class SafeEditTextTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    /** The login screen's password field, touched as a finger does, which opens its keyboard. */
    private safeEditText passwordField() {
        LoginRegisterActivity login = screens.open(LoginRegisterActivity.class);
        safeEditText field = login.findViewById(R.id.sket_login_password);
        touch(field, field.getWidth() / 2f, field.getHeight() / 2f);
        return field;
    }

    private static void touch(View view, float x, float y) {
        touch(view, x, y, x, y);
    }

    /** A finger put down at x, y and lifted at upX, upY. */
    private static void touch(View view, float x, float y, float upX, float upY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, upX, upY, 0));
        ShadowLooper.idleMainLooper();
    }

    private static SafeView keyboard() {
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? (SafeView) popup.getContentView() : null;
    }

    private static void tap(SafeView view, String content) {
        for (KeyData key : view.items) {
            if (key.m_sContent.equals(content)) {
                touch(view.bottomView, key.m_oRange.exactCenterX(), key.m_oRange.exactCenterY());
                return;
            }
        }
        throw new AssertionError("no key " + content);
    }

    @Test
    public void keysTypedOnTheLoginPasswordKeyboardShowInTheField() {
        safeEditText field = passwordField();
        SafeView view = keyboard();
        tap(view, "7");
        tap(view, "4");
        tap(view, "\u0000delete");
        tap(view, "\u0000switch0");
        tap(keyboard(), "q");
        assertEquals("7q", field.getText().toString());

        tap(keyboard(), "\u0000done");
        assertNull(keyboard());
    }

    @Test
    public void inputStopsAtMaxLengthClearDropsTheCodesAndHiddenInputShowsStars() {
        safeEditText field = passwordField();
        field.setTextMaxLen(2);
        SafeView view = keyboard();
        tap(view, "1");
        tap(view, "2");
        tap(view, "3");
        assertEquals("12", field.getText().toString());
        assertFalse(field.getEncryptStr().isEmpty());

        field.clearInput();
        assertEquals(0, field.getText().length());
        assertEquals("", field.getEncryptStr());

        field.setShowInputTextFlag(false);
        tap(view, "9");
        assertEquals("*", field.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the key's highlight is read from its pixels
    public void aKeyLeftBesideTheLastRowTypesNothingAndLosesItsHighlight() {
        safeEditText field = passwordField();
        SafeView view = keyboard();
        KeyData first = view.items.get(0);
        KeyData lastRow = view.items.get(9); // the digit keyboard's last row holds one key
        float gapX = lastRow.m_oRange.left / 2f;
        float gapY = lastRow.m_oRange.exactCenterY();
        touch(view.bottomView, gapX, gapY);
        touch(view.bottomView, first.m_oRange.exactCenterX(), first.m_oRange.exactCenterY(), gapX, gapY);

        assertEquals("", field.getText().toString());
        Bitmap shown = Bitmap.createBitmap(first.m_oRange.width(), first.m_oRange.height(), Bitmap.Config.ARGB_8888);
        first.m_oSafeKey.draw(new Canvas(shown));
        assertEquals(0xFFFFFFFF, shown.getPixel(3, 3));
    }
}
