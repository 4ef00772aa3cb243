/*
 * Shows a fixed list of MessageModel entries, each bound by a MessageViewHolder.
 * refreshChangedItems later pulls the newest message for each entry id from MessageManager and
 * updates only the rows that differ.
 */
package com.zenbedex.ui.personal.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.middleware.manager.MessageManager
import com.zenbedex.widget.list.BindableViewHolder

class MessageCenterAdapter(private val messageModelList: List<MessageModel>) : RecyclerView.Adapter<BindableViewHolder<MessageModel>>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BindableViewHolder<MessageModel> {
        return MessageViewHolder(viewGroup)
    }

    override fun onBindViewHolder(holder: BindableViewHolder<MessageModel>, position: Int) {
        holder.bind(messageModelList[position], position)
    }

    override fun getItemCount(): Int {
        return messageModelList.size
    }

    // Reloads each entry's latest message and refreshes rows whose title or subtitle changed
    fun refreshChangedItems() {
        messageModelList.forEachIndexed { index, it ->
            val message = MessageManager.getInstance().getFirstMessage(it.id)
            // Only title and subtitle are compared, null-safely, so two nulls count as equal; e.g.
            // a new title for entry 2 re-binds only row 2 and updates its model in place.
            if (it.message?.title != message?.title || it.message?.subtitle != message?.subtitle) {
                it.message = message
                notifyItemChanged(index)
            }
        }
    }
}
