/*
 * Shows a plain screen with a title bar and one block of text, both passed in through the Intent
 * that start() builds.
 */
package com.zenbedex.ui.protocol

import android.content.Context
import android.content.Intent
import com.zenbedex.R
import com.zenbedex.core.base.BaseActivity
import kotlinx.android.synthetic.main.activity_simple_text.*

class SimpleTextActivity : BaseActivity() {

    override fun initViews() {
        setContentView(R.layout.activity_simple_text)
        gt_title.setStyle(0)
        // A missing extra gives null here, and that null is passed on as is.
        val title = intent.getStringExtra("title")
        gt_title.setCenterTitle(title)
        val textContent = intent.getStringExtra("text_content")
        tv_content.text = textContent
    }

    companion object {

        /**
         * The extra keys written here must match the ones initViews reads.
         */
        @JvmStatic
        fun start(context: Context, title: String, content: String) {
            val intent = Intent(context, SimpleTextActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("text_content", content)
            context.startActivity(intent)
        }
    }

}
