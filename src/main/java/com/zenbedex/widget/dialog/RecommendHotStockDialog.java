/*
 * Bottom sheet showing six stocks from a RecommendHotStockResp, two each from the hk, us and hs
 * lists, for the user to add to the portfolio. bindData fills the item views and decides once,
 * through a flag in the system_configure DiskCache, whether binding succeeded. Checking items
 * enables or disables the tv_all_select view. Tapping that view records tracking events, sends the
 * selected stocks to PortfolioManager and dismisses. The close icon records an event and
 * dismisses.
 */
package com.zenbedex.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.cache.DiskCache;
import com.zenbedex.http.model.market.RecommendHotStockResp;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.http.model.portfolio.RecommendStockModel;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.middleware.manager.PortfolioManager;
import com.zenbedex.ui.portfolio.widget.HotStockItemView;
import com.zenbedex.ui.portfolio.widget.StatusHintView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendHotStockDialog extends BaseDialog {

    /**
     * The order is fixed: indexes 0-1, 2-3 and 4-5 take the first two entries of the hk, us and hs
     * lists in bindData.
     */
    private HotStockItemView[] hotStockItems = new HotStockItemView[6];

    private TextView selectAllView;
    private TextView cnStockView;
    private StatusHintView statusHintView;

    public RecommendHotStockDialog(Context context) {
        super(context, R.style.LocationDialogStyle);
        setContentView(R.layout.dialog_recommend_hot_stock);
        // Not cancelable, so it closes only through the close icon or the tv_all_select view.
        setCancelable(false);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);

        View root = findViewById(R.id.container);

        // 1-2 港股；3-4 美股；5-6 A股
        hotStockItems[0] = root.findViewById(R.id.hk_hot_stock_1);
        hotStockItems[1] = root.findViewById(R.id.hk_hot_stock_2);
        hotStockItems[2] = root.findViewById(R.id.us_hot_stock_1);
        hotStockItems[3] = root.findViewById(R.id.us_hot_stock_2);
        hotStockItems[4] = root.findViewById(R.id.cn_hot_stock_1);
        hotStockItems[5] = root.findViewById(R.id.cn_hot_stock_2);

        selectAllView = root.findViewById(R.id.tv_all_select);
        cnStockView = root.findViewById(R.id.cn_stock);
        statusHintView = root.findViewById(R.id.shv_status_hint);

        root.findViewById(R.id.iv_close).setOnClickListener(v -> {
            EventTracker.trackEvent(v.getContext(), "V2_T1_14_002");
            dismiss();
        });

        setupListeners();
    }

    /**
     * If nothing is selected, addStocks still receives an empty list. Failures are swallowed by
     * the empty error handler; only success broadcasts portfolio_refresh_sync.
     */
    private void submitSelected() {
        List<SecurityBasicInfo> items = new ArrayList<>();
        for (HotStockItemView item : hotStockItems) {
            if (item.isSelected()) {
                items.add(toSecurityInfo(item));
            }
        }

        PortfolioManager.getInstance().addStocks(items)
                .subscribe(data -> {
                    BaseApplication.sendLocalAction("portfolio_refresh_sync");
                }, throwable -> {
                });
    }

    /**
     * Sums getItemCount over all six views and returns the total as a string for the count
     * tracking parameter; for example, counts 1, 0, 2, 0, 0 and 3 give "6".
     */
    private String getTotalItemCount() {
        int sum = 0;
        for (HotStockItemView item : hotStockItems) {
            sum += item.getItemCount();
        }

        return String.valueOf(sum);
    }

    private void setupListeners() {
        for (HotStockItemView item : hotStockItems) {
            item.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Re-scans all six views on each change, so unchecking the last selected item
                // disables the view again.
                selectAllView.setEnabled(hasSelection());
            });
        }

        selectAllView.setOnClickListener(v -> {
            EventTracker.trackEvent(v.getContext(), "V2_T1_14_001");
            HashMap<String, String> params = new HashMap<>();
            params.put("count", getTotalItemCount());
            EventTracker.trackEventWithParams(v.getContext(), "V2_T1_14_003", params);

            submitSelected();
            dismiss();
        });
    }

    private boolean hasSelection() {
        for (HotStockItemView item : hotStockItems) {
            if (item.isSelected()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public boolean shouldShow() {
        return true;
    }

    private SecurityBasicInfo toSecurityInfo(HotStockItemView item) {
        return SecurityBasicInfo.newBuilder()
                .securityCode(item.getStockItem().getStockCode())
                .marketCode(item.getStockItem().getMarketCode())
                .securityName(item.getStockItem().getStockName())
                .securityType(item.getStockItem().getStockType())
                .build();
    }

    /**
     * The displayed flag is set before any check, so only the first call can return true; later
     * calls return false without touching the views. The first call also returns false when the
     * portfolio holds more than 10 stocks (11 fails, 10 passes), or when any market list is null
     * or does not hold exactly two non-null entries.
     */
    public boolean bindData(RecommendHotStockResp resp) {
        DiskCache diskCache = DiskCache.get(getContext(), "system_configure", true);
        if (!isDisplayed(getContext())) {
            diskCache.putBoolean("is_hot_stock_dialog_displayed", true);
            if (PortfolioManager.getInstance().getStockCount() > 10) {
                return false;
            }

            if (resp == null || resp.getHk() == null || resp.getUs() == null
                    || resp.getHs() == null) {
                return false;
            }

            List<RecommendStockModel> hkList = resp.getHk();
            if (isIncomplete(hkList)) {
                return false;
            }

            List<RecommendStockModel> usList = resp.getUs();
            if (isIncomplete(usList)) {
                return false;
            }

            List<RecommendStockModel> cnList = resp.getHs();
            if (isIncomplete(cnList)) {
                return false;
            }

            hotStockItems[0].setStockItem(hkList.get(0));
            hotStockItems[1].setStockItem(hkList.get(1));

            hotStockItems[2].setStockItem(usList.get(0));
            hotStockItems[3].setStockItem(usList.get(1));

            hotStockItems[4].setStockItem(cnList.get(0));
            hotStockItems[5].setStockItem(cnList.get(1));

            // 统计 A 股中是否出现延时标识
            boolean delay = false;
            for (RecommendStockModel item : cnList) {
                if (item.getDelay() == 1) {
                    delay = true;
                    break;
                }
            }

            // Arguments are left, top, right and bottom, so the flag always sits on the left and
            // the delay icon, when present, on the right.
            cnStockView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cn_flag,
                    0, delay ? R.drawable.delay_icon : 0, 0);
            // All tips are hidden first, so only tip 0 can end up visible.
            statusHintView.hideAllTips();
            statusHintView.setTipVisibility(0,
                    delay ? View.VISIBLE : View.GONE);
            return true;
        } else {
            return false;
        }
    }

    private boolean isIncomplete(List<RecommendStockModel> list) {
        // Requiring exactly two non-null entries keeps the get(0) and get(1) calls in bindData
        // valid; a list of three fails too. The list itself must be non-null, which bindData
        // checks first.
        return list.size() != 2 || list.get(0) == null || list.get(1) == null;
    }

    @Override
    public int getType() {
        return 1;
    }

    public static boolean isDisplayed(Context context) {
        DiskCache diskCache = DiskCache.get(context, "system_configure", true);
        return diskCache.getBoolean("is_hot_stock_dialog_displayed", false);
    }

    @Override
    public String getName() {
        return "RecommendHotStockDialog";
    }
}
