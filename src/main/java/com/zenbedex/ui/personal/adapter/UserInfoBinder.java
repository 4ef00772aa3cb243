/*
 * Renders the user header row: a Glide-loaded avatar, the name, account id and type, a points
 * entry, and a dismissible abnormal-account notice. The avatar click, which logs an event and
 * opens the profile screen, is wired once per holder. Every other view is refreshed on each bind
 * from the UserInfo and from AccountHelper's margin-account state. Dismissing the notice writes
 * back to the bound UserInfo, so the choice survives later binds of that object.
 */
package com.zenbedex.ui.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belnorex.ui.core.roundview.RoundTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenbedex.R;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.middleware.account.AccountHelper;
import com.zenbedex.ui.personal.account2.UserInfo;
import com.zenbedex.ui.personal.profile.PersonalInformationActivity;
import com.zenbedex.widget.CircularImage;
import com.zenbedex.widget.badgeView.BadgeTextView;

import me.drakeet.multitype.ItemViewBinder;

public class UserInfoBinder extends ItemViewBinder<UserInfo, UserInfoBinder.UserInfoViewHolder> {

    @Override
    protected UserInfoViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view =
                inflater.inflate(R.layout.item_personal_tab_userinfo, parent, false);
        final UserInfoViewHolder viewHolder = new UserInfoViewHolder(view);
        Context context = viewHolder.itemView.getContext();
        // Set once here because it reads nothing from the item.
        viewHolder.avatar.setOnClickListener(v -> {
            EventTracker.track(context, "V2_T4_03_001");
            context.startActivity(new Intent(context, PersonalInformationActivity.class));
        });
        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(UserInfoViewHolder holder, UserInfo item) {
        Context context = holder.itemView.getContext();
        // The placeholder is the avatar's current drawable, so a rebind keeps showing the previous
        // image while the new one loads; a failed load shows the small personal icon.
        RequestOptions options = new RequestOptions()
                .placeholder(holder.avatar.getDrawable())
                .error(R.drawable.personal_icon_small);
        Glide.with(context)
                .load(item.getAvatarUrl())
                .apply(options)
                .into(holder.avatar);
        holder.name.setText(item.getName());
        // Account id, type and the agreement sign appear only while a margin account is open;
        // otherwise they are set to GONE so they take no space.
        if (AccountHelper.isMarginAccountOpen()) {
            // An id of "0" shows as empty text; any other id, for example "123", fills the
            // account_id format. A null id throws here because equals is called on it.
            holder.accountId.setText(item.getAccountId().equals("0") ? "" : context.getString(R.string.account_id, item.getAccountId()));
            // A null or empty account type shows as empty text.
            holder.accountType.setText(TextUtils.isEmpty(item.getAccountType()) ? "" : item.getAccountType());
            holder.accountId.setVisibility(View.VISIBLE);
            holder.accountType.setVisibility(View.VISIBLE);
            holder.agreementSign.setVisibility(View.VISIBLE);
        } else {
            holder.accountId.setVisibility(View.GONE);
            holder.accountType.setVisibility(View.GONE);
            holder.agreementSign.setVisibility(View.GONE);
        }

        // pointsVisible decides whether the points area appears; showsPoints picks the points
        // label over the check-in label.
        holder.pointsContainer.setVisibility(item.isPointsVisible() ? View.VISIBLE : View.GONE);
        holder.pointsText.setText(item.isShowsPoints() ? R.string.personal_points : R.string.personal_check_in);

        // 异常账户提示
        if (item.isAbnormalVisible()) {
            // The close listener is set only while the notice is visible. Tapping it clears the
            // flag on the item and hides the layout at once, without waiting for a rebind.
            holder.abnormalLayout.setVisibility(View.VISIBLE);
            holder.abnormalClose.setOnClickListener(v -> {
                item.setAbnormalVisible(false);
                holder.abnormalLayout.setVisibility(View.GONE);
            });
        } else {
            holder.abnormalLayout.setVisibility(View.GONE);
        }
    }

    static class UserInfoViewHolder extends RecyclerView.ViewHolder {
        private final CircularImage avatar;
        private final TextView name;
        private final TextView accountId;
        private final TextView accountType;
        private final RoundTextView agreementSign;
        private final BadgeTextView levelHint;
        private final View pointsContainer;
        private final TextView pointsText;
        private final ViewGroup abnormalLayout;
        private final ImageView abnormalClose;

        /**
         * Views are looked up once per holder; each cast assumes the layout gives that id the
         * matching widget type.
         */
        public UserInfoViewHolder(View itemView) {
            super(itemView);
            avatar = (CircularImage) itemView.findViewById(R.id.cover_user_photo);
            name = (TextView) itemView.findViewById(R.id.user_name);
            accountId = (TextView) itemView.findViewById(R.id.account_id);
            accountType = (TextView) itemView.findViewById(R.id.account_type);
            agreementSign = (RoundTextView) itemView.findViewById(R.id.rtv_agreement_sign);
            levelHint = (BadgeTextView) itemView.findViewById(R.id.level2_hint);
            pointsContainer = itemView.findViewById(R.id.points_container);
            pointsText = (TextView) itemView.findViewById(R.id.points_text);
            abnormalLayout = (ViewGroup) itemView.findViewById(R.id.ll_abnormal_account_layout);
            abnormalClose = (ImageView) itemView.findViewById(R.id.iv_abnormal_account_close);
        }
    }
}
