/*
 * Shows a security's derivatives as a filterable list inside a frame. On first show it asks
 * OptionTypeContract for the derivative types, turns them into radio buttons, then asks
 * MarketDataLoader for the list of the checked type. Results come back through the
 * MarketDataCallback methods and the OptionTypeView methods, which switch between the loading
 * dots, the placeholder and the list. onShow and those callbacks share the dataLoaded flag, so the
 * types are requested again only until something has arrived. selectedCode is both the filter sent
 * with each load and the code handed to WarrantsActivity from the footer.
 */
package com.zenbedex.ui.market.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.ui.core.SuperToast;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.helper.ErrorMessageHelper;
import com.zenbedex.helper.PlaceholderViewSwitcher;
import com.zenbedex.http.helper.ValueOverride;
import com.zenbedex.http.model.market.DerivativeResp;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.http.model.market.StockDetailResp;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.ui.frame.BaseFrame;
import com.zenbedex.ui.market.adapter.DerivativeAdapter;
import com.zenbedex.ui.market.contract.MarketDataCallback;
import com.zenbedex.ui.market.contract.OptionTypeContract;
import com.zenbedex.ui.market.contract.OptionTypeView;
import com.zenbedex.ui.market.finance.MarketDataLoader;
import com.zenbedex.ui.market.finance.OptionTypePresenter;
import com.zenbedex.ui.market.viewmodel.NamedTypeItem;
import com.zenbedex.ui.market.warrants.WarrantsActivity;
import com.zenbedex.widget.graph.library.view.RichFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 衍生工具数据
 */
public class DerivativeDetailPage extends BaseFrame implements MarketDataCallback, OptionTypeView {
    private RadioGroup filterGroup; // 筛选
    private ListView listView;
    private DerivativeAdapter adapter;
    /**
     * Loads pages of derivatives; it was built with this page, and its results come back through
     * onDataLoaded, onCachedData and onDataError.
     */
    private MarketDataLoader presenter;

    /**
     * Set once data, an empty result or a code -1 failure has arrived. While it is false, onShow
     * requests the type list again.
     */
    private boolean dataLoaded = false;
    private boolean resumed = false;
    /**
     * Current filter types. After addDerivativeTypes each item's value holds its radio button's
     * view id, which the checked-change listener matches to find the type code.
     */
    private List<NamedTypeItem> derivativeTypes = new ArrayList<>();
    private SecurityBasicInfo securityInfo;
    private StockDetailResp.Option option;
    /**
     * Type code of the checked filter. It stays null until showOptionTypes or a radio check sets
     * it, and is passed as it is to WarrantsActivity.
     */
    private String selectedCode;

    /**
     * Field initializers run after the super constructor, so getContentView() already returns the
     * DerivativesFrameLayout passed to super.
     */
    private final RichFrameLayout loadingLayout = (RichFrameLayout) getContentView();
    /**
     * Switches the frame between content and a message or error placeholder; its retry action is
     * wired to onShow in the constructor.
     */
    private final PlaceholderViewSwitcher placeholderHelper = new PlaceholderViewSwitcher();

    private TextView emptyView;
    private View footerView;
    private TextView providerTips;
    private TextView moreDetailView;
    private OptionTypeContract infoPresenter;

    /**
     * init page
     *
     * @param option used for the "more detail" jump to WarrantsActivity
     */
    public DerivativeDetailPage(Context context, SecurityBasicInfo securityInfo, String opo,
                                StockDetailResp.Option option) {
        super(new DerivativesFrameLayout(context, context), opo);

        // Retry goes through onShow, which requests the types again only while dataLoaded is
        // still false.
        placeholderHelper.setRetryListener(v -> onShow());

        // securityInfo must be set before initViews, which reads its securityCode when it builds
        // the adapter.
        this.securityInfo = securityInfo;
        this.option = option;

        initPresenters();
        initViews();
    }

    /**
     * Gives each type a freshly generated view id and stores it in the item, so a checked id can
     * be mapped back to the type code later.
     */
    private void addDerivativeTypes(List<NamedTypeItem> types) {
        for (int i = 0; i < types.size(); i++) {
            NamedTypeItem itemModel = types.get(i);

            RadioButton radioButton = (RadioButton) LayoutInflater.from(getContext())
                .inflate(R.layout.item_radio_btn, filterGroup, false);
            radioButton.setId(View.generateViewId());
            radioButton.setText(itemModel.getName());
            itemModel.setValue(radioButton.getId());

            // For 3 types, index 2 is the last, so only that button has its compound drawables
            // cleared.
            if (i == types.size() - 1) {
                radioButton.setCompoundDrawables(null, null, null, null);
            }

            // The first button starts checked, matching the default selectedCode that
            // showOptionTypes takes from index 0.
            if (i == 0) {
                radioButton.setChecked(true);
            }

            filterGroup.addView(radioButton);
        }
    }

