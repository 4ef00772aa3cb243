/*
 * Tips dialog that always reports it should show. Touching outside it does not cancel it, and its
 * tv_know button, handled by NoRemindClickListener, closes it.
 */
package com.zenbedex.widget.dialog

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.zenbedex.R

class InformationTipsDialog(context: Context) : BaseDialog(context, R.style.MyDialog) {

    override fun getType(): Int = 3

    override fun getName(): String = "InformationTipsDialog"

    override fun shouldShow(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_information_tips)
        setupViews()
    }

    private fun setupViews() {
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(com.zenbedex.R.id.tv_know).setOnClickListener(NoRemindClickListener(this))
    }
}
