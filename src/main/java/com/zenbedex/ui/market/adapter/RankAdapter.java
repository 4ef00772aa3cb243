/*
 * Feeds a grouped list with one group, whose header names the current ranking, and whose children
 * are the ranked stocks. setRankItems replaces the list and the sort type together and then
 * refreshes, so the header text and each row's change colour follow the same sortType. Group and
 * child views are reused through holders kept in view tags. Each child shows the name, code, last
 * price, the sv value, exchange tag icons and a delay marker, and a tap opens the stock page.
 */
package com.zenbedex.ui.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.helper.StockTagIcons;
import com.zenbedex.http.helper.ValueOverride;
import com.zenbedex.http.model.market.RankItemResp;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.ui.Navigator;
import com.zenbedex.widget.market.adapter.GroupedAdapter;
import com.zenbedex.widget.tag.TagLayout;
import com.zenbedex.widget.tag.TagManager;

import java.util.ArrayList;
import java.util.List;

public class RankAdapter extends GroupedAdapter {

    /**
     * The values 0, 1 and 2 select the header text and the change colouring; other values leave
     * both as they were on the reused view.
     */
    private int sortType;

    private Context context;
    /**
     * Held by reference, not copied; getChildrenCount and getChild read it directly on every call.
     */
    private List<RankItemResp> rankItems = new ArrayList<>();


    public RankAdapter(Context context) {
        this.context = context;
    }

    public void setRankItems(List<RankItemResp> rankItems, int sortType) {
        this.sortType = sortType;
        this.rankItems = rankItems;
        notifyDataSetChanged();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every child belongs to the single group, so groupPosition is ignored here and in
        // getChild.
        return rankItems.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The group object is just its index; the header reads sortType, not this value.
        return groupPosition;
    }

    @Override
    public RankItemResp getChild(int groupPosition, int childPosition) {
        return rankItems.get(childPosition);
    }

    @Override
    public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        if (convertView == null) {
            groupHolder = new GroupHolder();
            convertView = View.inflate(context, R.layout.constituent_head_view, null);
            groupHolder.titleView = convertView.findViewById(R.id.change_title);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        switch (sortType) {
            case 0://涨跌幅上涨
                groupHolder.titleView.setText(R.string.index_up);

                break;
            case 1://涨跌幅下跌
                groupHolder.titleView.setText(R.string.index_down);

                break;
            case 2://成交量
                groupHolder.titleView.setText(R.string.stock_volume);
                break;
            default:
                break;
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        View childView;
        if (convertView == null) {
            childHolder = new ChildHolder();
            childView = View.inflate(context, R.layout.marketcondiction_itemb_include, null);
            childHolder.nameView = (TextView) childView.findViewById(R.id.tv_name);
            childHolder.numView = (TextView) childView.findViewById(R.id.tv_num);
            childHolder.priceView = (TextView) childView.findViewById(R.id.tv_price);
            childHolder.changeRateView = (TextView) childView.findViewById(R.id.tv_change_rate);
            // The TagManager is built once per inflated row and reused when the view is recycled.
            childHolder.tagLayout =  new TagManager.TagManagerBuilder(childView.getContext(),(TagLayout) childView.findViewById(R.id.tl_tag)).build();
            childHolder.delayIconView = childView.findViewById(R.id.delayIcon);
            childView.setTag(childHolder);

        } else {
            childHolder = (ChildHolder) convertView.getTag();
            childView = convertView;
        }
        RankItemResp rankItemResp = getChild(groupPosition, childPosition);
        if (rankItemResp != null) {
            // valueOrOverride chooses between the short name and the English name; the same choice
            // is passed to the stock page on tap.
            childHolder.nameView.setText(ValueOverride.valueOrOverride(rankItemResp.getSecuAbbr(), rankItemResp.getEnglishName()));
            childHolder.numView.setText(rankItemResp.getSctyId());
            childHolder.priceView.setText(rankItemResp.getLastPrice());
            childHolder.changeRateView.setText(rankItemResp.sv);
            switch (sortType) {
                case 0://涨跌幅上涨
                case 1://涨跌幅下跌
                    // For the change rankings the colour comes from ct through the app's colour
                    // scheme; for volume the value is always white.
                    childHolder.changeRateView.setTextColor(AppConfigManager.getInstance().getTextColor(rankItemResp.ct));
                    break;
                case 2://成交量
                    childHolder.changeRateView.setTextColor(context.getResources().getColor(R.color.st_text_master_common_white));
                    break;
                default:
                    break;
            }
            childHolder.tagLayout.setTagResources(StockTagIcons.getTagIcons(rankItemResp.getExchangeId(),rankItemResp.stock_type));
            // Only a delay flag of exactly 1 shows the icon; the else branch clears it on recycled
            // rows.
            if (rankItemResp.getDelay() == 1) {
                childHolder.delayIconView.setVisibility(View.VISIBLE);
            } else {
                childHolder.delayIconView.setVisibility(View.GONE);
            }

        }
        // The listener is reset on every bind, and set to null for a null item, so a recycled row
        // never keeps the click target of another stock.
        childView.setOnClickListener(rankItemResp == null ? null : v -> Navigator.openStock(context, rankItemResp.getExchangeId(), rankItemResp.getSctyId(), ValueOverride.valueOrOverride(rankItemResp.getSecuAbbr(), rankItemResp.getEnglishName()),rankItemResp.stock_type));
        return childView;
    }

    @Override
    public int getGroupCount() {
        // Always one group, shared by the header and all ranked rows.
        return 1;
    }

    static class GroupHolder {
        TextView titleView;
    }

    static class ChildHolder {
        TextView nameView;
        TextView numView;
        TextView priceView;
        TextView changeRateView;
        TagManager tagLayout;
        View delayIconView;
    }
}
