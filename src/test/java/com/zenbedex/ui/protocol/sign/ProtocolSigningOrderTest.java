/*
 * Checks two protocol presenters: how their signing steps follow in order, and what they report.
 * Each test instance builds and creates its own SimpleTextActivity, closed after the test. The
 * sign helper subscribes to one step, runs the main looper and returns the first value. The first
 * test shows that exiting posts one ProtocolListHolder on the RxBus naming the protocols still
 * unsigned. The second test points every app address at a local StandInServer and makes RxJava run
 * on the calling thread, so the last step's report reaches the server before the assertion. It
 * restores the schedulers and the saved addresses in finally.
 */
package com.zenbedex.ui.protocol.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.FrameLayout;

import com.zenbedex.R;
import com.zenbedex.base.network.RxBus;
import com.zenbedex.http.model.serverconfig.AppApData;
import com.zenbedex.http.model.trade.CommonResultConvertModel;
import com.zenbedex.middleware.http.HttpManager;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.middleware.http.config.AppUrlManager;
import com.zenbedex.middleware.manager.ServerDataManager;
import com.zenbedex.ui.protocol.ProtocolListHolder;
import com.zenbedex.ui.protocol.ProtocolModel;
import com.zenbedex.ui.protocol.SimpleTextActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import stubserver.StandInServer;

/** The order in which protocols are signed, and what the sign screen reports when it closes. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolSigningOrderTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh created activity.
     */
    private final ActivityController<SimpleTextActivity> screen = Robolectric.buildActivity(SimpleTextActivity.class).create();

    private final SimpleTextActivity activity = screen.get();

    @After
    public void closeScreen() {
        screen.close();
    }

    /**
     * A failure shows up as an error on the observer. If no value was emitted, get(0) throws and
     * the test fails as well.
     */
    private CommonResultConvertModel sign(ProtocolPresenter presenter, int index) {
        TestObserver<CommonResultConvertModel> result = presenter.sign(index).test();
        shadowOf(Looper.getMainLooper()).idle();
        result.assertNoErrors();
        // Only the first emitted result is returned; each sign step here is checked by its first
        // answer.
        return result.values().get(0);
    }

    @Test
    public void signedProtocolsDropOutAndTheRestAreReportedOnExit() {
        ProtocolModel subAgreement = new ProtocolModel("Sub agreement", 1, "", "ASHMB", "", true);
        ProtocolModel terms = new ProtocolModel("Terms", 1, "", "ASHMB");
        ArrayList<ProtocolModel> models = new ArrayList<>();
        models.add(subAgreement);
        models.add(terms);
        Intent intent = new Intent()
                .putExtra(ProtocolSignPresenter.K_OPERATE_TYPE, 1)
                .putParcelableArrayListExtra(ProtocolSignPresenter.PROTOCOL_LIST, models)
                .putExtra(ProtocolSignPresenter.EXTRA_PAGE_TAG, "orderPage")
                .putExtra(ProtocolSignPresenter.EXTRA_RESULT_NOTIFY, true);
        ProtocolSignPresenter presenter = new ProtocolSignPresenter(activity);
        presenter.readIntent(intent);

        // a protocol that needs no agreement is signed at once, without a request
        assertTrue(sign(presenter, 0).isSucceed());
        // Signing index 0 sets that model's sequence to 0.
        assertEquals(0, subAgreement.getSequence());

        List<Object> posted = new ArrayList<>();
        // Observing Object catches every post, so the size check below also proves exit posts
        // nothing else; disposing stops later posts from landing in the list.
        Disposable subscription = RxBus.getInstance().observe(Object.class).subscribe(posted::add);
        presenter.exit();
        subscription.dispose();

        assertEquals(1, posted.size());
        List<ProtocolModel> unsigned = ((ProtocolListHolder) posted.get(0)).getProtocols();
        // The signed sub agreement has dropped out, leaving only Terms.
        assertEquals(1, unsigned.size());
        assertEquals("Terms", unsigned.get(0).getProtocolName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void splashTermsAreReadInOrderAndSigningTheLastMarksThemShown() throws Exception {
        // AppUrlManager is a singleton shared with later tests, so its data is kept and put back
        // in finally.
        AppApData before = AppUrlManager.getInstance().getAppData(); // the next tests use the app's own
        StandInServer server = new StandInServer(0).start();
        try {
            String url = server.baseUrl();
            // Every address points at the local server, so agreement URLs and the final report
            // both go there.
            AppUrlManager.getInstance().setAppData(new AppApData(url, url, url, url, url, url, url, url, url, url, url, url, url, url, "sh"));
            // The providers are initialised only after the addresses are set.
            ProviderHolder.INSTANCE.initProviders(HttpManager.getService());
            // Trampoline runs work meant for the io and main threads on the calling thread, so
            // each step's request has finished when sign returns.
            RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
            RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
            // every device has an id, which the report carries; Robolectric starts without one
            Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0d2e7b4a61");
            // the main screen's config sync is what gives the agreements their addresses
            ServerDataManager.getInstance().startConfigSync();

            ProtocolPresenterImpl presenter = new ProtocolPresenterImpl(activity);
            presenter.readIntent(new Intent().putExtra("record", true));
            // The list is built from the "record" extra and the synced config: statement, terms
            // and agreement, in that order.
            List<ProtocolModel> terms = presenter.getProtocolModelList();
            assertEquals(activity.getString(R.string.login_agreement_statement), terms.get(0).getProtocolName());
            assertEquals(url + "/files/loginStatement.pdf", terms.get(0).getProtocolUrl());
            assertEquals(activity.getString(R.string.login_agreement_terms), terms.get(1).getProtocolName());
            assertEquals(url + "/files/loginTerms.pdf", terms.get(1).getProtocolUrl());
            assertEquals(activity.getString(R.string.login_agreement_content), terms.get(2).getProtocolName());
            assertEquals(url + "/files/agreement.pdf", terms.get(2).getProtocolUrl());

            FrameLayout container = new FrameLayout(activity);
            Button button = new Button(activity);
            button.setId(R.id.btn_protocol_sign);
            container.addView(button);
            // bindView finds the sign button by its id inside the given view, so a bare container
            // holding only that button is enough.
            presenter.bindView(container);
            // Before any step the button reads as the next-read label.
            assertEquals(activity.getString(R.string.trade_protocol_read_next), button.getText().toString());

            // the first two steps succeed at once; only the last one reports to the server and marks the terms shown
            assertTrue(sign(presenter, 0).isSucceed());
            assertTrue(sign(presenter, 1).isSucceed());
            // After two of the three steps nothing has reported yet, so the terms are not marked
            // shown.
            assertFalse(ProtocolPresenterImpl.isProtocolShown(activity));
            assertTrue(sign(presenter, 2).isSucceed());
            assertTrue(ProtocolPresenterImpl.isProtocolShown(activity));
        } finally {
            // Reset runs even when an assertion fails, so later tests get the normal schedulers.
            RxJavaPlugins.reset();
            RxAndroidPlugins.reset();
            server.stop();
            AppUrlManager.getInstance().setAppData(before);
        }
    }
}
