/*
 * Mirrors every text change of an edit row into the RemindItem's value and forwards it to the
 * adapter's InputListener.
 */
package com.zenbedex.ui.remind.adapter

import android.text.Editable
import android.text.TextWatcher
import com.zenbedex.ui.remind.model.RemindItem

class EditTextWatcher internal constructor(
    private val adapter: EditItemAdapter,
    private val item: RemindItem,
    private val holder: EditItemAdapter.EditViewHolder
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // This runs in onTextChanged, so the item already holds the new text when onInput fires.
        item.item.value = s.toString()
        adapter.textChangedListener.onInput(holder.editText, s.toString(), item)
    }

    override fun afterTextChanged(s: Editable?) {}
}
