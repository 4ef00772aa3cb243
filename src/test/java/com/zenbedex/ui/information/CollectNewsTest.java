package com.zenbedex.ui.information;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbedex.OpenScreens;
import com.zenbedex.StandInBackend;
import com.zenbedex.R;
import com.zenbedex.http.model.information.CollectInfoQueryReq;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.ui.market.InfoListDetailActivity;
import com.zenbedex.ui.personal.account.LoginRegisterActivity2;
import com.zenbedex.ui.personal.account.LoginVerifyActivity;
import com.zenbedex.ui.personal.login.LoginFlow;

import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A logged-in user opens a news article with no web page, collects it, and finds it among the collected articles. */
@RunWith(RobolectricTestRunner.class)
public class CollectNewsTest {

    @Rule
    public final StandInBackend backend = new StandInBackend(0);

    @Rule
    public final OpenScreens screens = new OpenScreens();

    /** The requests run on their own threads, as in the app: the main thread is run while they answer. */
    private static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            if (done.getAsBoolean()) return true;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void aCollectedArticleIsListedAmongTheCollected() throws Exception {
        // a device has an id; Robolectric's has none
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        LoginFlow.startLogin(RuntimeEnvironment.getApplication(), false, null, true);
        LoginRegisterActivity2 login = screens.open(LoginRegisterActivity2.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.sket_login_user_name)).setText("85261234567");
        ((EditText) login.findViewById(R.id.sket_login_password)).setText("Test1234");
        login.findViewById(R.id.btn_login).performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                || (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        LoginVerifyActivity sms = screens.open(LoginVerifyActivity.class, next[0]);
        ((EditText) sms.findViewById(R.id.sket_login_verify_value)).setText("123456");
        sms.findViewById(R.id.btn_verify_confirm).performClick();
        // an earlier test's login may stand still: the new one ends with its "logged in" dialog
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Last login")) && UserAccountManager.isTradeLoggedIn());

        // the watchlist news list opens an article without a web page this way
        CollectedInfoActivity empty = screens.open(CollectedInfoActivity.class);
        InfoListDetailActivity.startFromCollect(empty, "9001", "Stand-in Wire", "", "Harbour Tech", "hk", "00700", null,
                new CollectInfoQueryReq("0", "9001", "optional"), "News");
        InfoListDetailActivity detail = screens.open(InfoListDetailActivity.class, shadowOf(empty).getNextStartedActivity());
        TextView content = detail.findViewById(com.syvotec.ocrdemo.R.id.content), collect = detail.findViewById(R.id.local_right);
        assertTrue(await(() -> content.getText().toString().equals("Quarterly revenue rose 11% on games and ads.") && collect.hasOnClickListeners()));
        collect.performClick();
        assertTrue(await(() -> shadowOf(collect.getCompoundDrawables()[2]).getCreatedFromResId() == R.drawable.btn_collect_highlight));

        CollectedInfoActivity list = screens.open(CollectedInfoActivity.class);
        assertTrue(await(() -> shows(list.findViewById(R.id.recycler_view), "Harbour Tech results beat forecasts")));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
