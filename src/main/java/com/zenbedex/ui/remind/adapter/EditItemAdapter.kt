/*
 * Binds RemindItem rows that pair a numeric text field with a switch. Each bind swaps in fresh
 * listeners from this package: EditTextWatcher writes text back into the item,
 * EditFocusChangeListener ties focus to the keyboard, and SwitchCheckedListener stores the switch
 * state. Those helpers reach the two constructor listeners through the adapter.
 */
package com.zenbedex.ui.remind.adapter

import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.ui.remind.InputListener
import com.zenbedex.ui.remind.StateListener
import com.zenbedex.ui.remind.model.RemindItem
import com.zenbedex.widget.SwitchButton
import com.zenbedex.widget.keyboard.KeyboardEditText
import com.zenbedex.widget.market.DecimalInputFilter
import me.drakeet.multitype.ItemViewBinder

class EditItemAdapter(internal val dataChangedListener: StateListener,
                    internal val textChangedListener: InputListener
) : ItemViewBinder<RemindItem, EditItemAdapter.EditViewHolder>() {


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): EditViewHolder {
        val root: View = inflater.inflate(R.layout.item_remind_edit, parent, false)
        return EditViewHolder(root)
    }

    override fun onBindViewHolder(
        holder: EditViewHolder,
        data: RemindItem) {

        holder.nameView.text = data.name
        // Filters apply in array order: DecimalInputFilter limits integer and decimal digits, then
        // LengthFilter caps the total length at maxLength.
        holder.editText.filters = arrayOf<InputFilter>(DecimalInputFilter(data.integerDigits, data.decimalDigits), InputFilter.LengthFilter(data.maxLength))

        //avoid repeat listening
        holder.editText.removeTextChangedListener(holder.textWatcher)
        // setText runs after the old watcher is removed and before the new one is added, so
        // restoring the stored value does not echo back through onInput.
        holder.editText.setText(data.item.value)
        holder.textWatcher = EditTextWatcher(this, data, holder)
        holder.editText.addTextChangedListener(holder.textWatcher)

        holder.editText.onFocusChangeListener = EditFocusChangeListener(holder, data)

        // restore the switch state without triggering the listener
        holder.switchButton.setOnCheckedChangeListener(null)
        holder.switchButton.setCheckedImmediately(data.item.switchValue == 1)
        holder.switchButton.setOnCheckedChangeListener(SwitchCheckedListener(this, data, holder))


        holder.percentView.visibility = if (!data.vibrate) View.GONE else View.VISIBLE
    }


    override fun onViewRecycled(holder: EditViewHolder) {
        // Detaching the watcher on recycle keeps a reused holder from writing into the item it
        // showed before.
        holder.editText.removeTextChangedListener(holder.textWatcher)
    }

    class EditViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView
        val switchButton: SwitchButton
        val percentView: TextView
        val editText: KeyboardEditText
        /**
         * Kept on the holder so the next bind or recycle can remove exactly the watcher that was
         * added.
         */
        var textWatcher: TextWatcher? = null

        init {

            nameView = itemView.findViewById(R.id.tv_name)
            switchButton = itemView.findViewById(R.id.sb_check)
            percentView = itemView.findViewById(R.id.tv_percent)
            editText = itemView.findViewById(R.id.ke_edit)
        }
    }
}
