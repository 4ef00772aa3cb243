/*
 * Tests the watchlist tab of a logged-in user against the backend rule. It checks the stocks the
 * tab shows and the order the manager holds, the page announcement posted on RxBus when the pager
 * changes page, and that a destroyed page stops asking its tab index provider. It also checks the
 * recommendation switch kept by the server and the card that switch controls, and that a failed
 * market close notice request leaves no error unhandled. logIn gives the device an id before
 * logging in, and restore logs out and empties the portfolio manager. texts gathers the visible
 * text of a view tree for the checks.
 */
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenbedex.AppLogin;
import com.zenbedex.OpenScreens;
import com.zenbedex.R;
import com.zenbedex.StandInBackend;
import com.zenbedex.base.network.RxBus;
import com.zenbedex.http.model.serverconfig.AppApData;
import com.zenbedex.middleware.http.HttpManager;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.middleware.http.config.AppUrlManager;
import com.zenbedex.middleware.http.wrapper.UserApi;
import com.zenbedex.middleware.manager.PortfolioManager;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.ui.FragmentMainActivity;
import com.zenbedex.ui.personal.PortfolioRecommendSettingActivity;
import com.zenbedex.ui.portfolio.model.IndexModel;
import com.zenbedex.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

/** The watchlist jobs of a logged-in user: the tab brings the server's watchlist, and the recommendation switch is kept by the server and decides the card. */
@RunWith(RobolectricTestRunner.class)
public class LoggedInWatchlistTest {

    @Rule
    public final StandInBackend backend = new StandInBackend(0);

    @Rule
    public final OpenScreens screens = new OpenScreens();

    private void logIn() throws Exception {
        // a device has an id; Robolectric's has none
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        AppLogin.logIn(screens);
    }

    @After
    public void restore() throws Exception {
        // log out, so that the tests after these begin as a guest
        UserApi.logout().subscribe((resp, error) -> { });
        // The result of logout is ignored; waiting for isTradeLoggedIn to turn false is what
        // ensures the logout took effect before the manager is reset.
        AppLogin.await(() -> !UserAccountManager.isTradeLoggedIn());
        PortfolioManager.getInstance().clear();
        // The plugin status is set back to 1 because the switch test turns the recommendation
        // plugin on and off.
        PortfolioManager.getInstance().setPluginStatus(1);
    }

    @Test
    public void theWatchlistTabShowsTheServersWatchlistAndTheUsIndices() throws Exception {
        logIn();
        FragmentMainActivity main = screens.open(FragmentMainActivity.class, new Intent().putExtra("tab", "portfoliotab"));
        View root = main.getWindow().getDecorView();
        // All three names must be visible together, and they arrive only after the watchlist is
        // fetched following login, hence the wait.
        assertTrue(AppLogin.await(() -> texts(root).containsAll(List.of("PACIFIC BANK", "GAOYUAN DISTILLERY", "TECH 100 TRACKER"))));
        List<String> marks = new ArrayList<>();
        PortfolioManager.getInstance().getAllStocks().forEach(bean -> marks.add(bean.getStockMark()));
        // Marks join the market and the code, as in hk00700, and the exact order is asserted, not
        // just which stocks are present.
        assertEquals(List.of("hk00700", "hk00005", "usAAPX", "sh600519"), marks);
    }

