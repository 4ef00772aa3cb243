package com.zenbedex.widget.keyboard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import android.content.Intent;

import com.zenbedex.AppLogin;
import com.zenbedex.OpenScreens;
import com.zenbedex.R;
import com.zenbedex.StandInBackend;
import com.zenbedex.ui.personal.setting.SettingAboutActivity;
import com.zenbedex.ui.trade.HasAccountActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StandInServer;

/** A finger on the order screen's price field brings up the number keyboard. */
@RunWith(RobolectricTestRunner.class)
public class OrderFieldKeyboardTest {

    @Rule
    public final StandInBackend backend = new StandInBackend(StandInServer.DEFAULT_PORT); // the port the app names, as services made by earlier tests keep it

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void theOrderPriceFieldOpensTheKeyboard() throws Exception {
        AppLogin.out(); // as a guest: an earlier test's login, stale on this test's server, would end in "login has expired"
        // the extras of the route stocktrade?marketcode=hk&stockcode=00700&stockname=HARBOUR
        HasAccountActivity trade = screens.open(HasAccountActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HasAccountActivity.class).putExtra("marketcode", "hk").putExtra("stockcode", "00700").putExtra("stockname", "HARBOUR"));
        AppLogin.fingerTap(trade.findViewById(R.id.list_price).findViewById(R.id.value));

        try {
            assertTrue(AppLogin.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.keyboard) instanceof SuperKeyboard));
        } finally {
            KeyboardManager.INSTANCE.finishKeyboardConnection();
        }
    }

    @Test
    public void theKeyboardStillClosesAfterAnEarlierScreenIsDestroyed() throws Exception {
        AppLogin.out();
        ActivityController<SettingAboutActivity> earlier = Robolectric.buildActivity(SettingAboutActivity.class).setup();
        HasAccountActivity trade = screens.open(HasAccountActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HasAccountActivity.class).putExtra("marketcode", "hk").putExtra("stockcode", "00700").putExtra("stockname", "HARBOUR"));
        AppLogin.fingerTap(trade.findViewById(R.id.list_price).findViewById(R.id.value));
        assertTrue(AppLogin.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.keyboard) instanceof SuperKeyboard));
        Dialog keyboard = ShadowDialog.getLatestDialog();
        // the screen underneath goes while the keyboard is up on the order screen
        earlier.pause().stop().destroy();

        try {
            // the order screen's stock search takes the focus, which closes the number keyboard
            AppLogin.fingerTap(trade.findViewById(R.id.search_et_input));
            assertFalse(keyboard.isShowing());
        } finally {
            keyboard.dismiss();
            KeyboardManager.INSTANCE.finishKeyboardConnection();
        }
    }
}
