/*
 * Feeds a grouped list with one group that holds the derivative rows of a security, leaving out
 * any row whose id equals that security's own id. setItems replaces the rows, appendItems adds a
 * page and clear empties them; each then calls notifyDataSetChanged so the list redraws.
 * getGroupView supplies a single header view. getChildView binds each row's name, id, price,
 * change rate, amount, tag icons and delay marker, and sets a tap that opens that stock's page.
 */
package com.zenbedex.ui.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.helper.StockTagIcons;
import com.zenbedex.http.helper.ValueOverride;
import com.zenbedex.http.model.market.DerivativeResp;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.ui.Navigator;
import com.zenbedex.widget.market.adapter.GroupedAdapter;
import com.zenbedex.widget.tag.TagManager;

import java.util.ArrayList;
import java.util.List;

public class DerivativeAdapter extends GroupedAdapter {
    private Context context;
    /**
     * Id of the security this list belongs to; excludeSelf drops rows that carry it.
     */
    private String securityId;

    /**
     * Always holds rows that have already passed excludeSelf; setItems replaces it and appendItems
     * adds to it.
     */
    private List<DerivativeResp.DerivativeItem> items;

    public DerivativeAdapter(Context context, String securityId) {
        this.context = context;
        this.securityId = securityId;
        this.items = new ArrayList<>();
    }

    public void appendItems(List<DerivativeResp.DerivativeItem> items) {
        // An empty page returns without a redraw. A page whose last entry is already held (by
        // equals) is skipped whole, so a page delivered twice is not added twice.
        if (items.isEmpty() || this.items.contains(items.get(items.size() - 1))) return;
        this.items.addAll(excludeSelf(items));
        notifyDataSetChanged();
    }

    public void setItems(List<DerivativeResp.DerivativeItem> items) {
        // Stores the new list built by excludeSelf, not the caller's list, so later changes to the
        // caller's list do not reach the adapter.
        this.items = excludeSelf(items);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Stops at the first row flagged as delayed; with no rows it returns false.
     */
    public boolean hasDelayedItem() {
        boolean delayed = false;
        for (DerivativeResp.DerivativeItem item : items) {
            if (item.isDelay()) {
                delayed = true;
                break;
            }
        }

        return delayed;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return items.size();
    }

    @Override
    public int getGroupCount() {
        // There is only one group, so getChildrenCount and getChild ignore groupPosition and index
        // straight into items.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The group object is just its position, which is always 0 here.
        return groupPosition;
    }

    @Override
    public DerivativeResp.DerivativeItem getChild(int groupPosition, int childPosition) {
        return items.get(childPosition);
    }

    @Override
    public boolean isEmpty() {
        // Counts as empty when there are no rows, even though getGroupCount still reports one
        // group.
        return items.isEmpty();
    }

    // Drops the entry for the security this list belongs to
    private List<DerivativeResp.DerivativeItem> excludeSelf(List<DerivativeResp.DerivativeItem> items) {
        List<DerivativeResp.DerivativeItem> rs = new ArrayList<>();
        for (DerivativeResp.DerivativeItem item : items) {
            // Ids are compared with equals, so only an exact match is dropped, and the other rows
            // keep their order.
            if (!item.getSctyId().equals(securityId)) rs.add(item);
        }
        return rs;
    }

    @Override
    public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
        View view;
        // The header holds no data, so a recycled header view is returned unchanged.
        if (convertView == null) {
            view = View.inflate(context, R.layout.market_derivatives_head, null);
        } else {
            view = convertView;
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        View view;
        DerivativeViewHolder holder;
        // On first inflation the child views and the TagManager are looked up once and kept in the
        // view's tag. A recycled view reads them back instead of searching again.
        if (convertView == null) {
            view = View.inflate(context, R.layout.market_derivatives_item, null);
            holder = new DerivativeViewHolder();
            holder.name = view.findViewById(R.id.tv_name);
            holder.num = view.findViewById(R.id.tv_num);
            holder.price = view.findViewById(R.id.current_price);
            holder.changeRate = view.findViewById(R.id.changeRate);
            holder.turnover = view.findViewById(R.id.turnover);
            holder.tagLayout = new TagManager
                    .TagManagerBuilder(view.getContext(), view.findViewById(R.id.tl_tag))
                    .build();
            holder.delayIcon = view.findViewById(R.id.delayIcon);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (DerivativeViewHolder)view.getTag();
        }

        final DerivativeResp.DerivativeItem item = getChild(groupPosition, childPosition);
        // The same display name is passed to Navigator.openStock in the click handler below.
        holder.name.setText(ValueOverride.valueOrOverride(item.getSecuAbbr(), item.getEnglishName()));
        holder.num.setText(item.getSctyId());
        holder.price.setText(item.getLastPrice());
        holder.changeRate.setText(item.getChangeRatio());
        holder.turnover.setText(item.getAmount());

        // Colour type 2 gets a fixed white resource; every other type takes its colour from
        // AppConfigManager for that type.
        if (item.getCt() == 2) {
            holder.changeRate.setTextColor(context.getResources().getColor(R.color.st_text_master_common_white));
        } else {
            holder.changeRate.setTextColor(AppConfigManager.getInstance().getTextColor(item.getCt()));
        }

        holder.tagLayout.setTagResources(StockTagIcons.getTagIcons(item.getExchangeId(), item.getSecuType()));
        // Both branches set the visibility, so a recycled row never keeps the delay icon of the
        // row it showed before.
        if(item.isDelay()){
            holder.delayIcon.setVisibility(View.VISIBLE);
        }else{
            holder.delayIcon.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind and captures this row's item, so a recycled view
        // opens the stock it now shows.
        view.setOnClickListener(v ->
            Navigator.openStock(
                context,
                item.getExchangeId(),
                item.getSctyId(),
                ValueOverride.valueOrOverride(item.getSecuAbbr(), item.getEnglishName()),
                item.getSecuType()
            )
        );
        return view;
    }

    /**
     * Caches the row's child views and the tag manager for reuse through the view tag.
     */
    class DerivativeViewHolder {
        TextView name;
        TextView num;
        TextView price;
        TextView changeRate;
        TextView turnover;
        View delayIcon;
        TagManager tagLayout;
    }
}
