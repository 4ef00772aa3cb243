/*
 * Shows one stock's financial statement as a table with a fixed left column of row titles and a
 * horizontally scrolling grid with one column per report period. initViews reads the type, market
 * and stock code that start puts in the intent, builds the views and the loader, and requests
 * data. The loader answers through the DataCallback methods onSuccess, onError and
 * onTimestampedData. Both data paths fill the left titles and keep rightData, and refreshTable
 * turns it into grid rows, adding a comparison column after each period while the compare box is
 * checked. Picking a type in the dropdown or a period filter in the radio group changes itemType
 * or reportType and reloads.
 */
package com.zenbedex.ui.market.detail;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.util.NumberUtils;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.cache.DiskCache;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.helper.ErrorMessageHelper;
import com.zenbedex.http.model.market.FinanceDetailData;
import com.zenbedex.middleware.util.InputValidator;
import com.zenbedex.middleware.util.NumberFormatter;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.ui.market.adapter.BaseListAdapter;
import com.zenbedex.ui.market.finance.StockDataLoader;
import com.zenbedex.ui.portfolio.contract.DataCallback;
import com.zenbedex.widget.popup.TopPopupWindow;
import com.zenbedex.widget.graph.library.view.RichFrameLayout;
import com.zenbedex.widget.horizontalscrollview.SyncHorizontalScrollView;
import cn.belnorex.utils.ParseUtils;
import cn.belnorex.utils.support.DensityUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 财务指标 ， 利润表 ， 资产负债表 ， 现金流量表
 */
public final class FinanceDetailActivity extends BaseActivity implements DataCallback<FinanceDetailData> {
    /** 类型顺序与标题资源一一对应：财务指标 / 利润表 / 资产负债表 / 现金流量表 */
    private static final String[] TYPE_KEYS = {"ratio", "income", "balance", "cash"};
    /**
     * Kept in the same order as TYPE_KEYS: titleResFor returns the entry at the index where the
     * key matched.
     */
    static final int[] TITLE_RES_IDS = {
            R.string.financial_ratios,
            R.string.income_statement,
            R.string.balance_sheet,
            R.string.cash_flow_statement
    };
    private ListView leftListView, rightListView;
    private LinearLayout rightTitleContainer;
    private SyncHorizontalScrollView titleScroll, contentScroll;
    private TextView leftTitle;
    private TextView emptyText;
    private String stockCode, itemType, marketCode;
    /**
     * Period filter code passed unchanged to the loader: 0 all, 4 btnAnnals, 3 btnThreeReports, 2
     * btnMiddleReport, 1 btnReport, as set by the radio listener.
     */
    private int reportType;

    private RichFrameLayout stateLayout;
    private LinearLayout contentContainer;
    /**
     * Set to true by the first non-empty onSuccess and never reset; passed to showError along with
     * stateLayout.
     */
    private boolean hasData;

    private BaseListAdapter<FinanceDetailData.Item> leftAdapter;
    private BaseListAdapter<List<FinanceDetailData.Data>> rightAdapter;

    boolean hasPermission;

    private StockDataLoader loader;
    private RadioGroup radioGroup;
    TopPopupWindow dropdownPopup;
    TextView centerTitle;
    /**
     * Last received period columns; cell 0 of each item is the period title. Kept so that toggling
     * the compare box can redraw without a new request.
     */
    private ArrayList<FinanceDetailData.DataItem> rightData;
    /**
     * Follows focusCheckBox; when true, refreshTable draws through buildPercentList.
     */
    boolean percentMode = false;
    private CheckBox focusCheckBox;
    private RadioButton btnAll, btnAnnals, btnThreeReports, btnMiddleReport, btnReport;
    private ImageView tipsImage;

    private AdapterView.OnItemClickListener itemClickListener = new PeriodPopupClickListener(this);

