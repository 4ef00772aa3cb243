/*
 * Shows a grid of stock detail fields, each with a label and a value, capped at nine cells until
 * it is expanded. parseItems scans the items for keys "2" to "5", caches their values, and derives
 * colours for the "3", "4" and "5" cells by comparing each value with the "2" value. setItems,
 * setExpanded and updateValues all call it before notifyDataSetChanged, so getView sees current
 * colours. updateValues writes newly formatted values into the existing ItemBean objects in place,
 * matched by zdk.
 */
package com.zenbedex.ui.market.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belnorex.utils.NumberUtils;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.http.model.market.StockDetailResp;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.util.TradeFormatUtils;
import com.zenbedex.widget.market.TextScaleSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StockDetailAdapter extends BaseAdapter {
    private Context context;
    private boolean compactMode;
    private List<StockDetailResp.ItemBean> items = new ArrayList<>();
    private boolean expanded = false;

    /**
     * Colour for every value outside the three compared fields, and the starting colour for those
     * fields until parseItems runs.
     */
    private int defaultTextColor = BaseApplication.getColorRes(R.color.st_text_master_common_white);
    private int changeColor = defaultTextColor;
    private int volumeColor = defaultTextColor;
    private int turnoverColor = defaultTextColor;
    private String priceValue;
    private String changeValue;
    private String volumeValue;
    private String turnoverValue;

    public StockDetailAdapter(Context context, boolean compactMode) {
        this.context = context;
        this.compactMode = compactMode;
    }

    /**
     * Later items with the same key overwrite earlier ones, and the cached values are never
     * cleared, so a key missing from a new list keeps its old value. Values that are missing or
     * cannot be parsed compare as 0; for example, a "3" value of 1.5 against a "2" value of 1.2
     * gets whatever colour getTextColor returns for that comparison.
     */
    private void parseItems(List<StockDetailResp.ItemBean> items) {
        for (StockDetailResp.ItemBean itemBean : items) {
            if (itemBean == null) {
                continue;
            }
            String key = itemBean.getZdk();
            String value = itemBean.getValue();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            switch (key) {
                case "2":
                    priceValue = value;
                    break;
                case "3":
                    changeValue = value;
                    break;
                case "4":
                    volumeValue = value;
                    break;
                case "5":
                    turnoverValue = value;
                    break;
            }
        }

        changeColor = AppConfigManager.getInstance().getTextColor(com.zenbedex.util.NumberUtils.compareFloat(NumberUtils.parseFloatOr(changeValue, 0f), NumberUtils.parseFloatOr(priceValue, 0f)));
        volumeColor = AppConfigManager.getInstance().getTextColor(com.zenbedex.util.NumberUtils.compareFloat(NumberUtils.parseFloatOr(volumeValue, 0f), NumberUtils.parseFloatOr(priceValue, 0f)));
        turnoverColor = AppConfigManager.getInstance().getTextColor(com.zenbedex.util.NumberUtils.compareFloat(NumberUtils.parseFloatOr(turnoverValue, 0f), NumberUtils.parseFloatOr(priceValue, 0f)));
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        parseItems(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (expanded) {
            return items.size();
        }
        // Collapsed mode shows only the first nine items; for example, 14 items show 9 until
        // setExpanded(true).
        return items.size() > 9 ? 9 : items.size();
    }

    @Override
    public StockDetailResp.ItemBean getItem(int position) {
        return items.get(position);
    }

    public void setItems(List<StockDetailResp.ItemBean> items) {
        // A null list is ignored and the previous items stay. A non-null list is held by
        // reference, so updateValues later changes its ItemBean objects.
        if (items != null) {
            this.items = items;
            parseItems(items);
            notifyDataSetChanged();
        }
    }

    public void updateValues(Map<String, String> values) {
        for (StockDetailResp.ItemBean itemBean : items) {
            if (itemBean == null) {
                continue;
            }
            String key = itemBean.getZdk();
            String value = values.get(key);

            // Items whose key has no non-empty entry in values keep their current value.
            if (TextUtils.isEmpty(value)) {
                continue;
            }

            // For key "519", the formatted "524" value is appended to its own formatted value so
            // one cell shows both; the key match ignores case.
            if ("519".equalsIgnoreCase(key)) {
                value = TradeFormatUtils.formatByFieldCode(key, values.get(key))
                        + TradeFormatUtils.formatByFieldCode("524", values.get("524"));
            } else {
                value = TradeFormatUtils.formatByFieldCode(key, values.get(key));
            }
            itemBean.setValue(value);
        }

        parseItems(items);
        notifyDataSetChanged();

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ItemHolder holder;
        if (convertView == null) {
            holder = new ItemHolder();
            view = View.inflate(context, R.layout.daragrid_list_item, null);
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.valueView = (TextView) view.findViewById(R.id.value);
            view.setTag(holder);
            convertView = view;
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        StockDetailResp.ItemBean item = getItem(position);
        holder.nameView.setText(item.getKey());
        holder.valueView.setText(item.getValue());

        // A null zdk is mapped to an empty string because a switch on a null String throws; it
        // then falls to the default colour.
        String zdk = item.getZdk() != null ? item.getZdk() : "";

        switch (zdk) {
            case "3":
                holder.valueView.setTextColor(changeColor);
                break;
            case "4":
                holder.valueView.setTextColor(volumeColor);
                break;
            case "5":
                holder.valueView.setTextColor(turnoverColor);
                break;
            case "13":
                if (!compactMode) {
                    String s = item.getKey();
                    // In the full layout, "TTM" is appended to the "13" label, and TextScaleSpan
                    // covers only that suffix.
                    SpannableString ss = new SpannableString(s + "TTM");
                    ss.setSpan(new TextScaleSpan(), s.length(), ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    holder.nameView.setText(ss);
                }
                // falls through to the default text color
            default:
                holder.valueView.setTextColor(defaultTextColor);
        }

        // A value of exactly "--" is greyed after the switch, overriding any colour chosen above.
        if (!TextUtils.isEmpty(item.getValue()) && item.getValue().equals("--")) {
            holder.valueView.setTextColor(BaseApplication.getColorRes(R.color.white_color_50));
        }

        return convertView;
    }

    class ItemHolder {
        TextView nameView;
        TextView valueView;
    }

}
