/*
 * Before each test, logs in a second account against the backend rule, binds a settlement account
 * and reads the broker accounts again; after each test it logs out. One test applies for streaming
 * quotes from the confirm screen, then waits for the account status to turn active and the record
 * screen to show In effect. The other applies through the API, opens the records and cancels,
 * expecting the cancellation sheet to name the end of the current month and the record to show
 * Pending cancellation. Every screen check is an AppLogin.await on AppLogin.shows over a view
 * tree.
 */
package com.zenbedex.ui.personal.streaming;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbedex.OpenScreens;
import com.zenbedex.R;
import com.zenbedex.StandInBackend;
import com.zenbedex.http.model.user.StreamApplyOrCancelReq;
import com.zenbedex.middleware.account.AccountStatus;
import com.zenbedex.middleware.http.wrapper.UserApi;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.AppLogin;

import java.time.YearMonth;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Streaming quotes: applying from the confirm screen, and cancelling an application from its record. */
@RunWith(RobolectricTestRunner.class)
public class StreamingTest {

    /**
     * The account bound in setup: the confirm screen must show it, and the API application in the
     * cancel test is sent with it.
     */
    private static final String PAYMENT_ACCOUNT = "024-555-000333";

    @Rule
    public final StandInBackend backend = new StandInBackend(0);

    @Rule
    public final OpenScreens screens = new OpenScreens();

    /** The second account, with its RMB settlement account bound as the binding screen does it. */
    @Before
    public void logInWithAPaymentAccount() throws Exception {
        AppLogin.as(screens, "85269876543", "Pass5678", "654321");
        // blockingGet makes the bind and the reading of the broker accounts finish before any
        // screen opens, and the bind must report success.
        assertTrue(UserApi.INSTANCE.bindSettlementAccount(PAYMENT_ACCOUNT, "1").blockingGet().isSuccess());
        UserApi.getBrokerAccounts(UserAccountManager.getUinString()).blockingGet();
    }

    @After
    public void logOut() throws Exception {
        AppLogin.out();
    }

    @Test
    public void anApplicationConfirmedOnTheKeyboardTakesEffect() throws Exception {
        StreamingApplyConfirmActivity apply = screens.open(StreamingApplyConfirmActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StreamingApplyConfirmActivity.class));
        View screen = apply.getWindow().getDecorView();
        // The confirm screen must first show the bound account, and the account must not be active
        // yet, so the later active check proves that the application changed it.
        assertTrue(AppLogin.await(() -> AppLogin.shows(screen, PAYMENT_ACCOUNT)));
        assertFalse(AccountStatus.isStateActive());
        apply.findViewById(R.id.btn_streaming_apply).performClick();
        // The apply button opens a dialog, and the confirm button of the latest dialog sends the
        // application.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();

        // the profile read again after the application: the service is in use now
        assertTrue(AppLogin.await(AccountStatus::isStateActive));
        StreamingApplyRecordActivity records = screens.open(StreamingApplyRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StreamingApplyRecordActivity.class));
        assertTrue(AppLogin.await(() -> AppLogin.shows(records.getWindow().getDecorView(), "In effect")));
    }

    @Test
    public void aCancelledApplicationIsPendingTillTheMonthEnds() throws Exception {
        // Applying through the API first gives the record screen an application to cancel.
        assertTrue(UserApi.INSTANCE.applyOrCancelStream(new StreamApplyOrCancelReq(1, PAYMENT_ACCOUNT)).blockingGet().isSuccess());
        StreamingApplyRecordActivity records = screens.open(StreamingApplyRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StreamingApplyRecordActivity.class));
        View screen = records.getWindow().getDecorView();
        // an application made in the app can be cancelled
        assertTrue(AppLogin.await(() -> AppLogin.shows(screen, "Cancel application")));
        screen.findViewById(R.id.tv_streaming_record_cancel).performClick();
        // the sheet, scrolled to its end, ends the service with the month paid for
        RecyclerView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.rv_content);
        // Scrolling to the last item makes the sheet bind its final row, where the end date is
        // shown, before its text is searched.
        sheet.scrollToPosition(sheet.getAdapter().getItemCount() - 1);
        // atEndOfMonth gives the last day of the current month as year-month-day text, so the
        // expected date follows the clock of the machine running the test.
        assertTrue(AppLogin.await(() -> AppLogin.shows(sheet, YearMonth.now().atEndOfMonth().toString())));
        // Confirming the sheet sends the cancellation; the record must then change to Pending
        // cancellation.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();

        assertTrue(AppLogin.await(() -> AppLogin.shows(screen, "Pending cancellation")));
    }
}
