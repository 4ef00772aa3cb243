/*
 * Backs a list of accounts the user can choose between. setItems copies the given items into the
 * adapter's own list and asks the attached list to redraw, and getView binds one AccountItem to
 * each row. A row shows a check mark when the item is selected, the account's name, id and type, a
 * margin progress section, and a tip when the item cannot be selected. Tapping a row passes its
 * item to the AccountSwitchListener given at construction, if that listener is not null.
 */
package com.zenbedex.widget.account;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.middleware.model.AccountItem;
import com.zenbedex.widget.margindialog.MarginProgressView;

import java.util.ArrayList;
import java.util.List;

public class AccountListAdapter extends BaseAdapter {
    private AccountSwitchListener listener;
    private List<AccountItem> items = new ArrayList<>();

    public AccountListAdapter(AccountSwitchListener listener) {
        this.listener = listener;
    }

    /**
     * The adapter keeps its own list, so later changes to the caller's list do not show up until
     * setItems is called again.
     */
    public void setItems(List<AccountItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AccountItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids change whenever setItems reorders the items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row views are recycled, so every field below is set on each call; a branch that skipped
        // a view would leave the previous item's state showing.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.dialog_single_choice_list_item, parent, false);
        }
        AccountItem item = getItem(position);
        convertView.findViewById(R.id.iv_account_switch_checked).setVisibility(item.getSelected() ? View.VISIBLE : View.INVISIBLE);
        ((TextView) convertView.findViewById(R.id.tv_account_name)).setText(item.getAccountName());
        ((TextView) convertView.findViewById(R.id.tv_account_id)).setText(item.getAccountId());
        ((TextView) convertView.findViewById(R.id.tv_account_type)).setText(item.getAccountType());
        // The lambda captures this call's item and replaces any click listener left on a recycled
        // row.
        convertView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSwitchAccount(item);
            }
        });
        //公共布局的title在列表显示时需关闭
        View marginProgressLayout = convertView.findViewById(R.id.margin_progress_layout);
        marginProgressLayout.findViewById(com.syvotec.ocrdemo.R.id.title).setVisibility(View.GONE);
        // A margin ratio of -1 hides the whole margin section; any other value passes the ratio
        // and its three thresholds to the progress view.
        if (item.getMarginRatio() == -1) {
            marginProgressLayout.setVisibility(View.GONE);
        } else {
            marginProgressLayout.setVisibility(View.VISIBLE);
            ((MarginProgressView) marginProgressLayout.findViewById(R.id.margin_progress)).updateStatus(item.getMarginRatio(), item.getMarginWarnRatio(), item.getMarginRiskRatio(), item.getMarginForceRatio());
            marginProgressLayout.findViewById(R.id.iv_margin_warning).setVisibility(item.getMarginEnabled() ? View.VISIBLE : View.GONE);
        }
        convertView.findViewById(R.id.tv_account_abnormal_tip).setVisibility(item.getSelectable() ? View.GONE : View.VISIBLE);

        return convertView;
    }
}
