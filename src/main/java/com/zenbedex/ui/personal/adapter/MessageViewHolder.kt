package com.zenbedex.ui.personal.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import cn.belnorex.utils.DateUtils
import cn.belnorex.utils.support.ViewUtils
import com.zenbedex.R
import com.zenbedex.base.App
import com.zenbedex.middleware.model.AccountInfo
import com.zenbedex.widget.badgeView.BadgeImageView
import com.zenbedex.widget.list.BindableViewHolder
import org.jetbrains.anko.dimen

class MessageViewHolder(viewGroup: ViewGroup) :
        BindableViewHolder<MessageModel>(LayoutInflater.from(viewGroup.context).inflate(R.layout.activity_message_center_item, viewGroup, false)) {

    internal val badgeImage = itemView.findViewById<BadgeImageView>(R.id.badge)
    private val titleView = itemView.findViewById<TextView>(R.id.item_title)
    private val messageView = itemView.findViewById<TextView>(R.id.message)
    private val timeView = itemView.findViewById<TextView>(R.id.time)

    override fun onBindData(model: MessageModel, position: Int) {
        badgeImage.setImageResource(model.iconRes)
        titleView.setText(model.title)
        updateContent(model.message, model.variant)
        itemView.setOnClickListener(MessageItemClickListener(this, model))
    }

    /**
     * alwaysShow is a string resource id. With no message, 0 hides the row; any other value is
     * shown as placeholder text.
     */
    private fun updateContent(message: AccountInfo?, alwaysShow: Int) {
        if (message == null) {
            if (alwaysShow == 0) {
                // Height 0 collapses the row instead of removing it, so adapter positions stay
                // aligned with the model list.
                ViewUtils.setViewHeight(itemView, 0)
            } else {
                ViewUtils.setViewHeight(itemView, App.getContext().dimen(R.dimen.message_center_button_Height))
                messageView.setText(alwaysShow)
                timeView.text = ""
            }
        } else {
            ViewUtils.setViewHeight(itemView, App.getContext().dimen(R.dimen.message_center_button_Height))
            messageView.text = message.subtitle
            // For id 1 the detail is shown as-is. Other ids pass it through
            // DateUtils.formatTimestampString with the "yyyy-MM-dd HH:mm:ss" pattern.
            if (message.id == 1) {
                timeView.text = message.detail
            } else {
                timeView.text = DateUtils.formatTimestampString(message.detail, "yyyy-MM-dd HH:mm:ss", "")
            }
            // The badge shows when the message is not enabled. The null branch leaves the badge as
            // it was.
            badgeImage.setBadgeShown(!message.isEnabled)
        }
    }
}