    /**
     * init presenters
     */
    private void initPresenters() {
        // Both presenters report back to this page: MarketDataLoader takes it in its constructor,
        // and the option type presenter takes it through attach.
        presenter = new MarketDataLoader(this);
        infoPresenter = new OptionTypePresenter();
        infoPresenter.attach(this);
    }

    /**
     * init views
     */
    private void initViews() {
        listView = (ListView) findViewById(R.id.list_view);
        filterGroup = (RadioGroup) findViewById(R.id.select_box);

        emptyView = (TextView) findViewById(R.id.no_data);
        listView.setDividerHeight(0);
        listView.setDivider(null);

        // Inflated against the list for its layout params but not attached; addFooterView below
        // adds it once.
        footerView = LayoutInflater.from(getContext())
            .inflate(R.layout.derivative_footer_layout, listView, false);
        providerTips = footerView.findViewById(R.id.market_provider_tips);
        moreDetailView = footerView.findViewById(R.id.more_detail);
        // With an option, the target is built from the option's codes and type, and its name is
        // picked by valueOrOverride from the stock and English names; otherwise the page's own
        // security is opened.
        moreDetailView.setOnClickListener(v-> {
            SecurityBasicInfo target;
            if (option != null) {
                target = SecurityBasicInfo.newBuilder()
                    .marketCode(option.getMarketCode())
                    .securityCode(option.getStockCode())
                    .securityName(ValueOverride.valueOrOverride(option.getStockName(), option.getEnglishName()))
                    .securityType(option.getStockType())
                    .build();
            } else {
                target = securityInfo;
            }
            WarrantsActivity.start(v.getContext(), target, selectedCode);
        });
        listView.addFooterView(footerView);
        // The adapter keeps the security code given here. A later setSecurityInfo changes the
        // codes used for loads and for the footer jump, not this one.
        adapter = new DerivativeAdapter(getContext(), securityInfo.securityCode);
        listView.setAdapter(adapter);

        // A new filter clears the rows, hides the footer and requests page "0" of the new type
        // with refresh true. The empty text stays hidden until onDataLoaded or onDataError
        // decides.
        filterGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // 替换code
            for (NamedTypeItem namedTypeItem : derivativeTypes) {
                if (checkedId == namedTypeItem.getValue()) {
                    selectedCode = namedTypeItem.getType();
                }
            }

            adapter.clear();

            // Hides the provider tips and makes the more-detail link invisible while the new type
            // loads.
            updateFooter(false, false);
            presenter.loadDerivatives(true, securityInfo.marketCode, securityInfo.securityCode,
                selectedCode, "0", null);
            emptyView.setVisibility(View.GONE);
        });
    }

    @Override
    public void onHide() {
        super.onHide();
        this.resumed = false;
    }

    @Override
    public void showEmpty() {
        // Counts as loaded, so a later onShow does not ask for the types again.
        dataLoaded = true;

        filterGroup.setVisibility(View.GONE);
        loadingLayout.removeDot();
        placeholderHelper.setMessage(getFrameView(), getString(R.string.no_derivative), 0);
    }

    /**
     * 判断能否滑动
     */
    @Override
    public boolean isInactive() {
        // True once the list can scroll up, i.e. it is not at its top; false before initViews has
        // created the list.
        return listView != null ? listView.canScrollVertically(-1) : false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onShow() {
        super.onShow();
        // 衍生工具
        EventTracker.onEvent(getContext(), "V2_T3_17_007");
        resumed = true;

        // Only until a result has arrived; after that, showing the page again keeps what is
        // already loaded.
        if (!dataLoaded) {
            infoPresenter.loadOptionTypes(securityInfo.marketCode, securityInfo.securityCode);

            loadingLayout.showDot();// 显示点点动画
        }
    }

    @Override
    public void notifyState(boolean refresh, boolean top, boolean bottom) {

    }

    @Override
    public void showOptionTypes(List<NamedTypeItem> list) {
        // Expects at least one type, because the first one is read by index and becomes the
        // default filter. Types replace any earlier ones in derivativeTypes, along with their buttons.
        placeholderHelper.restoreContent();

        // Old buttons are found through the ids stored in the previous items, so this must run
        // before derivativeTypes is cleared.
        for (NamedTypeItem oldItem : derivativeTypes) {
            View oldButton = filterGroup.findViewById(oldItem.getValue());
            if (oldButton != null) {
                filterGroup.removeView(oldButton);
            }
        }
        derivativeTypes.clear();
        derivativeTypes.addAll(list);
        addDerivativeTypes(derivativeTypes);

        filterGroup.setVisibility(View.VISIBLE);
        // 默认第一项
        selectedCode = derivativeTypes.get(0).getType();

        // Requests the first page, offset "0", of the default type.
        presenter.loadDerivatives(true, securityInfo.marketCode, securityInfo.securityCode,
            selectedCode, "0", null);
    }

    @Override
    public void showError() {
        filterGroup.setVisibility(View.GONE);
        loadingLayout.removeDot();
        placeholderHelper.showError(getFrameView(), dataLoaded);
    }

    /**
     * Tips become GONE, but the more-detail link only becomes INVISIBLE, so the footer keeps that
     * link's space when it is hidden.
     */
    private void updateFooter(boolean showWarning, boolean showMoreDetails) {
        providerTips.setVisibility(showWarning ? View.VISIBLE : View.GONE);
        moreDetailView.setVisibility(showMoreDetails ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Later type and list loads use this security, as does the footer jump when no option was
     * given.
     */
    public void setSecurityInfo(SecurityBasicInfo info) {
        this.securityInfo = info;
    }

    @Override
    public void onDataLoaded(Object data, String tag) {
        // Tag "MR" appends the page; any other tag replaces the rows. Data that is not a
        // DerivativeResp changes no rows but still updates the empty text and footer. Example: a
        // replacement with zero rows shows the empty text and hides the more-detail link.
        dataLoaded = true;

        loadingLayout.removeDot();

        if (data instanceof DerivativeResp) {
            DerivativeResp itemData = (DerivativeResp) data;
            if ("MR".equals(tag)) {
                // 追加数据
                adapter.appendItems(itemData.getAllData());
            } else {
                adapter.setItems(itemData.getAllData());
            }
        }

        boolean listEmpty = adapter.isEmpty();
        emptyView.setVisibility(
            listEmpty ? View.VISIBLE : View.GONE);

        // Tips show when the adapter reports a delayed item; the more-detail link shows only when
        // there are rows.
        updateFooter(adapter.hasDelayedItem(),
            !listEmpty);
    }

    @Override
    public void onDataError(int errorCode, String extra, String tag) {
        LoggerFacade.error("fail data errorCode = %s,errorMsg = %s", errorCode, extra);
        loadingLayout.removeDot();

        // Code -1 is handled like a finished load: the page counts as loaded, and the empty text
        // and footer follow the rows already held. Other codes keep dataLoaded as it was and show
        // a toast.
        if (errorCode == -1) {
            this.dataLoaded = true;
            boolean listEmpty = adapter.isEmpty();
            emptyView.setVisibility(listEmpty ? View.VISIBLE : View.GONE);

            updateFooter(adapter.hasDelayedItem(),
                !listEmpty);
        } else {
            // Scrolls up by the height of the last visible child; the index childCount - 1 expects
            // at least one child on screen.
            listView.scrollListBy(listView
                .getChildAt(listView.getChildCount() - 1)
                .getHeight() * -1);

            SuperToast.show(BaseApplication.getAppContext(),
                ErrorMessageHelper.getErrorMessage(errorCode));
        }

        // Runs for every error code, after the branch has updated dataLoaded.
        placeholderHelper.showError(getFrameView(), dataLoaded);
    }

    @Override
    public void onCachedData(long cacheTime, Object cacheData) {
        // add cache data and exit loading page
        if (cacheData instanceof DerivativeResp) {
            // Cached rows only fill an empty list, so they never overwrite loaded rows; a later
            // onDataLoaded without "MR" replaces them.
            if (adapter.isEmpty()) {
                DerivativeResp itemData = (DerivativeResp) cacheData;
                adapter.setItems(itemData.getAllData());
                dataLoaded = true;
                loadingLayout.removeDot();

                updateFooter(adapter.hasDelayedItem(),
                    !adapter.isEmpty());
            }
        }
    }
}
