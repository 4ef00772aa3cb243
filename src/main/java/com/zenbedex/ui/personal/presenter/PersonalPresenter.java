/*
 * Keeps the personal tab's sections in one PersonalTabModel and a shared MarginInfo, and drives a
 * PersonalView from them. refreshDisplayByLogin resets section visibility from the login and
 * trade-session state, and the network methods then update parts of the model on the main thread.
 * After a visibility change the code calls rebuildItems before refreshList, while a content-only
 * change refreshes one row by its index from the model. Asset responses are written into the
 * single marginProgress object, which applyAssetsToView and requestMarginProgress expose.
 */
package com.zenbedex.ui.personal.presenter;

import android.text.TextUtils;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.NumberUtils;

import com.zenbedex.helper.CmsNotificationHelper;
import com.zenbedex.helper.ErrorMessageHelper;
import com.zenbedex.helper.TradeErrorMessageHelper;
import com.zenbedex.http.model.trade.MarginScaleReq;
import com.zenbedex.http.model.trade.MarginScaleResp;
import com.zenbedex.http.model.trade.QueryAssetsValueReq;
import com.zenbedex.http.model.trade.QueryAssetsValueResp;
import com.zenbedex.middleware.account.AccountHelper;
import com.zenbedex.middleware.cache.PushMessageCache;
import com.zenbedex.middleware.util.NumberFormatter;
import com.zenbedex.middleware.http.action.ActionErrors;
import com.zenbedex.middleware.http.action.ActionException;
import com.zenbedex.middleware.http.wrapper.TradeWrapper;
import com.zenbedex.middleware.http.wrapper.UserApi;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.middleware.manager.MessageManager;
import com.zenbedex.middleware.manager.ServerDataManager;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.middleware.model.mapper.AccountMapper;
import com.zenbedex.ui.personal.account2.AccountItem;
import com.zenbedex.ui.personal.account2.BannerList;
import com.zenbedex.ui.personal.account2.EmptyItem;
import com.zenbedex.ui.personal.account2.MenuEntry;
import com.zenbedex.ui.personal.account2.MenuList;
import com.zenbedex.ui.personal.account2.OperationGroup;
import com.zenbedex.ui.personal.account2.PersonalMenuUtil;
import com.zenbedex.ui.personal.account2.PersonalTabModel;
import com.zenbedex.ui.personal.account2.UserInfo;
import com.zenbedex.ui.personal.callback.PersonalView;
import com.zenbedex.ui.personal.model.MoneyTypeSelector;
import com.zenbedex.widget.margindialog.MarginInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

/**
 * Presenter of the personal tab: collects user, account, banner and asset data
 * and passes it to the view for display.
 */

public class PersonalPresenter {

    private final PersonalView view;

    /**
     * One instance for the presenter's lifetime: fillAssetsValue overwrites its fields in place,
     * so anyone holding it from getMarginProgress or requestMarginProgress also sees later
     * updates.
     */
    private MarginInfo marginProgress = new MarginInfo();
    /**
     * Holds the sections and their visibility flags; the row indexes passed to refreshItem come
     * from it.
     */
    private PersonalTabModel itemList = new PersonalTabModel();

    public PersonalPresenter(PersonalView view) {
        this.view = view;

        // Sections are created here so the model already has user, account, banner and footer
        // objects before the first refresh call.
        initItems();
    }

    /**
     * Fills the given object in place and returns it. An empty nickname falls back to the masked
     * login name. The abnormal flag is ANDed with the open-trade state, so on a reused object it
     * can be cleared here but never set back to true.
     */
    private UserInfo fillAccountItem(UserInfo accountItem) {
        accountItem.setAvatarUrl(UserAccountManager.getAvatarUrl());
        final String nick = UserAccountManager.getNickName();
        accountItem.setName(TextUtils.isEmpty(nick)
                ? NumberFormatter.formatMaskedText(UserAccountManager.getLoginName())
                : nick);

        accountItem.setAccountId(UserAccountManager.getCurrentAccountId());
        final int type = AccountHelper.getAccountType(UserAccountManager.getCurrentAccountId());
        // The type code comes from the current account id and is turned into a display name, with
        // the host activity as Context.
        accountItem.setAccountType(AccountMapper.getAccountTypeName(view.getHostActivity(), type));

        accountItem.setPointsVisible(false);
        accountItem.setShowsPoints(false);

        final boolean isOpened = UserAccountManager.hasTradeSession() && AccountHelper.hasTradableAccount();
        accountItem.setAbnormalVisible(accountItem.isAbnormalVisible() && isOpened);
        return accountItem;
    }