    /**
     * Same order as TYPE_KEYS, so a position in the popup list equals the index that
     * selectItemType maps to a type key.
     */
    private ArrayList<String> buildTypeTitles() {
        ArrayList<String> titleList = new ArrayList<>();
        titleList.add(getString(R.string.financial_ratios));
        titleList.add(getString(R.string.income_statement));
        titleList.add(getString(R.string.balance_sheet));
        titleList.add(getString(R.string.cash_flow_statement));
        return titleList;
    }

    /**
     * The list views must already be found, because both adapters are attached here.
     */
    private void initAdapters() {
        leftAdapter = new FinanceItemAdapter(
                this,
                this,
                R.layout.table_left_item
        );

        rightAdapter = new FinanceColumnAdapter(
                this,
                this,
                R.layout.table_right_item
        );

        leftListView.setAdapter(leftAdapter);
        rightListView.setAdapter(rightAdapter);
    }


    /**
     * The loading dot shown here is removed by onSuccess or onError; the request uses the current
     * values of all four fields.
     */
    private void loadData() {
        showLoading();
        loader.loadFinanceDetail(marketCode, stockCode, itemType, reportType);
    }

    /**
     * INVISIBLE rather than GONE keeps the container's space in the layout, and emptyText gets its
     * icon drawn above the text.
     */
    private void showEmptyState() {
        contentContainer.setVisibility(View.INVISIBLE);
        emptyText.setVisibility(View.VISIBLE);
        emptyText.setCompoundDrawablePadding(18);
        emptyText.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.empty_state_info, 0, 0
        );

    }

    private void showLoading() {
        stateLayout.showDot();
    }

    // 下拉菜单选中某类型后重新加载
    final void selectItemType(int index) {
        // An index outside 0..3 is ignored, so no request is made.
        if (index >= 0 && index < TYPE_KEYS.length) {
            itemType = TYPE_KEYS[index];
            loadData();
        }
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_finance_deail);
        hasPermission = AppConfigManager.getInstance().isEnglish();


        // ListView
        leftListView = findViewById(R.id.left_container_listview);
        rightListView = findViewById(R.id.right_container_listview);

        rightTitleContainer = findViewById(R.id.right_title_container);

        // HorizontalScrollView
        titleScroll = findViewById(R.id.title_horsv);

        focusCheckBox = findViewById(R.id.focusView);
        contentScroll = findViewById(R.id.content_horsv);

        centerTitle = findViewById(R.id.center_title);
        radioGroup = findViewById(R.id.radio_group);
        btnAll = findViewById(R.id.btn_all);
        btnAnnals = findViewById(R.id.btn_annals);
        btnThreeReports = findViewById(R.id.btn_three_reports);
        btnMiddleReport = findViewById(R.id.btn_middle_report);
        btnReport = findViewById(R.id.btn_report);

        // 左侧表头
        leftTitle = findViewById(R.id.tv_table_title_left);
        tipsImage = findViewById(R.id.tips);
        stateLayout = findViewById(R.id.richFrameLayout);
        contentContainer = findViewById(R.id.container); // listview的父容器  showEmptyState中会设置不可见
        // 同步两个横向滚动

        titleScroll.setSyncScrollView(contentScroll);


        // Extra keys match those written by start; a missing item_type leaves null, which
        // titleResFor maps to the first title.
        itemType = getIntent().getStringExtra("item_type");
        marketCode = getIntent().getStringExtra("market_code");
        stockCode = getIntent().getStringExtra("stock_code");
        // 下拉popup
        ArrayList<String> titleList = buildTypeTitles();
        dropdownPopup = new TopPopupWindow(this, itemClickListener, titleList);


        loader = new StockDataLoader(this);
        // 0 selects all periods, matching btnAll.
        reportType = 0;//0全部

        loadData();

        // 比较按钮点击回调
        focusCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Redraws only from the cached rightData, with no new request.
            percentMode = isChecked;
            refreshTable(rightData);
        });

        centerTitle.setText(getString(titleResFor(itemType)));
        String text = BaseApplication.getStringRes(R.string.empty_result);
        // emptyText is created inside stateLayout and stays hidden until showEmptyState.
        emptyText = stateLayout.showText(text, 16, -2);
        emptyText.setVisibility(View.INVISIBLE);
        initAdapters();
        DiskCache diskCache = DiskCache.getInstance(this);
        // The mask hint appears only while the stored flag is true. showMaskHint clears it, so it
        // shows at most once.
        boolean diskStatus = diskCache.getBoolean("mask_hint", true);
        if (diskStatus) {
            showMaskHint();
        }
        bindListeners();
    }

    public void bindListeners() {

        centerTitle.setOnClickListener(v -> {
            // Skips a second show while the popup is open. The arrow points up while it is open,
            // and the dismiss listener below sets it back to down.
            if (!dropdownPopup.isShowing()) {
                centerTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.disclosure_up, 0);
                dropdownPopup.show(centerTitle);
            }
        });

        dropdownPopup.setOnDismissListener(() ->
                centerTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.disclosure_down, 0));

        // Each button sets its period code and reloads. An id that matches none of the five
        // buttons changes nothing.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == btnAll.getId()) {
                reportType = 0;
                loadData();
            } else if (checkedId == btnAnnals.getId()) {
                reportType = 4;
                loadData();
            } else if (checkedId == btnThreeReports.getId()) {
                reportType = 3;
                loadData();
            } else if (checkedId == btnMiddleReport.getId()) {
                reportType = 2;
                loadData();
            } else if (checkedId == btnReport.getId()) {
                reportType = 1;
                loadData();
            }
        });
        // The tips image is visible only while the scroll state is TOP. contentScroll uses the
        // same rule because the two views scroll together.
        titleScroll.setOnScrollChangeListener(scrollState -> {
            if (scrollState == SyncHorizontalScrollView.ScrollState.TOP) {
                tipsImage.setVisibility(View.VISIBLE);
            } else {
                tipsImage.setVisibility(View.INVISIBLE);
            }
        });
        contentScroll.setOnScrollChangeListener(scrollState -> {
            if (scrollState == SyncHorizontalScrollView.ScrollState.TOP) {
                tipsImage.setVisibility(View.VISIBLE);
            } else {
                tipsImage.setVisibility(View.INVISIBLE);
            }
        });
        //返回
        findViewById(R.id.cancel).setOnClickListener(v -> finish());
        // Retry reloads with the type and period currently selected.
        getHelper().setRetryListener(v -> loadData());

    }


    /**
     * The mask is added on top of the window's content root and removed when its text is tapped.
     * The flag is cleared as soon as the mask is shown, not on the tap, so leaving the screen
     * without tapping still prevents a repeat.
     */
    public void showMaskHint() {
        ViewGroup rootView = getWindow().findViewById(android.R.id.content);
        View maskView = View.inflate(this, R.layout.mask_view, null);
        rootView.addView(maskView);
        TextView tv = maskView.findViewById(R.id.mask_tv);
        tv.setOnClickListener(v -> rootView.removeView(maskView));
        DiskCache diskCache = DiskCache.getInstance(FinanceDetailActivity.this);
        diskCache.putBoolean("mask_hint", false);
    }

    /**
     * Turns period columns into adapter rows. For example, 3 periods with cells [title, a, b, c,
     * d] give columnCount 5, so the adapter gets 4 rows of 3 cells, and the header gets the 3
     * period titles. Row count lines up with the left list only if the left titles number
     * columnCount.
     */
    private void fillTable(ArrayList<FinanceDetailData.DataItem> rightData) {

        // ---------- 右侧表格部分 ----------

        List<List<FinanceDetailData.Data>> items = new ArrayList<>();

        // Every row is assumed to have as many cells as the first one, and rightData must be
        // non-empty; onSuccess and onTimestampedData only get here once the list has been checked.
        int columnCount = rightData.get(0).getData().size();

        rightAdapter.clearItems(true);
        // Resets the header to its first column so the new header and grid start aligned;
        // contentScroll is synced to titleScroll.
        titleScroll.scrollToStart();

        // 按列转置成行，跳过首列标题
        for (int col = 1; col < columnCount; col++) {
            List<FinanceDetailData.Data> rowData = new ArrayList<>();

            for (int r = 0; r < rightData.size(); r++) {
                rowData.add(
                        rightData.get(r)
                                .getData()
                                .get(col)
                );
            }

            items.add(rowData);
        }

        rightAdapter.setItems(items, true);

        // The header is rebuilt on every fill. In compare mode it also shows the comparison title
        // before each added column.
        rightTitleContainer.removeAllViews();

        for (int i = 0; i < rightData.size(); i++) {

            FinanceDetailData.DataItem dataItem =
                    rightData.get(i);

            View item = View.inflate(
                    this,
                    R.layout.table_right_title,
                    null
            );

            TextView title =
                    item.findViewById(
                            R.id.tv_table_content_right_title
                    );

            title.setText(
                    dataItem.getData().get(0).getValue()
            );

            rightTitleContainer.addView(item);
        }
    }


    /**
     * Does nothing until data has arrived, so a toggle before the first response has no effect.
     * Both branches read the field, not the argument.
     */
    private void refreshTable(ArrayList<FinanceDetailData.DataItem> rightData) {
        if (rightData != null) {
            if (percentMode) {
                // The column count doubles: 3 periods become 6 columns, each period followed by
                // its comparison column.
                ArrayList<FinanceDetailData.DataItem> list = buildPercentList(this.rightData);
                fillTable(list);
            } else {
                fillTable(this.rightData);
            }
        }
    }

    /**
     * 生成同比行：查找 nowFlag 与本项 nextFlag 相同的数据项，
     * 找不到时非空单元格显示默认值；找到时按
     * (本项的值-对应项的值)/|对应项的值|*100% 计算。
     *
     * @param dataItem 数据项
     * @param list     原数据集合
     * @return FinanceDetailData.DataItem
     */
    private FinanceDetailData.DataItem buildCompareItem(FinanceDetailData.DataItem dataItem,
                                                        ArrayList<FinanceDetailData.DataItem> list) {
        // 首列为同比标题
        FinanceDetailData.DataItem compareItem = new FinanceDetailData.DataItem();
        // Cell 0 carries the column title, just as in real period items, so fillTable can use it
        // for the header.
        compareItem.addItem(new FinanceDetailData.Data(BaseApplication.getStringRes(R.string.the_same_compare)));

        // The match is the item whose nowFlag equals this item's nextFlag. An item whose nextFlag
        // points to no item in the list gets no computed values.
        FinanceDetailData.DataItem matchingItem = findMatchingItem(dataItem, list);
        if (matchingItem == null) {
            // Without a match, empty cells stay empty and all other cells show the def_value
            // string, so the row keeps the same cell count.
            for (int i = 1; i < dataItem.getData().size(); i++) {
                if (TextUtils.isEmpty(dataItem.getData().get(i).getValue())) {
                    compareItem.addItem(new FinanceDetailData.Data(""));
                } else {
                    compareItem.addItem(new FinanceDetailData.Data(BaseApplication.getStringRes(R.string.def_value)));
                }
            }
        } else {
            // 计算逻辑
            for (int col = 1; col < dataItem.getData().size(); col++) {
                // The computation uses getCurrent, not the displayed getValue. An empty current
                // value gives an empty cell.
                if (TextUtils.isEmpty(dataItem.getData().get(col).getCurrent())) {
                    compareItem.addItem(new FinanceDetailData.Data(""));
                    continue;
                }
                // If either side holds the def_value string, the result is def_value too.
                if (dataItem.getData().get(col).getCurrent().equals(BaseApplication.getStringRes(R.string.def_value))
                        || matchingItem.getData().get(col).getCurrent().equals(BaseApplication.getStringRes(R.string.def_value))) {
                    compareItem.addItem(new FinanceDetailData.Data(BaseApplication.getStringRes(R.string.def_value)));
                } else {
                    double current = ParseUtils.parseDoubleOr(dataItem.getData().get(col).getCurrent(), 0.0);
                    double next = ParseUtils.parseDoubleOr(matchingItem.getData().get(col).getCurrent(), 0.0);
                    // A zero base would divide by zero, so def_value is shown instead.
                    if (NumberUtils.compareDouble(next, 0.0) == 0) {
                        compareItem.addItem(new FinanceDetailData.Data(BaseApplication.getStringRes(R.string.def_value)));
                    } else {
                        if (NumberUtils.compareDouble(current, next) == 0) {
                            compareItem.addItem(new FinanceDetailData.Data("0.00%"));
                        } else {
                            // Dividing by the absolute base keeps the sign meaning "went up".
                            // Current 120 against base 80 gives 50; current -30 against base -60
                            // gives +50; current 40 against base -20 gives +300.
                            double per = (current - next) / Math.abs(next) * 100;
                            if (NumberUtils.compareDouble(per, 0.0) == 0) {
                                compareItem.addItem(new FinanceDetailData.Data("0.00%"));
                            } else if (NumberUtils.compareDouble(per, 0.0) > 0) {
                                // The value goes through its decimal string to a float for the
                                // formatter. The extra 1 or -1 marks the cell as a rise or a fall.
                                BigDecimal b = new BigDecimal(String.valueOf(per));
                                float percent = b.floatValue();
                                compareItem.addItem(new FinanceDetailData.Data(NumberFormatter.formatPercentWithSign(percent, false), 1));
                            } else {
                                BigDecimal b = new BigDecimal(String.valueOf(per));
                                float percent = b.floatValue();
                                compareItem.addItem(new FinanceDetailData.Data(NumberFormatter.formatPercentWithSign(percent, false), -1));
                            }
                        }
                    }
                }
            }
        }

        return compareItem;
    }

    /**
     * Linear scan that returns the first hit, so with duplicate nowFlags the earliest item in the
     * list wins.
     */
    private FinanceDetailData.DataItem findMatchingItem(FinanceDetailData.DataItem current,
                                                        ArrayList<FinanceDetailData.DataItem> allList) {
        for (FinanceDetailData.DataItem item : allList) {
            if (current.getIndex().getNextFlag().equals(item.getIndex().getNowFlag())) {
                return item;
            }
        }
        return null;
    }

    /**
     * The returned list is new, but the original items are the same objects, each followed by a
     * newly built comparison item. Null or empty input gives an empty list.
     */
    public ArrayList<FinanceDetailData.DataItem> buildPercentList(
            ArrayList<FinanceDetailData.DataItem> data
    ) {
        ArrayList<FinanceDetailData.DataItem> result =
                new ArrayList<>();

        if (data == null || data.isEmpty()) {
            return result;
        }

        for (FinanceDetailData.DataItem item : data) {

            // 原始数据
            result.add(item);

            // 插入百分比行
            result.add(
                    buildCompareItem(item, data)
            );
        }

        return result;
    }

    /**
     * An unknown or null type falls back to the financial-ratios title; calling equals on the
     * constant keeps null safe.
     */
    private int titleResFor(String type) {
        for (int i = 0; i < TYPE_KEYS.length; i++) {
            if (TYPE_KEYS[i].equals(type)) return TITLE_RES_IDS[i];
        }
        return TITLE_RES_IDS[0];
    }


    /**
     * The extra keys must match those read in initViews.
     */
    public static void start(Context context,
                             String itemType,
                             String marketCode,
                             String stockCode) {
        Intent intent = new Intent(context, FinanceDetailActivity.class);
        intent.putExtra("item_type", itemType);
        intent.putExtra("market_code", marketCode);
        intent.putExtra("stock_code", stockCode);
        context.startActivity(intent);
    }

    /**
     * Item 0 is the left header; the rest become the rows. The list must be non-empty, which both
     * callers check first.
     */
    private void fillLeftTitles(ArrayList<FinanceDetailData.Item> itemList) {
        leftTitle.setText(itemList.get(0).getTitle());
        leftAdapter.clearItems(true);
        leftAdapter.setItems(itemList.subList(1, itemList.size()), true);
    }

    /**
     * A row counts as expandable when its level is not 3. Positions outside the list count as not
     * expandable, so the first and last rows have no neighbour on that side.
     */
    private boolean isExpandableRow(int position) {
        if (leftAdapter == null || leftAdapter.getItems() == null) {
            return false;
        }

        List<FinanceDetailData.Item> items = leftAdapter.getItems();
        if (position < 0 || position >= items.size()) {
            return false;
        }

        return items.get(position).getLevel() != 3;
    }

    /**
     * Chooses margins and rounded corners from the two neighbours. For example, a level 1 row
     * above and a level 3 row below give a 7dp top margin and the top-rounded background. Assumes
     * the view's layout params are LinearLayout.LayoutParams.
     */
    void applyItemBackground(View view, int position) {
        // 只处理真正显示出来的 item
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) view.getLayoutParams();
        int marginPx = DensityUtil.dpToPx(7.0F);
        boolean upExpandable = isExpandableRow(position - 1);
        boolean downExpandable = isExpandableRow(position + 1);

        if (upExpandable && downExpandable) {
            // 上、下可展开
            params.topMargin = marginPx;
            params.bottomMargin = marginPx;
            view.setBackgroundResource(R.drawable.background_radius_8_white_10);

        } else if (upExpandable) {
            // 只有上可展开
            params.topMargin = marginPx;
            params.bottomMargin = 0;
            view.setBackgroundResource(R.drawable.background_radius_8_white_10_top);

        } else if (downExpandable) {
            // 只有下可展开
            params.topMargin = 0;
            params.bottomMargin = marginPx;
            view.setBackgroundResource(R.drawable.background_radius_8_white_10_bottom);

        } else {
            // 都不可展开
            params.topMargin = 0;
            params.bottomMargin = 0;
            view.setBackgroundResource(R.color.white_color_10);
        }
    }


    @Override
    public void onSuccess(FinanceDetailData financeDetailData) {
        // The dot is removed before the empty check, so loading ends on both the empty and the
        // filled path.
        stateLayout.removeDot();
        if (financeDetailData == null || InputValidator.isListEmpty(financeDetailData.getLeftTitle())
                || InputValidator.isListEmpty(financeDetailData.getRightData())) {
            showEmptyState();
            return;
        }

        contentContainer.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.INVISIBLE);
        hasData = true;
        // 左边表格标题
        fillLeftTitles(financeDetailData.getLeftTitle());

        // Stored before refreshTable because refreshTable reads this field, not its argument.
        rightData = financeDetailData.getRightData();

        refreshTable(financeDetailData.getRightData());
        // Lets the helper switch back to content after an earlier showError.
        getHelper().restoreContent();
    }

    @Override
    public void onError(int originalCode, String msg, String errorMsg) {
        stateLayout.removeDot();
        // Code -1 is shown as the empty state, without the error toast.
        if (originalCode == -1) {
            showEmptyState();
        } else {
            ErrorMessageHelper.showErrorToast(originalCode);
            getHelper().showError(stateLayout, hasData);
        }
    }

    @Override
    public void onTimestampedData(long requestId, FinanceDetailData financeDetailData) {
        // Unlike onSuccess, this leaves the dot, visibility and hasData alone, and an empty result
        // keeps the table that is already shown.
        if (financeDetailData == null || InputValidator.isListEmpty(financeDetailData.getLeftTitle())
                || InputValidator.isListEmpty(financeDetailData.getRightData())) {
            return;
        }

        fillLeftTitles(financeDetailData.getLeftTitle());


        rightData = financeDetailData.getRightData();

        refreshTable(financeDetailData.getRightData());
    }


}
