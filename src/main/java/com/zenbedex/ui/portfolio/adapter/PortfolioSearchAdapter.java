/*
 * Drives the stock search list, whose rows depend on the mode. In search mode it shows search
 * history: a header, stock rows and a clear-history footer. Otherwise it shows a tab header
 * followed by stock rows (tab 0) or brand and company sections (tab 1). getItemCount and
 * getItemViewType derive every row from searchMode, tabIndex and the three data lists, and each
 * bind method removes the header offset to index into its list. A set of marketCode+stockCode keys
 * mirrors the portfolio so favourite toggles can be drawn and changed per row, and login-check
 * subscriptions are collected so clearDisposables can dispose them.
 */
package com.zenbedex.ui.portfolio.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbedex.R;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.helper.StockTagIcons;
import com.zenbedex.http.model.portfolio.PortfolioBean;
import com.zenbedex.jockey.JockeyActivity;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.middleware.cache.LoginStateManager;
import com.zenbedex.middleware.util.MarketUtils;
import com.zenbedex.middleware.manager.PortfolioManager;
import com.zenbedex.middleware.manager.ServerConfig;
import com.zenbedex.middleware.model.PortfolioSearchModel;
import com.zenbedex.middleware.model.StockBaseModel;
import com.zenbedex.ui.personal.login.UserAccountRepository;
import com.zenbedex.ui.portfolio.model.BrandDataModel;
import com.zenbedex.ui.portfolio.model.CompanyDataModel;
import com.zenbedex.ui.trade.HasAccountActivity;
import com.zenbedex.widget.tag.TagManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import cn.belnorex.logger.LoggerFacade;