    /**
     * The request uses the selector's current money type plus the client id and account code;
     * results are moved to the main thread because callers update the model and the view from
     * them.
     */
    private io.reactivex.Single<QueryAssetsValueResp> requestAssetData() {
        final String moneyType = MoneyTypeSelector.getInstance().getCurrentMoneyType();
        LoggerFacade.info("request asset data from network, moneyType = %s", moneyType);
        return TradeWrapper.queryAssetsValue(new QueryAssetsValueReq(moneyType,
                UserAccountManager.getEbcClientId(),
                UserAccountManager.getCurrentAccountCode())).observeOn(AndroidSchedulers.mainThread());
    }

    private void initItems() {
        itemList.setUserInfo(fillAccountItem(new UserInfo()));
        itemList.setOperations(new OperationGroup());
        itemList.setBanners(new BannerList());
        itemList.setAccount(new AccountItem());
        itemList.setOperationRow(new PersonalMenuUtil());
        itemList.setEmpty(new EmptyItem());
        // The footer starts as the not-logged-in menu; refreshDisplayByLogin replaces it once the
        // trade login state is known.
        itemList.setFooter(new MenuList(false));
    }

    private void updateAssetsIfNeeded() {
        // Type 5 is the asset-info module set by refreshAccountModule; other types show no assets,
        // so the account view is left alone.
        if (itemList.getAccount().getType() == 5) {
            LoggerFacade.info("start to update account assets data");
            view.refreshAccountView();
        }
    }

    // account module types: 1 trade password locked, 2 maintenance, 4 open account, 5 account asset info
    private void refreshAccountModule() {
        // Branch order matters: a locked account is type 1 even during maintenance, and
        // maintenance (2) wins over asset info (5); without any available account the result is 4.
        int type;
        if (AccountHelper.hasAvailableAccounts()) {
            if (AccountHelper.isUnsupported()) {
                LoggerFacade.info("refresh account module, type = trade password locked");
                type = 1;
            } else if (ServerDataManager.getInstance().isMaintenance()) {
                LoggerFacade.info("refresh account module, type = maintenance");
                type = 2;
                // For type 2, the maintenance tip text is stored in the account item's currency
                // field for display.
                itemList.getAccount().setCurrency(CmsNotificationHelper.getMaintenanceTip());
            } else {
                LoggerFacade.info("refresh account module, type = account asset info");
                type = 5;
                // In the asset case, a trade session gives the operations section a fresh group;
                // without one the section is hidden.
                if (UserAccountManager.hasTradeSession()) {
                    itemList.setOperations(new OperationGroup());
                } else {
                    itemList.setOperationsVisible(false);
                }
            }
        } else {
            LoggerFacade.info("refresh account module, type = open account");
            type = 4;
        }

        itemList.getAccount().setType(type);
    }

    public MarginInfo getMarginProgress() {
        return marginProgress;
    }

    /**
     * Emits the shared marginProgress after filling it. A response that is not strictly successful
     * becomes an ActionException, which reaches the subscriber as an error. The account row is not
     * refreshed here.
     */
    public io.reactivex.Single<MarginInfo> requestMarginProgress() {
        return requestAssetData()
                .map(resp -> {
                    if (!resp.isStrictSuccess()) {
                        LoggerFacade.error("get margin progress data is failed, errorCode = %s, errorMsg = %s", resp.getCode(), resp.getMsg());
                        throw new ActionException(resp.getCode(), resp.getMsg());
                    }
                    LoggerFacade.info("get margin progress data is succeed");
                    fillAssetsValue(resp.getData().getRealData());
                    return marginProgress;
                });
    }

    public boolean isPromptEnabled() {
        return PushMessageCache.getPushMessageRedFlag(PushMessageCache.getPushMessageKey());
    }

    /**
     * Sets the cached red flag at the first switch that is on and stops there; it never clears the
     * flag, so with every switch off the badge keeps what the cache held. Example: switches off
     * then on set the flag, and the badge is shown once loading completes.
     */
    public Disposable observeSwitchChanges() {
        return MessageManager.getInstance().loadPushSwitches(
                keyValues -> {
                    for (int i = 0; i < keyValues.size(); i++) {
                        if (keyValues.get(keyValues.keyAt(i))) {
                            PushMessageCache.setPushMessageRedFlag(PushMessageCache.getPushMessageKey(), true);
                            break;
                        }
                    }
                }).subscribe(() -> view.setMessageBadgeVisible(isPromptEnabled()));
    }

