/*
 * Builds the personal tab. The header holds the title, account switcher, message badge and
 * settings, and below it a RecyclerView whose MultiTypeAdapter renders the presenter's item list
 * by item class. The fragment is passed to PersonalPresenter as its PersonalView, and
 * AccountEventReceiver handles login, logout and account switch broadcasts. Requests started by
 * the fragment, by the presenter through addSubscription and by the receiver all go into
 * runningRequests. That composite is cleared on login or logout and in onDestroyView.
 * createContentView sets hostActivity and the presenter before initView and registerReceiver run.
 */
package com.zenbedex.ui.personal.tab;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.R;
import com.zenbedex.core.ContextReceiver;
import com.zenbedex.core.base.BaseFragment;
import com.zenbedex.core.base.PageStatFragment;
import com.zenbedex.middleware.account.AccountHelper;
import com.zenbedex.middleware.cache.PushMessageCache;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.middleware.model.mapper.AccountMapper;
import com.zenbedex.ui.personal.MessageCenterActivity;
import com.zenbedex.ui.personal.account2.AccountItem;
import com.zenbedex.ui.personal.account2.BannerList;
import com.zenbedex.ui.personal.account2.EmptyItem;
import com.zenbedex.ui.personal.account2.MenuList;
import com.zenbedex.ui.personal.account2.OperationGroup;
import com.zenbedex.ui.personal.account2.PersonalMenuUtil;
import com.zenbedex.ui.personal.account2.UserInfo;
import com.zenbedex.ui.personal.adapter.BannerViewBinder;
import com.zenbedex.ui.personal.adapter.BinderFactory;
import com.zenbedex.ui.personal.adapter.LoginInvalidItemBinder;
import com.zenbedex.ui.personal.adapter.LoginViewBinder;
import com.zenbedex.ui.personal.adapter.OperationGroupBinder;
import com.zenbedex.ui.personal.adapter.SectionBinder;
import com.zenbedex.ui.personal.adapter.UserInfoBinder;
import com.zenbedex.ui.personal.callback.PersonalView;
import com.zenbedex.ui.personal.presenter.PersonalPresenter;
import com.zenbedex.ui.personal.setting.SettingsActivity;
import com.zenbedex.widget.account.SecuritiesAccountSwitchView;
import com.zenbedex.widget.badgeView.BadgeDrawer;
import com.zenbedex.widget.badgeView.BadgeTextView;
import com.zenbedex.widget.margindialog.MarginDataLoader;
import com.zenbedex.widget.margindialog.MarginInfo;

import me.drakeet.multitype.MultiTypeAdapter;

public class PersonalTabFragment extends PageStatFragment implements PersonalView {

    PersonalPresenter presenter;
    private SectionBinder serviceAdapter;
    private RecyclerView recyclerView;
    private MultiTypeAdapter multiTypeAdapter;
    private BannerViewBinder userInfoAdapter;
    private View accountUpgradeHint;
    private BadgeTextView messageBadge;
    private TextView titleView;
    private SecuritiesAccountSwitchView accountSwitchView;
    /**
     * Captured in createContentView and handed to the binders and the margin loader.
     */
    private Activity hostActivity;

    /**
     * 广播事件接收器
     */
    private ContextReceiver accountReceiver;

    /**
     * Package-visible so AccountEventReceiver can clear it and add to it.
     */
    io.reactivex.disposables.CompositeDisposable runningRequests = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Loads margin progress through presenter::requestMarginProgress and reports to
     * PersonalTabDialogCallback; showMarginDialog starts it.
     */
    private MarginDataLoader<MarginInfo> dialog;

    /**
     * Header views come first; the recycler and the dialog both use presenter and hostActivity, which
     * createContentView sets before calling this.
     */
    private void initView() {
        initHeaderViews();
        accountUpgradeHint = findView(R.id.account_upgrade_hint);
        initRecyclerView();
        initDialog();
    }

    /**
     * 注册广播接收器
     * 涉及登录退出，账户切换的处理等
     */
    private void registerReceiver() {
        // 注册广播接收器

        accountReceiver = new AccountEventReceiver(this, getBaseActivity());
        IntentFilter filter = new IntentFilter();
        filter.addAction("ebc_logout_event");
        filter.addAction("login_event");
        filter.addAction("accountSwitch");
        // Registered with LocalBroadcastManager, so only in-process broadcasts arrive;
        // onDestroyView unregisters it.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(accountReceiver, filter);

        // Draws the login state once, right after registration; the receiver runs the same refresh
        // on later login or logout events.
        presenter.refreshDisplayByLogin();
        // The banner request is tracked so that a later login or logout event can cancel it.
        this.runningRequests.add(presenter.requestBanner());
    }

    private void initDialog() {
        // init progress dialog
        this.dialog = new MarginDataLoader<>(hostActivity, presenter::requestMarginProgress);
        this.dialog.setResultListener(new PersonalTabDialogCallback(this));
    }

