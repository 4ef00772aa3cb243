/*
 * Shows a ranking list for a market index behind three radio tabs (up, down and amount), backed by
 * a RankAdapter. A tab change is reported to a RankSelectListener as a direction string and a rank
 * type. The caller pushes rows back through setRankData, which also checks the matching tab. A
 * footer with a delay tip can be attached or detached, and footerAdded records whether it is
 * currently attached.
 */
package com.zenbedex.ui.market.detail;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.http.model.market.MarketIndexDetailResp;
import com.zenbedex.http.model.market.RankItemResp;
import com.zenbedex.ui.frame.BaseFrame;
import com.zenbedex.ui.market.adapter.RankAdapter;

import java.util.List;

public class IndexRankView extends BaseFrame {
    private int selectedIndex;
    private ListView listView;
    private RadioButton upButton;
    private RadioButton downButton;
    private RadioButton amountButton;
    private RankAdapter adapter;
    private RadioGroup rankGroup;
    private IndexRankView.RankSelectListener listener;
    private boolean shown = false;
    private boolean footerAdded = false;
    private View footerView;
    private Context context;

    /**
     * Radio ids indexed by rank type: 0 is up, 1 is down and 2 is amount, the same values the
     * listener reports.
     */
    private static final int[] rankIds = new int[]{
            R.id.index_up_rank,
            R.id.index_down_rank,
            R.id.index_amount_index
    };

    /**
     * Out-of-range positions fall back to 0, so 3 or -1 both select index_up_rank.
     */
    private int toRankId(int ranking) {
        if (ranking < 0 || ranking >= rankIds.length) {
            ranking = 0;
        }
        return rankIds[ranking];
    }

    public IndexRankView(Context context, String pageId, RankSelectListener listener) {
        super(View.inflate(context, R.layout.index_list_frame, null), pageId);
        this.context = context;
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        this.rankGroup = findViewById(R.id.radio_group);
        this.upButton = findViewById(R.id.index_up_rank);
        this.downButton = findViewById(R.id.index_down_rank);
        this.amountButton = findViewById(R.id.index_amount_index);
        this.listView = findViewById(R.id.list_view);
        this.adapter = new RankAdapter(context);
        footerView = View.inflate(context, R.layout.index_stock_detail_foot, null);
        this.listView.setAdapter(adapter);
        // Each tab maps to a fixed pair, e.g. the down tab sends ("1", 1). Any other id is
        // ignored, and nothing is sent when the listener is null.
        this.rankGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            if (i == upButton.getId()) {
                if (listener != null) {
                    listener.onRankSelected("0", 0);
                }
            } else if (i == downButton.getId()) {
                if (listener != null) {
                    listener.onRankSelected("1", 1);
                }
            } else if (i == amountButton.getId()) {
                if (listener != null) {
                    listener.onRankSelected("2", 2);
                }
            }
        });
    }

    /**
     * The adapter also receives the position. RadioGroup.check fires the group listener when the
     * selection changes, so a new position here also reaches onRankSelected.
     */
    public void setRankData(List<RankItemResp> ranks, int selectedTabPosition) {
        this.selectedIndex = selectedTabPosition;
        this.adapter.setRankItems(ranks, selectedTabPosition);
        this.rankGroup.check(toRankId(this.selectedIndex));
    }

    @Override
    public void onShow() {
        super.onShow();
        shown = true;
    }

    @Override
    public boolean isInactive() {
        return listView != null && listView.canScrollVertically(-1);
    }

    @Override
    public void onHide() {
        super.onHide();
        shown = false;
    }

    /**
     * The footer is attached at most once. A show call sets the delay text. A hide call detaches
     * the footer and clears footerAdded so a later show adds it again. Hiding while detached first
     * adds the footer and then removes it.
     */
    public void setDelayTipVisible(boolean show) {
        if (!footerAdded) {
            listView.addFooterView(footerView);
            footerAdded = true;
        }

        if (show) {
            TextView tv = footerView.findViewById(R.id.market_provider_tips);
            tv.setText(context.getString(R.string.delay_quarter));
        } else {
            listView.removeFooterView(footerView);
            footerAdded = false;
        }
    }

    /**
     * The list needs at least three items, in the order up, down, amount. A shorter list throws
     * IndexOutOfBoundsException.
     */
    public void setButtonTitles(List<MarketIndexDetailResp.InfoItem> list) {
        upButton.setText(list.get(0).getTitle());
        downButton.setText(list.get(1).getTitle());
        amountButton.setText(list.get(2).getTitle());
    }

    public interface RankSelectListener {
        void onRankSelected(String direction, int rankType);
    }
}
