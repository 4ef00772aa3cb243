package com.zenbedex.ui.personal.tab;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbedex.OpenScreens;
import com.zenbedex.R;
import com.zenbedex.StandInBackend;
import com.zenbedex.ui.FragmentMainActivity;
import com.zenbedex.AppLogin;
import com.zenbedex.ui.personal.account2.AccountItem;
import com.zenbedex.ui.personal.adapter.LockedBinder;
import com.zenbedex.widget.dialog2.BottomChooseDialog;

import java.lang.reflect.Field;
import java.util.Collections;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Me tab of a logged-in user: the account row and the account's figures, each under its own title. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    @Rule
    public final StandInBackend backend = new StandInBackend(0);

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @After
    public void logOutAndRestoreTheFirstTab() throws Exception {
        AppLogin.out();
        // the main screen keeps its last tab in a static for the next one opened: it goes back to the first
        Field tab = FragmentMainActivity.class.getDeclaredField("currentTab");
        tab.setAccessible(true);
        tab.set(null, "portfoliotab");
    }

    @Test
    public void theMeTabShowsTheAccountAndItsFiguresUnderTheirTitles() throws Exception {
        AppLogin.logIn(screens);
        FragmentMainActivity main = screens.open(FragmentMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FragmentMainActivity.class).putExtra("tab", "metab"));
        View tab = main.findViewById(R.id.tv_title_personal).getRootView();
        RecyclerView list = tab.findViewById(R.id.recycler_view);

        assertTrue("the account row names the account number", AppLogin.await(() -> AppLogin.shows(tab, "Account 800001")));
        // the account's HKD 1,000,000 is its buying power, the max balance; its total value, with the stocks and other cash, is more
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) list.scrollToPosition(i);
        assertTrue(AppLogin.await(() -> AppLogin.shows(tab.findViewById(R.id.pil_max_account_balance), "1,000,000.00")));
    }

    @Test
    public void theLockedAccountRowsContactButtonShowsTheContactChooser() {
        FragmentMainActivity main = screens.open(FragmentMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FragmentMainActivity.class).putExtra("tab", "metab"));
        MultiTypeAdapter adapter = new MultiTypeAdapter(Collections.singletonList(new AccountItem()));
        adapter.register(AccountItem.class, new LockedBinder(main));
        View row = adapter.onCreateViewHolder(new FrameLayout(main), adapter.getItemViewType(0)).itemView;

        row.findViewById(R.id.to_contact_desk).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the tap shows the contact chooser", dialog instanceof BottomChooseDialog && dialog.isShowing());
    }
}
