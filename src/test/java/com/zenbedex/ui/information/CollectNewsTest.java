package com.zenbedex.ui.information;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.widget.TextView;

import com.zenbedex.AppLogin;
import com.zenbedex.OpenScreens;
import com.zenbedex.StandInBackend;
import com.zenbedex.R;
import com.zenbedex.http.model.information.CollectInfoQueryReq;
import com.zenbedex.ui.market.InfoListDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A logged-in user opens a news article with no web page, collects it, and finds it among the collected articles. */
@RunWith(RobolectricTestRunner.class)
public class CollectNewsTest {

    @Rule
    public final StandInBackend backend = new StandInBackend(0);

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void aCollectedArticleIsListedAmongTheCollected() throws Exception {
        // a device has an id; Robolectric's has none
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // Collecting is tested for a logged-in user, so the login happens before any screen opens.
        AppLogin.logIn(screens);

        // the watchlist news list opens an article without a web page this way
        CollectedInfoActivity empty = screens.open(CollectedInfoActivity.class);
        // The article id 9001 appears both as the article and inside the query request.
        InfoListDetailActivity.startFromCollect(empty, "9001", "Stand-in Wire", "", "Harbour Tech", "hk", "00700", null,
                new CollectInfoQueryReq("0", "9001", "optional"), "News");
        InfoListDetailActivity detail = screens.open(InfoListDetailActivity.class, shadowOf(empty).getNextStartedActivity());
        TextView content = detail.findViewById(com.syvotec.ocrdemo.R.id.content), collect = detail.findViewById(R.id.local_right);
        // Tapping is only useful once the button has a click listener, so the test waits for that
        // together with the loaded body text.
        assertTrue(AppLogin.await(() -> content.getText().toString().equals("Quarterly revenue rose 11% on games and ads.") && collect.hasOnClickListeners()));
        collect.performClick();
        // Index 2 of a TextView's compound drawables is the right-hand one, where the collect icon
        // sits.
        assertTrue(AppLogin.await(() -> shadowOf(collect.getCompoundDrawables()[2]).getCreatedFromResId() == R.drawable.btn_collect_highlight));

        // A new list screen is opened so it loads its contents again after the collect.
        CollectedInfoActivity list = screens.open(CollectedInfoActivity.class);
        assertTrue(AppLogin.await(() -> AppLogin.shows(list.findViewById(R.id.recycler_view), "Harbour Tech results beat forecasts")));
    }
}
