/*
 * Base screen that shows a network tip, styled from the shared NetworkStatus UiStyle and closed
 * with its close icon. onCreate sets the layout, applies the colors and the close icon, and then
 * wires the close click. Subclasses provide the context wrapper applied in attachBaseContext.
 */
package cn.belnorex.utils.network.ui

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import cn.belnorex.utils.network.R
import cn.belnorex.utils.network.status.NetworkStatus

abstract class BaseTipActivity : AppCompatActivity() {
    
    /**
     * The title, suggestion title and detail link take the title color, while the suggestion body
     * and tip take the content color. Views are looked up here, so the layout must already be set.
     */
    private fun applyTheme() {
        val uiStyle = NetworkStatus.getUiStyle()

        findViewById<ImageView>(R.id.iv_close).setImageResource(uiStyle.getCloseIcon())

        findViewById<TextView>(R.id.tv_title)
            .setTextColor(ContextCompat.getColor(this, uiStyle.getTitleColor()))
        findViewById<TextView>(R.id.tv_suggest_title)
            .setTextColor(ContextCompat.getColor(this, uiStyle.getTitleColor()))

        findViewById<TextView>(R.id.tv_suggest_content)
            .setTextColor(ContextCompat.getColor(this, uiStyle.getContentColor()))
        findViewById<TextView>(R.id.tv_suggest_tip)
            .setTextColor(ContextCompat.getColor(this, uiStyle.getContentColor()))

        findViewById<TextView>(R.id.tv_view_detail)
            .setTextColor(ContextCompat.getColor(this, uiStyle.getTitleColor()))

        findViewById<LinearLayout>(R.id.ll_network_tip)
            .setBackgroundColor(ContextCompat.getColor(this, uiStyle.getBackgroundColor()))
    }

    private fun setupClickListeners() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(CloseClickListener(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_network_tip)

        applyTheme()
        setupClickListeners()
    }

    override fun attachBaseContext(newBase: Context?) {
        // Runs before onCreate, so wrapContext cannot depend on any state set there.
        super.attachBaseContext(wrapContext(newBase))
    }

    /**
     * 包装Context，需自定义
     *
     * @param context
     */
    abstract fun wrapContext(context: Context?): Context
}
