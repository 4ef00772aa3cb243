/*
 * Binds each message row: the title from the subtitle, the body from the summary, and the time
 * from the detail field.
 */
package com.zenbedex.ui.personal;

import android.content.Context;
import android.widget.TextView;

import cn.belnorex.utils.DateUtils;

import com.zenbedex.R;
import com.zenbedex.middleware.model.AccountInfo;
import com.zenbedex.ui.market.adapter.BaseListAdapter;
import com.zenbedex.ui.market.adapter.ConvertHolder;

class MessageItemAdapter extends BaseListAdapter<AccountInfo> {
    final MessageListActivity activity;

    MessageItemAdapter(MessageListActivity activity, Context context, int layoutId) {
        super(context, layoutId);
        this.activity = activity;
    }

    @Override
    public void bindView(ConvertHolder view, AccountInfo item, int position) {


        TextView timeView = (TextView) view.findView(R.id.message_time);
        TextView titleView = (TextView) view.findView(R.id.message_title);
        TextView contentView = (TextView) view.findView(R.id.message_content);
        final String detail;
        // System messages show detail as it is. Other types hold a timestamp in detail, which is
        // formatted as yyyy-MM-dd HH:mm:ss. parseIntent sets routePath before this adapter is
        // created, so it is not null here.
        if (activity.routePath.equals("systemmessage")) {
            detail = item.getDetail();
        } else {
            detail = DateUtils.formatTimestampString(item.getDetail(), "yyyy-MM-dd HH:mm:ss", "");
        }
        timeView.setText(detail);
        titleView.setText(item.getSubtitle());
        contentView.setText(item.getSummary());
    }

}
