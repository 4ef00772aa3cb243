/*
 * Shows a go-to-login row for an EmptyItem in a MultiType list. Tapping the row's button records a
 * tracking event and then starts the login flow. Both calls need the Activity passed to the
 * constructor.
 */
package com.zenbedex.ui.personal.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbedex.R;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.ui.personal.account2.EmptyItem;
import com.zenbedex.ui.personal.login.LoginFlow;

import me.drakeet.multitype.ItemViewBinder;

public class LoginViewBinder extends ItemViewBinder<EmptyItem, LoginViewBinder.LoginViewHolder> {
    /**
     * The same Activity serves as the context for tracking and as the host that starts the login
     * flow.
     */
    private Activity activity;

    public LoginViewBinder(Activity activity) {
        this.activity = activity;
    }

    @Override protected LoginViewBinder.LoginViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_personal_tab_goto_login, parent, false);
        return new LoginViewBinder.LoginViewHolder(v);
    }

    @Override
    protected void onBindViewHolder(@NonNull LoginViewBinder.LoginViewHolder holder, @NonNull EmptyItem item) {
        // The listener is set on every bind; a recycled holder has its old listener replaced, so a
        // single tap never fires twice.
        holder.loginButton.setOnClickListener(view -> {
            // 我的-> 点击前往登录
            EventTracker.trackEvent(activity, "V2_T4_02_001");
            LoginFlow.startLogin(activity);
        });
    }

    static class LoginViewHolder extends RecyclerView.ViewHolder {
        private Button loginButton;
        public LoginViewHolder(View itemView) {
            super(itemView);
            loginButton =  itemView.findViewById(R.id.btn_login);
        }
    }
}
