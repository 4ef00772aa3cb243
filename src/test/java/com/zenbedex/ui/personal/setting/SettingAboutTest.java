package com.zenbedex.ui.personal.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenbedex.AppLogin;
import com.zenbedex.OpenScreens;
import com.zenbedex.R;
import com.zenbedex.ui.protocol.ProtocolSignActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** About: a tap on its agreements row opens the signing screen of the login agreements, the first one titled. */
@RunWith(RobolectricTestRunner.class)
public class SettingAboutTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    /** A finger on the centre of the view, as the window gets it: a row of no height takes no tap. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theAgreementsRowOpensTheSigningOfTheLoginAgreements() {
        SettingAboutActivity about = screens.open(SettingAboutActivity.class);
        tap(about.findViewById(R.id.settlement_layout));

        Intent started = AppLogin.next(about);
        assertEquals(ProtocolSignActivity.class.getName(), started.getComponent().getClassName());
        ProtocolSignActivity signing = screens.open(ProtocolSignActivity.class, started);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(signing.getString(R.string.login_agreement_statement),
                ((TextView) signing.findViewById(R.id.center_title)).getText().toString());
        assertEquals(signing.getString(R.string.trade_protocol_read_next),
                ((Button) signing.findViewById(R.id.btn_protocol_sign)).getText().toString());
    }
}
