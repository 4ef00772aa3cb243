/*
 * Opens a message entry's route, then marks that entry's first message read in MessageManager and
 * hides the row's badge at once, without waiting for a list refresh.
 */
package com.zenbedex.ui.personal.adapter

import android.view.View
import cn.belnorex.route.api.RouteManager
import com.zenbedex.middleware.manager.MessageManager

class MessageItemClickListener(private val holder: MessageViewHolder, private val model: MessageModel) : View.OnClickListener {

    override fun onClick(view: View) {
        val request = RouteManager.route(model.routePath)
        request.go(view.context)
        MessageManager.getInstance().markFirstRead(model.id)
        holder.badgeImage.setBadgeShown(false)
    }
}
