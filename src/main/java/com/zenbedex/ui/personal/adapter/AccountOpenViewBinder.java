/*
 * Supplies rows for AccountItem entries in a MultiType list, built from the open-account frame
 * layout. Each holder finds its title, hint and container views once, when it is created. The hint
 * is prepared for link taps at that same point, so every later bind of a recycled holder shares
 * that setup.
 */
package com.zenbedex.ui.personal.adapter;

import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbedex.R;
import com.zenbedex.ui.personal.account2.AccountItem;

import me.drakeet.multitype.ItemViewBinder;

public class AccountOpenViewBinder extends ItemViewBinder<AccountItem, AccountOpenViewBinder.AccountOpenViewHolder> {
    @Override protected AccountOpenViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.frame_open_account, parent, false);
        AccountOpenViewHolder holder = new AccountOpenViewHolder(v);
        // LinkMovementMethod lets clickable spans in the hint text react to taps; without it such
        // spans are drawn but do nothing when touched.
        holder.hintText.setMovementMethod(LinkMovementMethod.getInstance());
        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull AccountOpenViewHolder holder, @NonNull AccountItem item) {

    }

    /**
     * Caches the three views so that binds need no further lookups.
     */
    static class AccountOpenViewHolder extends RecyclerView.ViewHolder {
        TextView titleText, hintText;
        View container;
        public AccountOpenViewHolder(View itemView) {
            super(itemView);
            titleText =  itemView.findViewById(R.id.tv_trade_account_title);
            hintText =  itemView.findViewById(R.id.tv_trade_account_hint);
            container =  itemView.findViewById(R.id.container);
        }
    }
}