    /**
     * Hides the six sections it manages, then turns parts back on by state. A trade login with a
     * session gets user info, a new account item and the account module. A trade login without a
     * session gets user info and the operation row. Otherwise only the empty item is shown. Banner
     * visibility is restored later by requestBanner.
     */
    public void refreshDisplayByLogin() {
        LoggerFacade.info("refresh display module with login status");
        view.refreshTitle();
        itemList.setUserInfoVisible(false);
        itemList.setOperationsVisible(false);
        itemList.setBannerVisible(false);
        itemList.setAccountVisible(false);
        itemList.setOperationRowVisible(false);
        itemList.setEmptyVisible(false);

        final boolean flag = UserAccountManager.isTradeLoggedIn();
        itemList.setFooter(new MenuList(flag));
        if (flag && UserAccountManager.hasTradeSession()) {
            itemList.setUserInfo(fillAccountItem(new UserInfo()));
            itemList.setAccount(new AccountItem());
            refreshAccountModule();
        } else if (flag) {
            itemList.setUserInfo(fillAccountItem(new UserInfo()));
            itemList.setOperationRowVisible(true);
        } else {
            itemList.setEmptyVisible(true);
        }

        // Rebuild before refreshList so the row list reflects the new flags.
        itemList.rebuildItems();
        view.refreshList();
    }

    /**
     * Both outcomes change banner visibility, which can shift row positions, so both rebuild and
     * refresh the whole list; an empty banner list hides the section just as an error does.
     */
    public Disposable requestBanner() {
        LoggerFacade.info("request for banner");
        return ServerDataManager.getInstance()
                .fetchMyBanners()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(myBannerResps -> {
                    itemList.getBannerTab().setBanners(myBannerResps);
                    itemList.setBannerVisible(!myBannerResps.isEmpty());

                    itemList.rebuildItems();
                    LoggerFacade.info("complete request for banner");
                    view.refreshList();
                }, throwable -> {
                    LoggerFacade.error("fail to show my banner, error = %s", throwable);
                    itemList.setBannerVisible(false);
                    itemList.rebuildItems();
                    view.refreshList();
                });
    }

