package com.zenbedex.ui.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.zenbedex.R;
import com.zenbedex.StandInBackend;
import com.zenbedex.middleware.http.wrapper.UserApi;
import com.zenbedex.middleware.manager.PortfolioManager;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.ui.FragmentMainActivity;
import com.zenbedex.ui.personal.PortfolioRecommendSettingActivity;
import com.zenbedex.ui.personal.account.LoginRegisterActivity2;
import com.zenbedex.ui.personal.account.LoginVerifyActivity;
import com.zenbedex.ui.personal.login.LoginFlow;
import com.zenbedex.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The watchlist jobs of a logged-in user: the tab brings the server's watchlist, and the recommendation switch is kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class LoggedInWatchlistTest {

    @Rule
    public final StandInBackend backend = new StandInBackend(0);

    @Rule
    public final OpenScreens screens = new OpenScreens();

    private void logIn() throws Exception {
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
                && String.join(" ", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())).contains("Last login")));
        assertTrue(UserAccountManager.isTradeLoggedIn());
    }

    @After
    public void restore() throws Exception {
        // log out, so that the tests after these begin as a guest
        UserApi.logout().subscribe((resp, error) -> { });
        await(() -> !UserAccountManager.isTradeLoggedIn());
        PortfolioManager.getInstance().clear();
        PortfolioManager.getInstance().setPluginStatus(1);
    }

    @Test
    public void theWatchlistTabShowsTheServersWatchlistAndTheUsIndices() throws Exception {
        logIn();
        FragmentMainActivity main = screens.open(FragmentMainActivity.class, new Intent().putExtra("tab", "portfoliotab"));
        View root = main.getWindow().getDecorView();
        assertTrue(await(() -> texts(root).containsAll(List.of("PACIFIC BANK", "GAOYUAN DISTILLERY", "TECH 100 TRACKER"))));
        List<String> marks = new ArrayList<>();
        PortfolioManager.getInstance().getAllStocks().forEach(bean -> marks.add(bean.getStockMark()));
        assertEquals(List.of("hk00700", "hk00005", "usAAPX", "sh600519"), marks);
    }

    @Test
    public void theRecommendationSwitchIsKeptByTheServer() throws Exception {
        logIn();
        Intent fromSettings = new Intent().putExtra("checked", false);
        PortfolioRecommendSettingActivity setting = screens.open(PortfolioRecommendSettingActivity.class, fromSettings);
        assertTrue(texts(setting.getWindow().getDecorView()).contains(setting.getString(R.string.watch_recommend_setting_label)));
        SwitchButton off = setting.findViewById(R.id.switch_button);
        // the server's answer (off) comes first
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertFalse(off.isChecked());
        off.performClick();
        SwitchButton again = screens.open(PortfolioRecommendSettingActivity.class, fromSettings).findViewById(R.id.switch_button);
        assertTrue(await(again::isChecked));
        assertTrue(PortfolioManager.getInstance().isPluginActive());
    }

    static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            if (done.getAsBoolean()) return true;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return false;
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) return texts;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
