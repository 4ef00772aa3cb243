/*
 * Feeds an expandable list with section titles as groups and two kinds of child rows: dividend
 * rows and rights rows. Group 0 lists dividends whenever the dividend list is non-empty. Every
 * other group, and group 0 when there are no dividends, lists rights. getChildrenCount and
 * getChildView apply the same test, so counts and row types stay in step. Child views are cached
 * on the row itself as tags keyed by their view ids, and setData swaps in all three lists and
 * refreshes.
 */
package com.zenbedex.ui.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.http.model.market.DividendData;
import com.zenbedex.http.model.market.RightsData;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 股权分配
 */
public class RightsDividendAdapter extends BaseExpandableListAdapter {

    /**
     * One group per title; getGroupCount and getGroupView read from it.
     */
    private List<String> titles = new ArrayList<>();
    private LayoutInflater inflater;
    private List<RightsData> rights= new ArrayList<>();
    private List<DividendData> dividends = new ArrayList<>();


    public RightsDividendAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }



    /**
     * The three lists replace the empty defaults as given. Which list each group shows is decided
     * again on every later call, not here.
     */
    public void setData(List<String> titles,List<RightsData> rights,List<DividendData> dividends){
        this.titles = titles;
        this.rights = rights;
        this.dividends = dividends;

        notifyDataSetChanged();

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children are not exposed as objects; rows are bound straight from the lists by position.
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Example: with two titles and three dividends, group 0 has three dividend rows and group
        // 1 has rights rows. With no dividends, both groups show rights.
        if (groupPosition == 0 && !dividends.isEmpty()) {
            // A recycled view may be a rights row. A missing fiscal-year tag means it is not a
            // dividend row, so a new one is inflated.
            if(convertView==null || convertView.getTag(R.id.fiscal_year)==null){
                convertView = inflater.inflate(R.layout.dividend_list_item,parent,false);
                convertView.setTag(R.id.fiscal_year,convertView.findViewById(R.id.fiscal_year));
                convertView.setTag(R.id.allocation_plan,convertView.findViewById(R.id.allocation_plan));
                convertView.setTag(com.zenbedex.R.id.line,
                        convertView.findViewById(com.zenbedex.R.id.line));
            }
            bindDividendItem(childPosition,isLastChild,convertView);

        } else{
            // Likewise, a view without the average-price tag came from the dividend layout and
            // cannot be reused here.
            if(convertView==null || convertView.getTag(R.id.average_price)==null){
                convertView = inflater.inflate(R.layout.rights_list_item,parent,false);
                convertView.setTag(R.id.average_price,convertView.findViewById(R.id.average_price));
                convertView.setTag(R.id.amount,convertView.findViewById(R.id.amount));
                convertView.setTag(R.id.date,convertView.findViewById(R.id.date));
                convertView.setTag(com.zenbedex.R.id.line,
                        convertView.findViewById(com.zenbedex.R.id.line));
                convertView.setTag(R.id.right_header,convertView.findViewById(R.id.right_header));
            }
            bindRightsItem(childPosition,isLastChild,convertView);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (groupPosition == 0 && !dividends.isEmpty()) {
            return dividends.size();
        } else {
            return rights.size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return titles.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return titles.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The title view is looked up once and cached as a tag on the inflated header.
        if(convertView==null){
            convertView = inflater.inflate(R.layout.rights_header_view,parent,false);
            convertView.setTag(com.syvotec.ocrdemo.R.id.title,
                    convertView.findViewById(com.syvotec.ocrdemo.R.id.title));
        }
        TextView title = (TextView) convertView.getTag(com.syvotec.ocrdemo.R.id.title);
        title.setText(titles.get(groupPosition));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are display-only, so no child can be selected.
        return false;
    }
    private void bindRightsItem(int position,boolean isLastOne, View view) {
        TextView averagePrice = (TextView) view.getTag(R.id.average_price);
        TextView amount = (TextView) view.getTag(R.id.amount);
        TextView date = (TextView) view.getTag(R.id.date);
        View line = (View) view.getTag(com.zenbedex.R.id.line);
        LinearLayout rightHeader = (LinearLayout) view.getTag(R.id.right_header);
        RightsData rightsData = rights.get(position);
        averagePrice.setText(rightsData.getAveragePrice());
        amount.setText(rightsData.getAmount());
        date.setText(rightsData.getDate());
        // The column header inside the row shows only above the first rights entry, and the bottom
        // line only under the last one.
        if(position==0){
            rightHeader.setVisibility(View.VISIBLE);
        }else{
            rightHeader.setVisibility(View.GONE);
        }
        if(isLastOne){
            line.setVisibility(View.VISIBLE);
        }else{
            line.setVisibility(View.GONE);
        }
    }

    private void bindDividendItem(int position ,boolean isLastOne, View view) {
        TextView fiscalYear = (TextView) view.getTag(R.id.fiscal_year);
        TextView allocationPlan = (TextView) view.getTag(R.id.allocation_plan);
        View line = (View) view.getTag(com.zenbedex.R.id.line);
        DividendData dividendData =  dividends.get(position);
        fiscalYear.setText(dividendData.getFiscalYear());
        allocationPlan.setText(dividendData.getAllocationPlan());
        // Only the last dividend row draws its line, as with the rights rows.
        if(isLastOne){
            line.setVisibility(View.VISIBLE);
        }else{
            line.setVisibility(View.GONE);
        }
    }
}