    /**
     * The zh-hans language uses the simplified title and any other language uses the traditional
     * one; an empty title keeps the empty default. Success and error both refresh only the footer
     * row, since only its header changes.
     */
    public Disposable requestDynamicOption() {
        LoggerFacade.info("request for dynamic option item");
        return ServerDataManager.getInstance()
                .loadDynamicTabData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dynamicTabData -> {
                    String title = "";
                    if (!dynamicTabData.dynamicTabResp.visibility) {
                        LoggerFacade.info("complete request dynamic option item, do not have dynamic option item");
                        itemList.getFooter().setHeader(null);
                    } else {
                        if ("zh-hans".equals(AppConfigManager.getInstance().getLanguageName())) {
                            if (!TextUtils.isEmpty(dynamicTabData.dynamicTabResp.title.simplify)) {
                                title = dynamicTabData.dynamicTabResp.title.simplify;
                            }
                        } else {
                            if (!TextUtils.isEmpty(dynamicTabData.dynamicTabResp.title.traditional)) {
                                title = dynamicTabData.dynamicTabResp.title.traditional;
                            }
                        }

                        LoggerFacade.info("complete request dynamic option item, title = %s", title);
                        final MenuEntry header = new MenuEntry();
                        header.setIcon(dynamicTabData.drawable);
                        header.setSummary(title);
                        header.setLabel(dynamicTabData.dynamicTabResp.contentUrl);

                        itemList.getFooter().setHeader(header);
                    }

                    view.refreshItem(itemList.indexOfFooter());
                }, throwable -> {
                    LoggerFacade.error("when refreshing dynamic item, error = %s", throwable);

                    itemList.getFooter().setHeader(null);

                    view.refreshItem(itemList.indexOfFooter());
                });
    }

    public Disposable refreshAssetData() {
        // Returns an empty Disposable rather than null when margin data is not ready or the server
        // is in maintenance, so callers can store and dispose the result the same way.
        if (!AccountHelper.isMarginReady() || ServerDataManager.getInstance().isMaintenance()) {
            LoggerFacade.verbose("ignore this request ,since user doesn't have normal account");
            return Disposables.empty();
        } else {
            LoggerFacade.info("this request is normal, the user has normal account");
            return requestAssetData().subscribe(resp -> {
                // On success the shared progress is filled and pushed to the account row; on
                // failure a trade error message is shown and the old values stay.
                if (resp.isStrictSuccess()) {
                    LoggerFacade.info("update asset data is succeed");
                    fillAssetsValue(resp.getData().getRealData());
                    applyAssetsToView();
                } else {
                    LoggerFacade.error("update asset data is failed, errorCode = %s, errorMsg = %s", resp.getCode(), resp.getMsg());
                    TradeErrorMessageHelper.showError(view.getHostActivity(), resp.getCode(), resp.getMsg());
                }
            });
        }
    }

    public void applyAssetsToView() {
        itemList.getAccount().setSummary(marginProgress);
        view.refreshItem(itemList.indexOfAccount());
    }

    public void refreshMarginScales() {
        // Starts one request per tradable margin account; the subscriptions go to the view through
        // addSubscription rather than being returned.
        for (String accountId : UserAccountManager.getTradableAccountIds()) {
            if (AccountHelper.isMarginAccount(accountId)) {
                requestMarginScale(accountId);
            }
        }
    }

    /**
     * Refreshes user info, then the account module, from rich user data. Errors become failure
     * data through onErrorReturn, so a failed call shows a toast instead of ending in onError. On
     * success the list is rebuilt. With a trade session, assets (type 5 only) and margin scales
     * are then refreshed after the module type is set.
     */
    public Disposable refreshAccountInfo() {
        return UserApi
                .getRichUserData()
                .onErrorReturn(ActionErrors::toErrorData)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (data.isSuccess()) {
                        PersonalTabModel model = itemList;
                        UserInfo item = model.getUserInfo();
                        // Refills the existing UserInfo in place, which keeps its abnormal flag
                        // from turning back on.
                        fillAccountItem(item);

                        model.setUserInfo(item);
                        view.refreshItem(itemList.indexOfFooter());

                        // The module type is set here, before updateAssetsIfNeeded reads it below.
                        refreshAccountModule();

                        itemList.rebuildItems();
                        view.refreshList();

                        if (UserAccountManager.hasTradeSession()) {
                            updateAssetsIfNeeded();
                            refreshMarginScales();
                        }
                    } else {
                        ErrorMessageHelper.showErrorToast(data.code);
                    }
                });
    }

    public PersonalTabModel getItemList() {
        return itemList;
    }

    /**
     * Null assets leave every previous value in place. Unparsable amounts become NaN: the cny
     * amount takes investment power and the usd amount takes total market value. A missing
     * exchange-rate block or an empty cny value gives the "--" text.
     */
    private void fillAssetsValue(QueryAssetsValueResp.AssetsValue assets) {
        if (assets == null) {
            return;
        }
        marginProgress.setCnyAmount(NumberUtils.parseDoubleOr(assets.getInvestmentPower(), Double.NaN));
        marginProgress.setUsdAmount(NumberUtils.parseDoubleOr(assets.getTotalMarketValue(), Double.NaN));

        String cnyValue = "--";
        String usdValue = "";
        if (assets.getExchangeRate() != null) {
            String cnyField = assets.getExchangeRate().getCnyValue();
            String usdField = assets.getExchangeRate().getUsdValue();
            cnyValue = TextUtils.isEmpty(cnyField) ? "--" : NumberFormatter.formatString(cnyField);
            usdValue = TextUtils.isEmpty(usdField) ? "" : NumberFormatter.formatString(usdField);
        }

        marginProgress.setCnyText(cnyValue);
        marginProgress.setUsdText(usdValue);

        // Only for margin accounts. The monitor group's margin ratio, warn, call and sell values,
        // each passed through multiplyByScale with "100", go to the cny ratio, usd ratio, cny
        // limit and usd limit in that order; -1 marks a missing group. For other accounts these
        // four fields keep their old values.
        if (AccountHelper.isCurrentAccountMargin()) {
            float cnyV = -1, cnyLimit = -1, usdV = -1, usdLimit = -1;
            if (assets.getMvMonitorGroup() != null) {
                cnyV = AccountHelper.multiplyByScale(assets.getMvMonitorGroup().getMarginRatio(), "100");

                usdV = AccountHelper.multiplyByScale(assets.getMvMonitorGroup().getMrgRatioWarn(), "100");
                cnyLimit = AccountHelper.multiplyByScale(assets.getMvMonitorGroup().getMrgRatioCall(), "100");
                usdLimit = AccountHelper.multiplyByScale(assets.getMvMonitorGroup().getMrgRatioSell(), "100");
            }

            marginProgress.setCnyMarginRatio(cnyV);
            marginProgress.setUsdMarginRatio(usdV);
            marginProgress.setCnyMarginLimit(cnyLimit);
            marginProgress.setUsdMarginLimit(usdLimit);
        }
    }

    /**
     * Queries one account's margin scale by its account code. On success the monitor group is
     * stored for that account before refreshTitle redraws the title; on failure a trade error is
     * shown.
     */
    private void requestMarginScale(String accountId) {
        view.addSubscription(TradeWrapper
                .queryMarginScale(new MarginScaleReq(
                        UserAccountManager.getEbcClientId(),
                        UserAccountManager.getAccountCode(accountId)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if (resp.isStrictSuccess()) {
                        LoggerFacade.info("query margin scale info is succeed");
                        final MarginScaleResp.MarginScaleRealData mvMonitorGroup = resp.getData().getData().getMvMonitorGroup();
                        AccountHelper.updateMarginScale(accountId, mvMonitorGroup);

                        view.refreshTitle();
                    } else {
                        LoggerFacade.error("query margin scale info is failed, errorCode = %s, errorMsg = %s", resp.getCode(), resp.getMsg());
                        TradeErrorMessageHelper.showError(view.getHostActivity(), resp.getCode(), resp.getMsg());
                    }
                }));
    }
}
