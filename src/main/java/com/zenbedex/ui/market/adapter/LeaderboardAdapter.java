/*
 * Supplies one cell per RankItemDetailResp, showing the item's name plus three values taken from
 * its lead_stock. Tapping a cell opens LeaderboardActivity for that item. The market id, sector
 * id, market name and type passed to the constructor never appear in a cell. They are only
 * forwarded with each cell's click, so the opened screen keeps the same context.
 */
package com.zenbedex.ui.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.http.helper.ValueOverride;
import com.zenbedex.http.model.market.RankItemDetailResp;
import com.zenbedex.ui.market.LeaderboardActivity;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount returns 0 before the first setItems call.
     */
    private List<RankItemDetailResp> items = new ArrayList<>();
    private Context context;
    private String marketId;
    private int sectorId;
    private int type;
    private String marketName;

    public LeaderboardAdapter(Context context, String marketId,
                              int sectorId, String marketName, int type) {
        this.context = context;
        this.marketId = marketId;
        this.sectorId = sectorId;
        this.marketName = marketName;
        this.type = type;
    }

    /**
     * Keeps the passed list itself and redraws; the list must not be null because getCount calls
     * size on it.
     */
    public void setItems(List<RankItemDetailResp> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemHolder holder;
        // Views are inflated and looked up once per recycled cell; later binds reuse them through
        // the holder kept in the view's tag.
        if (convertView == null) {
            holder =  new GridItemHolder();
            convertView = View.inflate(context, R.layout.market_features_grid_view, null);
            holder.title = convertView.findViewById(com.syvotec.ocrdemo.R.id.title);
            holder.companyValueView = convertView.findViewById(R.id.company_value);
            holder.companyView = convertView.findViewById(R.id.company);
            holder.numberRateView = convertView.findViewById(R.id.number_rate);
            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder)convertView.getTag();
        }

        RankItemDetailResp item = this.getItem(position);
        holder.title.setText(item.name);


        // item.lead_stock must be non-null for every item, or these three binds throw.
        holder.companyValueView.setText(item.lead_stock.sv_6);
        holder.companyView.setText(ValueOverride.valueOrOverride(item.lead_stock.getSecuAbbr(), item.lead_stock.getEnglishName()));
        holder.numberRateView.setText(item.lead_stock.sv);
        // The listener is set again on every bind because a recycled cell must open the item it
        // now shows, not the one it showed before.
        convertView.setOnClickListener((v) -> {
            Intent intent = new Intent(context, LeaderboardActivity.class);
            intent.putExtra("key", new LeaderboardActivity.Param(marketName,
                    sectorId, type, item.name, item.sector, true));
            intent.putExtra("marketid", marketId);
            context.startActivity(intent);
        });
        return convertView;
    }

    @Override
    public RankItemDetailResp getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class GridItemHolder {
        TextView title;
        TextView companyValueView;
        TextView companyView;
        TextView numberRateView;
    }
}