    @Test
    public void choosingAWatchlistPageAnnouncesThatPage() throws Exception {
        logIn();
        FragmentMainActivity main = screens.open(FragmentMainActivity.class, new Intent().putExtra("tab", "portfoliotab"));
        ViewPager pager = main.findViewById(R.id.stockListViewPager);
        // The pager needs more than one page, so that moving to the last one is a real page
        // change.
        assertTrue(AppLogin.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1));
        PortfolioFragment fragment = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // If several PortfolioFragments exist, the last one in the list is kept.
            if (f instanceof PortfolioFragment) fragment = (PortfolioFragment) f;
        }
        List<Integer> announced = new ArrayList<>();
        // Each IndexModel posted on the bus is recorded by its count while this subscription
        // lives.
        Disposable seen = RxBus.getInstance().observe(IndexModel.class).subscribe(m -> announced.add(m.getCount()));
        try {
            // The subscription is disposed right after the page change, so only announcements
            // posted during setCurrentItem are counted; finally disposes it even if the call
            // throws.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        } finally {
            seen.dispose();
        }
        // Exactly one announcement is expected, carrying the tab type of the page now current.
        assertEquals(List.of(fragment.tabs.get(pager.getCurrentItem()).getTabType()), announced);
    }

    @Test
    public void aDestroyedWatchlistPageNoLongerFollowsPageChanges() throws Exception {
        // No login is needed, because the page is built directly from the main screen rather than
        // by the tab.
        FragmentMainActivity main = screens.open(FragmentMainActivity.class, new Intent().putExtra("tab", "portfoliotab"));
        PortfolioListFrame page = new PortfolioListFrame(main, 1, "All", "");
        int[] asked = {0};
        // The provider counts each time the page asks for its tab index.
        page.setTabIndexProvider(() -> ++asked[0]);
        page.onDestroy();
        // After onDestroy, an IndexModel posted on the bus must not reach the page, so the
        // provider is never asked and the count stays 0.
        RxBus.getInstance().post(new IndexModel(-1));
        assertEquals(0, asked[0]);
    }

    @Test
    public void theRecommendationSwitchIsKeptByTheServer() throws Exception {
        logIn();
        // The screen is opened with checked set to false, so the off state checked below is the
        // server's answer, not just the extra.
        Intent fromSettings = new Intent().putExtra("checked", false);
        PortfolioRecommendSettingActivity setting = screens.open(PortfolioRecommendSettingActivity.class, fromSettings);
        assertTrue(texts(setting.getWindow().getDecorView()).contains(setting.getString(R.string.watch_recommend_setting_label)));
        SwitchButton off = setting.findViewById(R.id.switch_button);
        // the server's answer (off) comes first
        for (int i = 0; i < 20; i++) {
            // Twenty rounds of idling and 50 ms sleeps give about one second for the server's
            // reply to reach the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertFalse(off.isChecked());
        // One tap turns the switch on; the screen opened next must show it on, and the manager's
        // plugin must be active.
        off.performClick();
        SwitchButton again = screens.open(PortfolioRecommendSettingActivity.class, fromSettings).findViewById(R.id.switch_button);
        assertTrue(AppLogin.await(again::isChecked));
        assertTrue(PortfolioManager.getInstance().isPluginActive());
        // the watchlist shows the recommendation card while the switch is on, and none once it is off
        FragmentMainActivity main = screens.open(FragmentMainActivity.class, new Intent().putExtra("tab", "portfoliotab"));
        TextView recommended = main.findViewById(R.id.folded_stock_name);
        // The card counts as shown once its name view is visible and holds some text.
        assertTrue(AppLogin.await(() -> recommended.isShown() && recommended.length() > 0));
        // The switch is turned off again on the second screen, and the manager's plugin must then
        // become inactive.
        again.performClick();
        assertTrue(AppLogin.await(() -> !PortfolioManager.getInstance().isPluginActive()));
        // back from Me to the watchlist, which asks for the recommendations again
        main.findViewById(R.id.btnPersonal).performClick();
        main.findViewById(R.id.btnPortfolio).performClick();
        View cardPlace = main.findViewById(R.id.fl_plugin_container), card = main.findViewById(R.id.header_container);
        // The place for the card stays shown while the card itself is hidden.
        assertTrue(AppLogin.await(() -> cardPlace.isShown() && !card.isShown()));
    }

    @Test
    public void theWatchlistTabOutlivesAMarketCloseNoticeThatCannotBeFetched() throws Exception {
        logIn();
        // every service answers but the content service, which the tab asks for market close notices
        String url = backend.url(), none = "http://127.0.0.1:9";
        // The ninth argument, the content service's address, gets the unreachable address, while
        // every other address points at the backend.
        AppUrlManager.getInstance().setAppData(new AppApData(url, url, url, url, url, url, url, url, none, url, url, url, url, url, "sh"));
        // Providers are built again from the HTTP service after the addresses change and before
        // the tab opens.
        ProviderHolder.INSTANCE.initProviders(HttpManager.getService());
        List<Throwable> crashes = new ArrayList<>(); // what no consumer takes, which ends the app
        // The handler collects the errors that RxJava would otherwise pass to its default handler.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            FragmentMainActivity main = screens.open(FragmentMainActivity.class, new Intent().putExtra("tab", "portfoliotab"));
            assertTrue(AppLogin.await(() -> texts(main.getWindow().getDecorView()).contains("PACIFIC BANK")));
            // The loop stops early once an error is collected, and otherwise after 40 rounds of
            // about 50 ms.
            for (int i = 0; i < 40 && crashes.isEmpty(); i++) { // the refused request fails at once
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        } finally {
            // reset restores the default error handler even when the test fails, so later tests
            // are not affected.
            RxJavaPlugins.reset();
        }
        // Comparing with an empty list makes a failure print every error that was collected.
        assertEquals(new ArrayList<>(), crashes);
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view and everything under it add nothing, since isShown also requires every
        // ancestor to be visible.
        if (!view.isShown()) return texts;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            // Children are visited in index order, so texts come out depth first, with each view's
            // text before its children's.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
