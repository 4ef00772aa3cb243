/*
 * Shows a ColoredText as a single TextView tip whose text color comes from a color resource on the
 * item.
 */
package com.zenbedex.widget.keyboard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.widget.keyboard.model.ColoredText
import me.drakeet.multitype.ItemViewBinder

class TextTipAdapter : ItemViewBinder<ColoredText, TextTipAdapter.TextTipViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TextTipViewHolder {
        val view = inflater.inflate(R.layout.key_board_text_tip_item, parent, false)
        return TextTipViewHolder(view)
    }

    class TextTipViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The root of key_board_text_tip_item must be a TextView, or this cast throws when the
         * holder is created.
         */
        val textView: TextView = itemView as TextView
    }

    override fun onBindViewHolder(holder: TextTipViewHolder, model: ColoredText) {
        holder.textView.apply {
            text = model.getText()
            // getColorResId is resolved to a color int on each bind through the item view's
            // context.
            setTextColor(ContextCompat.getColor(holder.itemView.context, model.getColorResId()))
        }
    }
}