    private void initRecyclerView() {
        this.recyclerView = (RecyclerView) findView(R.id.recycler_view);
        // The adapter takes the presenter's item list. refreshList and refreshItem only send
        // change notifications and never pass new items.
        this.multiTypeAdapter = new MultiTypeAdapter(presenter.getItemList().getItems());

        this.multiTypeAdapter.register(UserInfo.class, new UserInfoBinder());
        this.multiTypeAdapter.register(OperationGroup.class, new OperationGroupBinder());
        this.userInfoAdapter = new BannerViewBinder();
        this.multiTypeAdapter.register(BannerList.class, userInfoAdapter);

        // AccountItem maps to several binders: BinderFactory supplies them, and for each item
        // classForType(item.getType()) names the binder class that renders it.
        this.multiTypeAdapter.register(AccountItem.class)
                .to(BinderFactory.createBinders(this))
                .withClassLinker((position, item) -> BinderFactory.classForType(item.getType()));

        this.multiTypeAdapter.register(PersonalMenuUtil.class, new LoginInvalidItemBinder(this.hostActivity));
        this.multiTypeAdapter.register(EmptyItem.class, new LoginViewBinder(this.hostActivity));
        serviceAdapter = new SectionBinder(this.hostActivity);
        this.multiTypeAdapter.register(MenuList.class, serviceAdapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // After the adapter is attached, change animations are turned off, so notifyItemChanged
        // from refreshItem redraws a row without a cross-fade.
        this.recyclerView.setAdapter(this.multiTypeAdapter);
        ((SimpleItemAnimator) this.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private void initHeaderViews() {
        titleView = (TextView) findView(R.id.tv_title_personal);

        accountSwitchView = (SecuritiesAccountSwitchView) findView(R.id.securities_account_switch_view_personal);

        ImageView messageIcon = (ImageView) findView(R.id.message_icon);
        messageBadge = new BadgeTextView(getActivity(), 0);

        // The badge starts at zero, with no offsets and a base size of 4; setBadgeNumber returns
        // the drawer that these settings apply to.
        BadgeDrawer badge = messageBadge.setBadgeNumber(0);
        badge.setOffsetY(0);
        badge.setOffsetX(0);
        badge.setBaseSize(4);
        messageBadge.setTargetView(messageIcon);
        messageIcon.setOnClickListener(v -> {
            // Tapping hides the badge and clears the stored push red flag for the current key
            // before opening MessageCenterActivity.
            messageBadge.setBadgeVisible(false);
            PushMessageCache.setPushMessageRedFlag(PushMessageCache.getPushMessageKey(), false);
            Intent intent = new Intent(getActivity(), MessageCenterActivity.class);
            startActivity(intent);
        });

        findView(R.id.setting).setOnClickListener(v -> SettingsActivity.start(getActivity()));
    }

    /**
     * 加载消息中心数据
     * 上层用户可见的时候也触发,登出，切换有敏感数据的情况下也触发
     */
    final void requestMessageCenterData() {
        LoggerFacade.info("%s start to request message center data", PersonalTabFragment.class.getCanonicalName());
        // Each call adds new subscriptions. observeSwitchChanges always runs, but the account info
        // and dynamic option requests run only with a trade login. The method ends with the banner
        // binder's onPause.
        this.runningRequests.add(presenter.observeSwitchChanges());
        if (UserAccountManager.isTradeLoggedIn()) {
            LoggerFacade.info("%s request user data", PersonalTabFragment.class.getCanonicalName());
            this.runningRequests.add(presenter.refreshAccountInfo());
            this.runningRequests.add(presenter.requestDynamicOption());
        }

        // reset
        userInfoAdapter.onPause();
    }

    @Override
    public void showMarginDialog() {
        dialog.load();
    }

    @Override
    public void refreshList() {
        multiTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshAccountView() {
        // The asset refresh is tracked in runningRequests like the other requests, so a login or
        // logout event cancels it.
        runningRequests.add(presenter.refreshAssetData());
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        this.userInfoAdapter.onResume();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        // Each time the tab becomes visible, the message center data is requested again, and with
        // a trade login the account data as well.
        requestMessageCenterData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The counterpart of the registration done in registerReceiver during createContentView.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(accountReceiver);
        this.userInfoAdapter.onResume();
        // clear disposes every tracked request but keeps the composite usable for a new view.
        this.runningRequests.clear();
    }

    /**
     * This function initializes a PersonalTabFragment instance.
     *
     * @param arguments The arguments param is a Bundle object that contains
     *                  any data that needs to be passed to the fragment.
     * @return A new instance of PersonalTabFragment is being returned.
     */
    public static BaseFragment newInstance(Bundle arguments) {
        PersonalTabFragment fragment = new PersonalTabFragment();
        fragment.setArguments(arguments);
        fragment.statName = "我的tab页面";
        return fragment;
    }

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        inflateView(R.layout.fragment_personal_tab);
        this.hostActivity = this.getActivity();
        // The presenter is created before initView and registerReceiver, both of which use it, and
        // hostActivity is set before either.
        presenter = new PersonalPresenter(this);
        initView();
        registerReceiver();
    }

    @Override
    public Activity getHostActivity() {
        return hostActivity;
    }

    @Override
    public void refreshItem(int index) {
        if (index > -1) {
            // Any negative index, such as -1, is ignored rather than passed to the adapter.
            multiTypeAdapter.notifyItemChanged(index);
        }
    }

    /**
     * 渲染标题和资金账号
     */
    @Override
    public void refreshTitle() {
        // The switcher replaces the plain title only when a trade session exists and AccountHelper
        // reports available accounts; its items are rebuilt from AccountMapper on each call.
        if (UserAccountManager.hasTradeSession() && AccountHelper.hasAvailableAccounts()) {
            titleView.setVisibility(View.GONE);
            accountSwitchView.setVisibility(View.VISIBLE);
            accountSwitchView.setAccounts(AccountMapper.buildAccountItems(requireContext()));
        } else {
            titleView.setVisibility(View.VISIBLE);
            accountSwitchView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMessageBadgeVisible(boolean isShow) {
        messageBadge.setBadgeVisible(isShow);
    }

    @Override
    public void addSubscription(io.reactivex.disposables.Disposable subscription) {
        // Lets the presenter put work it starts into runningRequests alongside the fragment's own
        // requests.
        this.runningRequests.add(subscription);
    }
}
