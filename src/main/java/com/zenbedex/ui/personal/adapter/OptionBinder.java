/*
 * Binds menu entries as icon, title and hint rows and routes their taps. Entries of type 0 draw
 * from resource ids; any other type uses a drawable and strings held on the entry. A tap on a
 * highlighted entry while the user is not trade-logged-in starts the login flow with a
 * LoginSuccessCallback carrying this binder, the entry and the context. Every other tap goes
 * straight to openOption.
 */
package com.zenbedex.ui.personal.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.R;
import com.zenbedex.jockey.JockeyActivity;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.ui.personal.account2.MenuEntry;
import com.zenbedex.ui.personal.login.LoginFlow;

import me.drakeet.multitype.ItemViewBinder;

public class OptionBinder extends ItemViewBinder<MenuEntry, OptionBinder.OptionViewHolder> {

    private Activity activity;
    /**
     * Set to the tapped row whenever a tap starts the login flow.
     */
    private View clickedView;

    public OptionBinder(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected OptionViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view =
                inflater.inflate(
                        R.layout.item_personal_tab_option, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(OptionViewHolder holder, MenuEntry item) {
        Context context = holder.itemView.getContext();
        if (item.getType() == 0) {
            holder.icon.setImageResource(item.getIconRes());
            holder.title.setText(item.getTitleRes());
            // A positive extraRes is used as a string resource; zero or less clears the hint, so a
            // recycled row does not keep an old one.
            if (item.getExtraRes() > 0) {
                holder.hint.setText(item.getExtraRes());
            } else {
                holder.hint.setText("");
            }
        } else {
            holder.icon.setImageDrawable(item.getIcon());
            holder.title.setText(item.getSummary());
            boolean descIsEmpty = TextUtils.isEmpty(item.getDescription());
            // A null or empty description also clears the hint, for the same reason.
            holder.hint.setText(descIsEmpty ? "" : item.getDescription());
        }
        // Set on each bind so the listener captures the current item and context.
        holder.itemView.setOnClickListener(v -> {
            if (item.getHighlighted() && !UserAccountManager.isTradeLoggedIn()) {
                clickedView = v;
                LoggerFacade.info("need to login, go to login first");
                LoginFlow.startLogin(activity, true, new LoginSuccessCallback(this, item, context));
            } else {
                openOption(item, context);
            }
        });
    }

    /**
     * Tries the entry's own action first. Without one, it opens the label as a URL. A null or
     * empty label only logs an error, so the tap does nothing visible.
     */
    void openOption(MenuEntry item, Context context) {
        if (item.getAction() != null) {
            item.getAction().accept(context);
        } else {
            if (TextUtils.isEmpty(item.getLabel())) {
                LoggerFacade.error("dynamic jump url in mine is empty");
            } else {
                JockeyActivity.openUrl(context, item.getLabel());
            }
        }
    }


    static class OptionViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;

        TextView title;

        TextView hint;

        /**
         * Views are looked up once per holder; the casts assume these ids hold an ImageView and
         * two TextViews.
         */
        public OptionViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            title = (TextView) itemView.findViewById(R.id.title);
            hint = (TextView) itemView.findViewById(R.id.hint);
        }
    }
}
