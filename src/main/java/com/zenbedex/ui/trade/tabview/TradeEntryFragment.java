/*
 * Hosts one of two child screens under the trade tab. TradeHasAccountFragment is shown when a
 * trade session exists and an active securities account is present; otherwise OpenAcctStatusPage
 * is shown. showAppropriateTab makes the choice and runs on creation, on each broadcast to
 * EntryRefreshReceiver, and after a successful broker-account fetch when the fragment becomes
 * visible. Switching removes the other child, so after any choice only one of the two fields is
 * set, and visibility calls go to that child alone.
 */
package com.zenbedex.ui.trade.tabview;

import android.content.BroadcastReceiver;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.core.base.BaseFragment;
import com.zenbedex.helper.ErrorMessageHelper;
import com.zenbedex.middleware.account.AccountHelper;
import com.zenbedex.middleware.util.ErrorCodes;
import com.zenbedex.middleware.http.action.ActionErrors;
import com.zenbedex.middleware.http.wrapper.UserApi;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.ui.trade.OpenAcctStatusPage;
import com.zenbedex.ui.trade.view.TradeListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class TradeEntryFragment extends BaseFragment implements TradeListener {
    /**
     * Registered in createContentView and unregistered in onDestroyView.
     */
    private BroadcastReceiver receiver;

    private TradeHasAccountFragment entryFragment;
    private OpenAcctStatusPage orderFragment;

    public static BaseFragment newInstance(Bundle extras) {
        TradeEntryFragment f = new TradeEntryFragment();
        f.setArguments(extras);
        return f;
    }

    private void registerReceiver() {
        receiver = new EntryRefreshReceiver(this);
        BaseApplication.registerLocalReceiverForActions(receiver,
                new String[]{});
    }

    /**
     * 交易账号已登录的情况
     */
    private void showPrimaryTab() {
        // The old child is removed and told it is invisible before the field is cleared. A later
        // switch back then builds a new instance.
        if (orderFragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(orderFragment);
            transaction.commit();
            orderFragment.onUserInvisible();
            orderFragment = null;
        }

        if (entryFragment == null) {
            // A reference already held is reused, so repeated calls do not create a new child.
            entryFragment = TradeHasAccountFragment.newInstance(false, 1, null);
        }
        attachChildFragment(entryFragment);
    }

    /**
     * 交易账号未登录的情况
     */
    private void showSecondaryTab() {
        // Mirror of showPrimaryTab: drop the account screen, then attach the account-status page.
        if (entryFragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(entryFragment);
            transaction.commit();
            entryFragment.onUserInvisible();
            entryFragment = null;
        }

        if (orderFragment == null) {
            orderFragment = new OpenAcctStatusPage();
        }
        attachChildFragment(orderFragment);
    }

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        inflateView(R.layout.fragment_trade_entry);
        // The receiver is registered before the first tab is chosen, so a broadcast after this
        // point selects the tab again.
        registerReceiver();
        showAppropriateTab();
    }

    public void showError(int errorCode) {
        ErrorMessageHelper.showErrorToast(errorCode);
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        // Forwarded only to the child that exists; the choice logic keeps the other one null.
        if (entryFragment != null) {
            entryFragment.onUserInvisible();
        } else if (orderFragment != null) {
            orderFragment.onUserInvisible();
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Without a trade session nothing is fetched, and the current tab stays.
        if (UserAccountManager.hasTradeSession()) {
            // onErrorReturn turns a failed request into error data, so the subscriber always gets
            // a result on the main thread and a user error code shows a toast instead of a tab
            // change.
            addDisposables(UserApi.getBrokerAccounts(UserAccountManager.getUinString())
                    .onErrorReturn(d -> ActionErrors.toErrorData(d))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(d -> {
                        if (ErrorCodes.isUserErrorCode(d.code)) {
                            showError(d.code);
                        } else {
                            showAppropriateTab();
                        }
                    })
            );
        }
    }

    /**
     * A missing session and a session without an active securities account both lead to the
     * account-status page.
     */
    public void showAppropriateTab() {
        if (UserAccountManager.hasTradeSession()) {
            // 交易账号已登录
            if (AccountHelper.hasActiveSecurityAccount()) {
                showPrimaryTab();
            } else {
                showSecondaryTab();
            }
        } else {
            showSecondaryTab();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches registration in createContentView, so a recreated view
        // registers a fresh receiver.
        BaseApplication.unregisterLocalReceivers(new BroadcastReceiver[]{receiver});
    }

    /**
     * Replaces whatever child occupies the container.
     */
    private void attachChildFragment(BaseFragment f) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment, f);
        transaction.commit();
        // commit is asynchronous, so a new child is not yet added and gets no onUserVisible here.
        // Only a child already attached is told it is visible at once.
        if (f.isAdded()) {
            f.onUserVisible();
        }
    }

}
