/*
 * Binds the login-invalid row in a multitype RecyclerView list: onCreateViewHolder inflates the
 * row layout and finds its login button, and onBindViewHolder attaches a LoginInvalidClickListener
 * to it.
 */
package com.zenbedex.ui.personal.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.ui.personal.account2.PersonalMenuUtil
import me.drakeet.multitype.ItemViewBinder

/**
 * activity is internal so LoginInvalidClickListener can use it for tracking, permission requests
 * and starting login.
 */
class LoginInvalidItemBinder(internal val activity: Activity) : ItemViewBinder<PersonalMenuUtil, LoginInvalidItemBinder.LoginInvalidViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LoginInvalidViewHolder {
        val rootView = inflater.inflate(R.layout.item_personal_tab_login_invalid, parent, false)
        return LoginInvalidViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: LoginInvalidViewHolder, item: PersonalMenuUtil) {
        // Item contents are unused; each bind installs a fresh listener.
        holder.loginButton.setOnClickListener(LoginInvalidClickListener(this))
    }

    class LoginInvalidViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val loginButton: TextView = itemView.findViewById(R.id.tv_goto_login)
    }
}
