package com.zenbedex.ui.remind;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zenbedex.AppLogin;
import com.zenbedex.OpenScreens;
import com.zenbedex.R;
import com.zenbedex.StandInBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StandInServer;

/** A price reminder saved on the reminder screen shows back when the screen opens again. */
@RunWith(RobolectricTestRunner.class)
public class StockRemindTest {

    @Rule
    public final StandInBackend backend = new StandInBackend(StandInServer.DEFAULT_PORT); // the port the app names, as services made by earlier tests keep it

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void aSavedReminderIsReadBack() throws Exception {
        AppLogin.logIn(screens);

        // as the stock page's reminder flag opens it (RemindHelper.openRemindSetting)
        StockRemindActivity remind = screens.open(StockRemindActivity.class, StockRemindActivity.Companion.createIntent(
                RuntimeEnvironment.getApplication(), "hk", "00700", "010101", "Harbour Tech Holdings", null));
        assertTrue(AppLogin.await(() -> remind.findViewById(R.id.ke_edit) != null));
        ((EditText) remind.findViewById(R.id.ke_edit)).setText("400"); // price rises to
        remind.findViewById(R.id.tv_save).performClick();
        assertTrue(AppLogin.await(remind::isFinishing));

        StockRemindActivity again = screens.open(StockRemindActivity.class, StockRemindActivity.Companion.createIntent(
                RuntimeEnvironment.getApplication(), "hk", "00700", "010101", "Harbour Tech Holdings", null));
        assertTrue(AppLogin.await(() -> again.findViewById(R.id.ke_edit) != null
                && "400".equals(((EditText) again.findViewById(R.id.ke_edit)).getText().toString())));
        assertTrue(AppLogin.shows(again.getWindow().getDecorView(), "Harbour Tech Holdings"));
    }
}
