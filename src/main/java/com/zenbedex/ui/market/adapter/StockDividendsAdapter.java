/*
 * Lists stock dividend announcements in a BaseAdapter. setItems takes over the caller's list,
 * appendItems adds a page unless its last entry is already held, and clear empties the rows; each
 * then redraws. getLastIndex reports the index field of the last held item, or null when there are
 * none. getView picks the dividend texts for the app language, fills name, id, tags, detail and
 * the two dates, and sets a tap that opens the stock's page.
 */
package com.zenbedex.ui.market.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.helper.StockTagIcons;
import com.zenbedex.http.helper.ValueOverride;
import com.zenbedex.http.model.market.StockDividendsResp;
import com.zenbedex.middleware.util.LocaleUtils;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.ui.Navigator;
import com.zenbedex.widget.tag.TagManager;

import java.util.ArrayList;
import java.util.List;

public class StockDividendsAdapter extends BaseAdapter {
    private Activity activity;

    /**
     * After setItems this is the caller's own list, so clear and appendItems also change that
     * list.
     */
    private List<StockDividendsResp.DividendItem> items;

    public StockDividendsAdapter(Activity activity) {
        this.activity = activity;
        this.items = new ArrayList<>();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setItems(List<StockDividendsResp.DividendItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public StockDividendsResp.DividendItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StockDividendViewHolder holder;
        // On first inflation the child views and the TagManager are found once and kept in the
        // view's tag; recycled views read them back.
        if (convertView == null) {
            holder = new StockDividendViewHolder();
            convertView = View.inflate(activity, R.layout.dividends_item, null);
            holder.name = convertView.findViewById(R.id.name);
            holder.tagLayout = new TagManager
                    .TagManagerBuilder(convertView.getContext(), convertView.findViewById(R.id.tl_tag))
                    .build();
            holder.num = convertView.findViewById(R.id.tv_num);
            holder.detail = convertView.findViewById(R.id.dividends_detail);
            holder.exemptionDate = convertView.findViewById(R.id.exemption_date);
            holder.dividendsDate = convertView.findViewById(R.id.dividends_date);
            convertView.setTag(holder);
        } else {
            holder = (StockDividendViewHolder) convertView.getTag();
        }

        final StockDividendsResp.DividendItem item = getItem(position);

        String dividendsMatter;
        String dividendsDetail;
        // Pick the texts matching the app language
        String lang = LocaleUtils.localeToCode(LocaleUtils.parseLocale(AppConfigManager.getInstance().getLanguage()));
        // Only the exact codes "zh-hant" and "en" pick the Traditional Chinese or English fields.
        // Any other code, including null, uses the default fields.
        if ("zh-hant".equals(lang)) {
            dividendsMatter = item.getDividendsMatterCht();
            dividendsDetail = item.getDividendsDetailCht();
        } else if ("en".equals(lang)) {
            dividendsMatter = item.getDividendsMatterEng();
            dividendsDetail = item.getDividendsDetailEng();
        } else {
            dividendsMatter = item.getDividendsMatter();
            dividendsDetail = item.getDividendsDetail();
        }

        holder.name.setText(ValueOverride.valueOrOverride(item.getSecuAbbr(), item.getEnglishName()));
        holder.num.setText(item.getSctyId());

        holder.tagLayout.setTagResources(StockTagIcons.getTagIcons(item.getExchangeId(), item.getSecuType()));

        // Joins the matter and the detail text with ", " into one line.
        holder.detail.setText(dividendsMatter + ", " + dividendsDetail);
        // The label string is placed directly before the date, with no separator added here.
        holder.exemptionDate.setText(activity.getResources().getString(R.string.exemption_date) + item.getExemptionDate());
        holder.dividendsDate.setText(activity.getResources().getString(R.string.dividends_date) + item.getDividendsDate());

        // The listener is replaced on every bind and captures this row's item, so a recycled view
        // opens the stock it now shows.
        convertView.setOnClickListener(v ->
            Navigator.openStock(
                activity,
                item.getExchangeId(),
                item.getSctyId(),
                ValueOverride.valueOrOverride(item.getSecuAbbr(), item.getEnglishName()),
                item.getSecuType()
            )
        );

        return convertView;
    }

    public void appendItems(List<StockDividendsResp.DividendItem> items) {
        // An empty page returns without a redraw. A page whose last entry is already held (by
        // equals) is skipped whole. Unlike DerivativeAdapter, no rows are filtered out.
        if (items.isEmpty() || this.items.contains(items.get(items.size() - 1))) return;
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public Integer getLastIndex() {
        // Returns the index value stored on the last item, not its position in the list; null when
        // the list is empty.
        return this.items.isEmpty() ? null : this.items.get(this.items.size() - 1).getIndex();
    }

    /**
     * Caches the row's text views and tag manager for reuse through the view tag.
     */
    class StockDividendViewHolder {
        TextView name;
        TagManager tagLayout;
        TextView num;
        TextView detail;
        TextView exemptionDate;
        TextView dividendsDate;
    }
}