public class PortfolioSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Type ids produced by getItemViewType and consumed by onCreateViewHolder; the two switches
     * must handle the same set of ids.
     */
    private static final int TYPE_HISTORY_HEADER = 1;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_STOCK = 2;
    private static final int TYPE_FOOTER = 3;
    private static final int TYPE_EMPTY = 4;

    private static final int TYPE_BRAND_TITLE = 5;
    private static final int TYPE_BRAND = 6;
    private static final int TYPE_COMPANY = 7;

    Activity activity;
    PortfolioManager portfolioManager;
    private boolean searchMode = true;  //true;历史搜索与结果；false:仅搜索结果
    private boolean hideFooter;

    private Set<String> portfolioKeys = new TreeSet<>();   //保存自选股组合键（marketCode+stockCode）
    private Set<String> positionKeys = new TreeSet<>();   //保存持仓股票（解决用户在其他页面对持仓股票的增、删导致列表刷新时不同步）

    private int tabIndex = 0; //0:stock; 1:brand
    private String keyword;
    /**
     * Stock rows for both modes; setSearchResults swaps a null list for an immutable empty one.
     */
    private List<PortfolioSearchModel> searchResults = new ArrayList<>();
    private List<BrandDataModel> brandList = new ArrayList<>();
    private List<CompanyDataModel> companyList = new ArrayList<>();
    private TabChangeListener tabListener;

    /**
     * A single listener instance shared by every stock row's itemView.
     */
    private View.OnClickListener itemClickListener = new PortfolioSearchClickListener(this);

    /**
     * Holds subscriptions from openStockIfLoggedIn so they can all be disposed together.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public PortfolioSearchAdapter(Activity activity) {
        super();
        this.activity = activity;
        this.portfolioManager = PortfolioManager.getInstance();
        // Both key sets start empty, so this first reload copies every type-1 portfolio stock into
        // portfolioKeys and records holdings in positionKeys.
        this.reloadPortfolio();
    }

    private void showRemoveForbiddenDialog() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.holding_portfolio_remove_forbidden)
                .setPositiveButton(R.string.sure, (dialog, which) -> {
                    dialog.dismiss();
                }).create().show();
    }

    /**
     * Syncs the key sets with the type-1 portfolio stocks by comparing counts. A smaller portfolio
     * rebuilds portfolioKeys from scratch, so keys {A,B,C} against stocks {A,B} become {A,B}. A
     * larger one only adds the missing marks and records holdings in positionKeys. Equal counts
     * leave both sets unchanged. The list is redrawn only when portfolioKeys gained or lost a key.
     */
    public void reloadPortfolio() {

        boolean needRefresh = false;
        List<PortfolioBean> stocksByType = portfolioManager.getStocksByType(1);
        if (stocksByType.size() < portfolioKeys.size()) {
            portfolioKeys.clear();
            for (PortfolioBean portfolioBean : stocksByType) {
                portfolioKeys.add(portfolioBean.getStockMark());
            }
            needRefresh = true;
        } else {
            if (stocksByType.size() > portfolioKeys.size()) {
                for (PortfolioBean portfolioBean : stocksByType) {
                    String stockMark = portfolioBean.getStockMark();
                    if (portfolioKeys.add(stockMark)) {
                        needRefresh = true;
                    }
                    if(portfolioBean.isPosition()){    //根据数据库数据刷新持仓股票
                        positionKeys.add(stockMark);
                    }
                }
            }
        }

        if (needRefresh) {
            notifyDataSetChanged();
        }
    }
    /**
     * Runs the delayed security check and, when it emits true, opens the trading screen for this
     * model. Last price, change value and change ratio are set to "--". The subscription is added
     * to disposables so clearDisposables can cancel it.
     */
    void openStockIfLoggedIn(PortfolioSearchModel model) {
        disposables.add(UserAccountRepository.delayedSecurityCheck(activity).subscribe(aBoolean -> {
                    if (aBoolean) {
                        StockBaseModel.Builder obj = StockBaseModel.newBuilder();
                        obj.setSecurityName(model.getStockNameByAppLanguage());
                        obj.setSecurityCode(model.getStockCode());
                        obj.setMarketCode(model.getMarketCode());
                        obj.setLastPrice("--");
                        obj.setChangeValue("--");
                        obj.setChangeRatio("--");
                        HasAccountActivity.start(activity, obj.build());
                    }
                }
        ));
    }
    /**
     * Once disposed, a CompositeDisposable disposes anything added later right away, so later
     * openStockIfLoggedIn calls are cancelled as soon as they subscribe.
     */
    public void clearDisposables() {
        disposables.dispose();
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setHideFooter(boolean hideFooter) {
        this.hideFooter = hideFooter;
    }

    /**
     * Serves both the tab header and the history header. Only TYPE_HEADER wires the radio group,
     * and viewType decides which behaviour applies.
     */
    private class HeaderHolder extends RecyclerView.ViewHolder {
        private int viewType;

        private HeaderHolder(View itemView, int type) {
            super(itemView);
            this.viewType = type;
            if (type == TYPE_HEADER) {
                RadioGroup radioGroup = (RadioGroup) itemView.findViewById(R.id.title_group);
                // Any checked id other than the brand button selects tab 0. Only tabIndex and the
                // listener are updated here; the adapter does not notify itself on a tab change.
                radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                    switch (checkedId) {
                        case R.id.brand_title:
                            tabIndex = 1;
                            break;
                        case R.id.security_title:
                        default:
                            tabIndex = 0;
                            break;
                    }

                    if (tabListener != null) {
                        tabListener.onTabChanged(tabIndex);
                    }
                });
            }
        }

        /**
         * Called on each bind of the tab header. It checks the stock button only when tabIndex is
         * 0 and the button is unchecked; checking it fires the radio group listener, which reports
         * tab 0 again.
         */
        private void checkDefaultTab() {
            if (viewType == TYPE_HEADER) {
                RadioButton selectButton = (RadioButton) itemView.findViewById(R.id.security_title);
                if (tabIndex == 0 && !selectButton.isChecked()) {
                    selectButton.setChecked(true);
                }
            }
        }
    }

    public void setTabListener(TabChangeListener listener) {
        tabListener = listener;
    }

    private class SearchFooterHolder extends RecyclerView.ViewHolder {
        private SearchFooterHolder(View footerView) {
            super(footerView);

            // Clearing history also empties searchResults. In search mode the list then shrinks to
            // the single empty row, or to no rows when hideFooter is set.
            footerView.setOnClickListener(v -> {
                EventTracker.trackEvent(v.getContext(), "V2_T1_12_004");
                PortfolioManager.getInstance().clearSearchHistory();
                setSearchResults(Collections.emptyList());
                notifyDataSetChanged();
            });
        }
    }

    private class EmptyHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView emptyTitleView;

        private EmptyHolder(View emptyView) {
            super(emptyView);
            iconView = emptyView.findViewById(com.syvotec.ocrdemo.R.id.icon);
            emptyTitleView = emptyView.findViewById(com.syvotec.ocrdemo.R.id.title);
        }
    }

    private class StockHolder extends RecyclerView.ViewHolder {
        TextView stockNameView;
        TextView stockCodeView;
        ImageView buyDirectView;
        View favorView;
        ToggleButton favorToggle;
        TagManager tagView;

        private StockHolder(View itemView) {
            super(itemView);

            stockNameView = itemView.findViewById(R.id.stockName);
            stockCodeView = itemView.findViewById(R.id.stockSymbol);
            buyDirectView = itemView.findViewById(R.id.stockBuyDirect);
            favorView = itemView.findViewById(R.id.stockAddFavor);
            favorToggle = itemView.findViewById(R.id.stockAddFavorIcon);
            tagView = new TagManager.TagManagerBuilder(itemView.getContext(), itemView.findViewById(R.id.tl_tag)).build();

            itemView.setOnClickListener(itemClickListener);
        }

    }


    private class BrandTitleHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public BrandTitleHolder(View view) {
            super(view);
            titleView = view.findViewById(com.syvotec.ocrdemo.R.id.title);
        }
    }

    private class BrandHolder extends RecyclerView.ViewHolder {
        TextView brandNameView;

        public BrandHolder(View view) {
            super(view);
            brandNameView = view.findViewById(R.id.brand_name);
        }
    }

    private class CompanyHolder extends RecyclerView.ViewHolder {
        TextView companyNameView;
        TextView brandListView;

        public CompanyHolder(View view) {
            super(view);
            companyNameView = view.findViewById(R.id.company_name);
            brandListView = view.findViewById(R.id.brand_list);
        }
    }

    /**
     * Only stores the flag; nothing is redrawn until the next notify.
     */
    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    public void setSearchResults(List<PortfolioSearchModel> models) {
        searchResults = models == null ? Collections.emptyList() : models;
        notifyDataSetChanged();
    }

    public interface TabChangeListener{
        void onTabChanged(int tabIndex);
    }

    //添加至自选股
    private boolean addToPortfolio(PortfolioSearchModel model) {
        //自选股数量超过上限
        if(portfolioManager.isFull()){
            return false;
        }

        String stockCode = model.getStockCode();
        String stockMark = model.getMarketCode() + stockCode;
        if (portfolioKeys.add(stockMark)) {
            LoggerFacade.info("search page add portfolio, stock code = %s", stockMark);
            portfolioManager.addBean(LoginStateManager.toPortfolioBean(model));
            portfolioManager.addSearchHistory(model);
        }
        return true;
    }


    //将股票从自选股中移除
    private boolean removeFromPortfolio(PortfolioBean portfolioBean) {

        //移除结果
        if (portfolioKeys.remove(portfolioBean.getStockMark())) {
            LoggerFacade.info("search page remove portfolio, stock code = %s", portfolioBean.getStockMark());
            portfolioManager.removeBean(portfolioBean);
            return true;
        }

        //ignore
        return false;
    }

    /**
     * Takes an index into searchResults, with the header offset already removed.
     */
    final PortfolioSearchModel getSearchModel(int position) {
        return searchResults.get(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unknown types return null, so getItemViewType must emit only the ids handled here.
        switch (viewType) {
            case TYPE_HEADER:
                return new HeaderHolder(LayoutInflater.from(activity).inflate(R.layout.search_item_header, parent, false), viewType);
            case TYPE_HISTORY_HEADER:
                return new HeaderHolder(LayoutInflater.from(activity).inflate(R.layout.search_item_history_header, parent, false), viewType);
            case TYPE_STOCK:
                return new StockHolder(LayoutInflater.from(activity).inflate(R.layout.stock_search_list_item, parent, false));
            case TYPE_EMPTY:
                return new EmptyHolder(LayoutInflater.from(activity).inflate(R.layout.view_no_item, parent, false));
            case TYPE_FOOTER:
                return new SearchFooterHolder(LayoutInflater.from(activity).inflate(R.layout.search_item_foot, parent, false));
            case TYPE_BRAND_TITLE:
                return new BrandTitleHolder(LayoutInflater.from(activity).inflate(R.layout.brand_title_item, parent, false));
            case TYPE_BRAND:
                return new BrandHolder(LayoutInflater.from(activity).inflate(R.layout.brand_list_item, parent, false));
            case TYPE_COMPANY:
                return new CompanyHolder(LayoutInflater.from(activity).inflate(R.layout.company_list_item, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches by holder class; HeaderHolder comes last and covers both header types.
        if (holder instanceof StockHolder) {
            bindStock((StockHolder) holder, position);
        } else if (holder instanceof EmptyHolder) {
            bindEmpty((EmptyHolder) holder);
        } else if (holder instanceof BrandTitleHolder) {
            bindBrandTitle((BrandTitleHolder) holder, position);
        } else if (holder instanceof BrandHolder) {
            bindBrand((BrandHolder) holder, position);
        } else if (holder instanceof CompanyHolder) {
            bindCompany((CompanyHolder) holder, position);
        } else if (holder instanceof HeaderHolder) {
            bindHeader((HeaderHolder) holder);
        }
    }

    private void bindHeader(HeaderHolder holder) {
        if (holder.viewType == TYPE_HEADER) {
            holder.checkDefaultTab();
        }
    }

    /**
     * Position 1 is the brand title whenever brands exist. Every other title row, including
     * position 1 when there are no brands, is the company title. With 2 brands, the titles sit at
     * positions 1 and 4.
     */
    private void bindBrandTitle(BrandTitleHolder holder, int position) {
        if (position == 1 && !brandList.isEmpty()) {
            holder.titleView.setText(R.string.brand);
        } else {
            holder.titleView.setText(R.string.relative_company);
        }
    }

    private void bindCompany(CompanyHolder holder, int position) {
        // Maps an adapter position to a company index by removing the header, the brand rows and
        // the title rows. With 2 brands, position 5 gives 5 - 4 = 1, and subtracting the brand
        // title gives 0. With no brands, position 2 gives 0.
        position -= brandList.size() + 2;
        if (!brandList.isEmpty()) {
            position--;
        }

        CompanyDataModel model = companyList.get(position);
        holder.companyNameView.setText(highlightKeyword(model.getCompanyLabel(), 0));
        String brandNames = model.getBrandNames();
        if (!brandNames.isEmpty()) {
            String brandList = activity.getString(R.string.operating_brand, brandNames);
            // Highlighting starts at the first ':' so the label text before it stays plain. With
            // no colon, indexOf returns -1, which String.indexOf treats as 0.
            holder.brandListView.setText(highlightKeyword(brandList, brandList.indexOf(':')));
        } else {
            holder.brandListView.setText(brandNames);
        }

        // Reset on every bind so a recycled row opens the page for its current model.
        holder.itemView.setOnClickListener(v -> {
            EventTracker.trackEvent(v.getContext(), "V2_T1_10_005");
            //跳转到h5
            JockeyActivity.openUrl(activity, ServerConfig.getInstance().formatCompanyUrl(model.getFullSecurityCode()));
        });
    }

    /**
     * Records the stock in search history first, then hands this adapter and the model to
     * PortfolioSearchLoginCallback for the login flow.
     */
    private void addThenLogin(PortfolioSearchModel model) {
        portfolioManager.addSearchHistory(model);//加入到搜索历史

        //跳转登录,登录后跳转开户
        UserAccountRepository.openLoginOrCallback(activity, new PortfolioSearchLoginCallback(this,model), false);
    }


    private void bindBrand(BrandHolder holder, int position) {
        // Brand rows start at position 2, after the tab header and the brand title.
        BrandDataModel model = brandList.get(position - 2);
        holder.brandNameView.setText(highlightKeyword(model.getBrandName(), 0));
        holder.itemView.setOnClickListener(v -> {
            EventTracker.trackEvent(v.getContext(), "V2_T1_10_005");
            //跳转到h5
            JockeyActivity.openUrl(activity, ServerConfig.getInstance().formatCompanyUrl(model.getFullSecurityCode()));
        });
    }

    /**
     * Colours every occurrence of keyword from fromIndex onward. The search resumes after each
     * match, so matches never overlap: "aa" in "aaa" marks only 0 to 2. SPAN_EXCLUSIVE_INCLUSIVE
     * lets a span grow over text inserted at its end.
     */
    private SpannableString highlightKeyword(String text, int fromIndex) {
        SpannableString spannableString = new SpannableString(text);
        int highLightColor = activity.getResources().getColor(R.color.st_bg_common_master_blue);

        int index = text.indexOf(keyword, fromIndex);
        String target = keyword;
        while (index != -1) {
            spannableString.setSpan(new ForegroundColorSpan(highLightColor), index,
                    index + keyword.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            index = text.indexOf(target, index + target.length());
        }
        return spannableString;
    }

    /**
     * The same empty row means "no history" in search mode and "no match" otherwise.
     */
    private void bindEmpty(EmptyHolder holder) {
        if (searchMode) {
            holder.iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.search_lg));
            holder.emptyTitleView.setText(activity.getString(R.string.no_search_history));
        } else {
            holder.iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.empty_state_info));
            holder.emptyTitleView.setText(activity.getString(R.string.no_match_result));
        }
    }

    private void bindStock(StockHolder viewHolder, int position) {
        //position -1为了水平对齐（之前有头布局）
        PortfolioSearchModel data = searchResults.get(position - 1);

        viewHolder.itemView.setId(position - 1);//记录索引位置（需减1）,在holder中不可随意改变
        viewHolder.favorToggle.setId(position - 1);
        viewHolder.stockNameView.setText(data.getStockNameByAppLanguage());
        viewHolder.stockCodeView.setText(data.getStockCode());
        viewHolder.tagView.setTagResources(StockTagIcons.getTagIcons(data.getMarketCode(), data.getStockType()));
        // The direct-buy icon is hidden when canTradeNow returns true and shown when it returns
        // false.
        viewHolder.buyDirectView.setVisibility(MarketUtils.canTradeNow(
                data.getStockCode(),
                data.getStockType(),
                data.getMarketCode(),
                data.getListedState(),
                data.getAccessFlag()) ? View.INVISIBLE : View.VISIBLE);

        viewHolder.buyDirectView.setOnClickListener(v -> {
            EventTracker.trackEvent(v.getContext(), "V2_T1_12_003");
            addThenLogin(data);
        });

        viewHolder.favorView.setOnClickListener(v -> viewHolder.favorToggle.performClick());   //使点击区域更大

        //ToggleButton会复用，在设置时需要先释放根据之前的监听（否则更新时之前的监听也会生效）
        viewHolder.favorToggle.setOnCheckedChangeListener(null);
        //判断是否在已加载自选股中
        if (portfolioKeys.contains(data.getMarketCode() + data.getStockCode())) {
            viewHolder.favorToggle.setChecked(true);
        } else {
            viewHolder.favorToggle.setChecked(false);
        }
        // The row index is read back from the toggle's id, set above, rather than captured from
        // data. Calling setChecked inside this listener re-enters it with the opposite state.
        viewHolder.favorToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PortfolioSearchModel searchModel = searchResults.get(buttonView.getId());
            if (isChecked) {
                EventTracker.trackEvent(buttonView.getContext(), "V2_T1_12_001");
                if(addToPortfolio(searchModel)){
                    ((BaseActivity)activity).showMessage(activity.getString(R.string.portfolio_added));
                }else{
                    ((BaseActivity)activity).showMessage(activity.getString(R.string.portfolio_limit_tips));
                    // Unchecking here re-enters the listener through its unchecked branch.
                    buttonView.setChecked(false);
                }
            } else {
                EventTracker.trackEvent(buttonView.getContext(), "V2_T1_12_002");
                // Holding stocks cannot be removed from the search page: the toggle is switched
                // back on and a dialog explains why.
                if (positionKeys.contains(searchModel.getMarketCode() + searchModel.getStockCode())) {
                    buttonView.setChecked(true);
                    showRemoveForbiddenDialog();
                } else if(removeFromPortfolio(LoginStateManager.toPortfolioBean(searchModel))){
                    ((BaseActivity)activity).showMessage(activity.getString(R.string.portfolio_removed));
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Search mode: an empty list gives one empty row; otherwise the history header is at 0,
        // the footer is last and stocks sit between. Tab 1 lists the header, brand title, brands,
        // company title and companies; with 2 brands and 3 companies that is 0 header, 1 title,
        // 2-3 brands, 4 title, 5-7 companies. Tab 0 lists the header, then stocks or one empty row
        // at position 1.
        if (searchMode) {
            if (searchResults.isEmpty()) {
                return TYPE_EMPTY;
            }
            if (position == 0) {
                return TYPE_HISTORY_HEADER;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
        } else {
            if (tabIndex == 1) {
                if (position == 0) {
                    return TYPE_HEADER;
                }
                if (position == 1) {
                    return brandList.isEmpty() && companyList.isEmpty() ? TYPE_EMPTY : TYPE_BRAND_TITLE;
                }

                // When brands exist, the company title follows the brand rows. With no brands,
                // position 1 already holds the company title, so position 2 is the first company.
                if (position == brandList.size() + 2) {
                    return !brandList.isEmpty() ? TYPE_BRAND_TITLE : TYPE_COMPANY;
                }
                return position < brandList.size() + 2 ? TYPE_BRAND : TYPE_COMPANY;
            }
            if (position == 0) {
                return TYPE_HEADER;
            }
            if (searchResults.isEmpty()) {
                return TYPE_EMPTY;
            }
        }
        return TYPE_STOCK;
    }

    @Override
    public int getItemCount() {
        //如果是搜索模式，增加头/footer
        if (searchMode) {
            if (searchResults.isEmpty()) {
                return hideFooter ? 0 : 1;  //无数据时展示空布局
            }
            return 1 + searchResults.size() + 1;
        } else {
            if (tabIndex == 0) {
                if (searchResults.isEmpty()) {
                    return 2;
                }
                return 1 + searchResults.size();
            } else if (tabIndex == 1) {
                //no brand & company
                if (brandList.isEmpty() && companyList.isEmpty()) {
                    return 2;
                }

                int count = 1;
                if (!brandList.isEmpty()) {
                    count += brandList.size() + 1;   //标题行 + 品牌
                }

                if (!companyList.isEmpty()) {
                    count += companyList.size() + 1; //标题行 + 公司
                }

                return count;
            }
            return 1;
        }
    }

    /**
     * Stores the given lists by reference and redraws; keyword is also the text highlightKeyword
     * searches for.
     */
    public void updateSearchData(String keyword, List<BrandDataModel> brandList, List<CompanyDataModel> companyList) {
        this.keyword = keyword;
        this.brandList = brandList;
        this.companyList = companyList;
        notifyDataSetChanged();
    }
}
