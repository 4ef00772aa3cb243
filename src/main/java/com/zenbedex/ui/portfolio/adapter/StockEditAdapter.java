/*
 * Backs the editing list of portfolio securities, where rows can be checked, pinned to the top,
 * dragged, or opened for price reminders. setPortfolios turns each PortfolioBean into a
 * StockEditItem in the same order, so `portfolios` and `items` stay index-aligned and every
 * reorder must move both. Selection lives in each item's `selected` flag, and `selectedCount` is a
 * running total kept in step with those flags. Observers receive string tags such as
 * "hasChangeSelectItem" whenever the selection changes. setTouchHelper must be called before a
 * drag handle is touched.
 */
package com.zenbedex.ui.portfolio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.R;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.helper.StockTagIcons;
import com.zenbedex.http.helper.ValueOverride;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.http.model.market.StockRemindInfo;
import com.zenbedex.http.model.portfolio.PortfolioBean;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.middleware.manager.PortfolioManager;
import com.zenbedex.ui.personal.login.LoginFlow;
import com.zenbedex.ui.remind.helper.RemindHelper;
import com.zenbedex.widget.tag.TagManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observer;

public class StockEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Display mode; 0 hides every row's checkbox when its holder is created.
     */
    private int viewMode;
    /**
     * Held by reference from setPortfolios, so the reorders below also change the caller's list.
     */
    private List<PortfolioBean> portfolios = Collections.emptyList();
    /**
     * Parallel to `portfolios`: index i in both lists describes the same security.
     */
    private List<StockEditItem> items = Collections.emptyList();
    private List<Observer> observers = new ArrayList<>();
    private PortfolioManager portfolioManager = PortfolioManager.getInstance();
    private ItemTouchHelper touchHelper;
    /**
     * Number of items whose `selected` flag is true; the checkbox listener adjusts it step by
     * step, and the bulk methods recount it.
     */
    private int selectedCount = 0;

    public StockEditAdapter(Context context, int viewMode) {
        this.context = context;
        this.viewMode = viewMode;
    }

    /**
     * Reorders only the portfolio list and the stored order held by PortfolioManager; it neither
     * touches `items` nor notifies the view, so callers must move `items` themselves.
     */
    public void moveItem(int originPosition, int newPosition) {
        LoggerFacade.info("move portfolio list item's position,from " + originPosition + ",to " + newPosition);
        portfolioManager.moveStock(portfolios.get(originPosition),
                portfolios.get(newPosition));
        portfolios.add(newPosition, portfolios.remove(originPosition));
    }

    /**
     * Reorders only the displayed items and animates the move; the portfolio order is left to
     * moveItem.
     */
    public boolean moveSelectItem(int originPosition, int newPosition) {
        items.add(newPosition, items.remove(originPosition));
        notifyItemMoved(originPosition, newPosition);
        return true;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public List<StockEditItem> getItems() {
        return items;
    }

    /**
     * Selects every unselected row whose security is not a holding, recounting the total as it
     * goes. For example, with rows [selected, unselected non-holding, unselected holding], the
     * count ends at 2, only the middle row changes, and the skipped-holding message is shown.
     */
    public void selectNonPositionItems() {
        if (items == null) {
            return;
        }
        selectedCount = 0;
        boolean hasChange = false;
        boolean positionHasSelect = false;
        // Indexes `portfolios` by the item's position, which relies on the two lists sharing the
        // same order.
        for (int i = 0; i < items.size(); i++) {
            StockEditItem item = items.get(i);
            if (!item.selected) {
                if (!portfolios.get(i).isPosition()) {
                    selectedCount++;
                    item.selected = true;
                    hasChange = true;
                } else {
                    positionHasSelect = true;
                }
            } else {
                selectedCount++;
            }
        }

        if (hasChange) {
            notifyDataSetChanged();
        }
        // Sent even when nothing changed, so observers can always re-read the count.
        notifyObservers("hasChangeSelectItem");
        if (positionHasSelect && context instanceof BaseActivity) {
            ((BaseActivity) context).showMessage(context.getString(R.string.had_automatically_filter_holding_security));
        }
    }

    public void setTouchHelper(ItemTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_edit_list_item, parent, false);
        return new StockEditViewHolder(view);
    }

    public void addObserver(Observer observer) {
        observers.add(observer);
    }

    /**
     * Unselects all rows and resets the count; observers are told even if nothing was selected.
     */
    public void clearSelection() {
        if (items == null) {
            return;
        }
        boolean hasChanged = false;
        for (int i = 0; i < items.size(); i++) {
            StockEditItem item = items.get(i);
            if (item.selected) {
                hasChanged = true;
                item.selected = false;
            }
        }
        if (hasChanged) {
            notifyDataSetChanged();
        }
        selectedCount = 0;
        notifyObservers("hasChangeSelectItem");
    }

    /**
     * Passes null as the Observable; observers only receive the tag string.
     */
    private void notifyObservers(String tag) {
        for (Observer observer : observers) {
            observer.update(null, tag);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StockEditViewHolder viewHolder = (StockEditViewHolder) holder;
        final StockEditItem item = items.get(position);
        viewHolder.checkBox.setChecked(item.selected);
        viewHolder.nameView.setText(item.name);
        viewHolder.codeView.setText(item.securityCode);
        viewHolder.tagBinder.setTagResources(StockTagIcons.getTagIcons(item.marketCode, item.securityType));
        // The item is stored on the views so each listener reads whichever item the recycled
        // holder is currently bound to, not the one captured at first bind.
        viewHolder.checkBox.setTag(item);
        viewHolder.topButton.setTag(item);
        viewHolder.checkBox.setActivated(item.selectable);
        viewHolder.remindButton.setActivated(item.hasMessage);
        viewHolder.remindButton.setOnClickListener(v -> {
            // Without a trade login, the reminder screen is deferred: the login flow receives a
            // RemindClickAction carrying this adapter and item.
            if (!UserAccountManager.isTradeLoggedIn()) {
                LoginFlow.startLogin(context, true, new RemindClickAction(StockEditAdapter.this, item));
                return;
            }

            RemindHelper.openRemindSetting(context, item.secBasicInfo, item.remindInfo);
        });
        viewHolder.checkBox.setOnClickListener(v -> {
            CheckBox checkBox = (CheckBox) v;
            StockEditItem clickedItem = (StockEditItem) v.getTag();
            // Holdings are not selectable; their click is undone and a message explains why.
            if (clickedItem.selectable) {
                clickedItem.selected = checkBox.isChecked();
                if (checkBox.isChecked()) {
                    selectedCount++;
                    // "hasSelectAll" fires only when this click makes the count reach the item
                    // total.
                    if (selectedCount == items.size()) {
                        notifyObservers("hasSelectAll");
                    }
                } else {
                    // The check runs before the decrement, so "hasCancelSelectAll" fires exactly
                    // when leaving a full selection, e.g. 5 of 5 selected, one unchecked: 5 == 5
                    // fires, then the count becomes 4.
                    if (selectedCount == items.size()) {
                        notifyObservers("hasCancelSelectAll");
                    }
                    selectedCount--;
                }
                notifyObservers("hasChangeSelectItem");
            } else if (context instanceof BaseActivity) {
                checkBox.setChecked(false);
                ((BaseActivity) context).showMessage(context.getString(R.string.cannot_delete_holding_security));
            }

        });
        viewHolder.topButton.setOnClickListener(v -> {
            StockEditItem clickedItem = (StockEditItem) v.getTag();
            // Finds the row by market and security code rather than adapter position, then moves
            // both lists to index 0 so they stay aligned.
            int originPosition = indexOfPortfolio(clickedItem);
            moveItem(originPosition, 0);
            items.add(0, items.remove(originPosition));
            notifyDataSetChanged();
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).showMessage(context.getString(R.string.top_successfully));
            }
        });
        viewHolder.moveButton.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // 在Drag之前通知需要拖动的view
                touchHelper.startDrag(holder);
            }
            // Returning false leaves the touch unconsumed, so normal event handling continues
            // after the drag starts.
            return false;
        });
    }

    /**
     * A null list clears the rows but keeps the previous `portfolios`.
     */
    public void setPortfolios(List<PortfolioBean> portfolios) {
        if (portfolios == null) {
            items = null;
            notifyDataSetChanged();
            return;
        }
        this.portfolios = portfolios;
        // This local list shadows the field, so isItemSelected below still reads the old items;
        // selection therefore carries over for securities present before and after the refresh.
        List<StockEditItem> items = new ArrayList<>(portfolios.size());
        selectedCount = 0;
        for (PortfolioBean bean : portfolios) {
            StockEditItem item = new StockEditItem();
            item.bindPortfolio(bean);
            item.selected = isItemSelected(bean.getMarketCode(), bean.getSecurityCode());
            if (item.selected) {
                selectedCount++;
            }
            items.add(item);
        }
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Matches on both market code and security code, since one code alone is not treated as
     * unique.
     */
    private boolean isItemSelected(String marketCode, String securityCode) {
        if (items == null) {
            return false;
        }
        for (StockEditItem item : items) {
            if (item.marketCode.equals(marketCode) && item.securityCode.equals(securityCode) && item.selected) {
                return true;
            }
        }
        return false;
    }

    /**
     * 计算portfolio的index
     *
     * @param item stock edit item
     * @return item在原列表中的index
     */
    private int indexOfPortfolio(StockEditItem item) {
        int i = 0;
        for (PortfolioBean portfolio : portfolios) {
            if (portfolio.getSecurityCode().equals(item.securityCode) && portfolio.getMarketCode().equals(item.marketCode)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // A null list, set by setPortfolios(null), counts as empty.
        return (items == null || items.isEmpty()) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Inner, not static, so the constructor can read the adapter's viewMode.
     */
    private class StockEditViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView nameView;
        TextView codeView;
        TagManager tagBinder;
        View topButton;
        View moveButton;
        Button remindButton;

        private StockEditViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.stockEditCheckBox);
            nameView = itemView.findViewById(R.id.stockName);
            codeView = itemView.findViewById(R.id.stockSymbol);
            topButton = itemView.findViewById(R.id.stockEditTop);
            moveButton = itemView.findViewById(R.id.stockEditMove);
            remindButton = itemView.findViewById(R.id.stockRemind);

            if (viewMode == 0) {
                checkBox.setVisibility(View.GONE);
            }

            TagManager.TagManagerBuilder builder = new TagManager.TagManagerBuilder(itemView.getContext(), itemView.findViewById(R.id.tl_tag));
            tagBinder = builder.build();
        }
    }

    /**
     * Row model built from one PortfolioBean; the flags drive the checkbox and reminder button
     * state.
     */
    public static class StockEditItem {
        boolean selectable = true;
        public boolean selected = false;
        public String marketCode = "";
        public String name = "";
        public String securityCode = "";
        public String securityType = "";
        Drawable icon = null;
        public boolean hasMessage = false;
        SecurityBasicInfo secBasicInfo;
        StockRemindInfo remindInfo = new StockRemindInfo();

        /**
         * Holdings become unselectable, and the reminder info is prefilled with the price, change
         * rate, color and chosen display name so the reminder screen can show them.
         */
        private void bindPortfolio(PortfolioBean bean) {
            selectable = !bean.isPosition();
            name = ValueOverride.valueOrOverride(bean.getSecBasicInfo().getSecurityName(), bean.getSecBasicInfo().getEnglishName());
            securityCode = bean.getSecurityCode();
            marketCode = bean.getMarketCode();
            securityType = bean.getSecurityType();
            hasMessage = bean.isSetMsg();
            secBasicInfo = bean.getSecBasicInfo();

            remindInfo.setPrice(bean.getCurrentPrice());
            remindInfo.setRate(bean.getChangeRate());
            remindInfo.setColor(AppConfigManager.getInstance().getTextColor(bean.getColorType()));
            remindInfo.setTitle(name);
        }
    }
}
