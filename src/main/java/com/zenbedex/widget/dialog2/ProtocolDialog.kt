/*
 * Agreement dialog that asks the user to read named protocols and reports confirmation through the
 * supplied click listener. onCreate picks one of two button layouts from isOfflineSign and wires
 * the confirm, close and acknowledge listeners. showProtocolText or showProtocolList shows the
 * dialog, then fills the content text with the protocol names highlighted in colour. Only the
 * confirm target forwards the click to onClickListener; close and acknowledge just dismiss.
 */
package com.zenbedex.widget.dialog2

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenbedex.R

/**
 * 协议对话框
 */
class ProtocolDialog(
        context: Context,
        internal val onClickListener: View.OnClickListener,
        private val isOfflineSign: Boolean = false
) : Dialog(context, R.style.custom_dialog2) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_trade_protocol_agreement)

        // Offline signing hides the single button and makes the help-desk text the confirm target;
        // the close icon is INVISIBLE, so it keeps its space. Otherwise the single button is the
        // confirm target.
        val rlBtnContainer = if (isOfflineSign) {
            findViewById<Button>(R.id.btn_trade_protocol_dialog).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_trade_protocol_dialog_two_btn).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_trade_protocol_dialog_close).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_call_help_desk)
        } else {
            findViewById<Button>(R.id.btn_trade_protocol_dialog).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_trade_protocol_dialog_two_btn).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_trade_protocol_dialog_close).visibility = View.VISIBLE
            findViewById<Button>(R.id.btn_trade_protocol_dialog)
        }

        rlBtnContainer.setOnClickListener(ConfirmClickListener(this))

        findViewById<ImageView>(R.id.iv_trade_protocol_dialog_close).setOnClickListener(
                CloseClickListener(this)
        )

        findViewById<TextView>(R.id.tv_trade_protocol_dialog_i_know).setOnClickListener(
                KnowClickListener(this)
        )
    }

    /**
     * 显示提示内容及待阅读协议名列表
     */
    @JvmOverloads
    fun showProtocolList(protocolNames: List<String>, contentTxtResId: Int = R.string.trade_order_agreement_protocol_tip) {
        // Spreads the list into the vararg form, keeping its order.
        showProtocolText(contentTxtResId, *protocolNames.toTypedArray())
    }

    /**
     * 显示提示内容及待阅读协议名
     */
    fun showProtocolText(contentTxtResId: Int, vararg protocolNames: String) {
        // Showing first makes Dialog run onCreate on the first show, so the content view and its
        // TextView exist before the text is set.
        super.show()

        val protocolNamesStr = StringBuilder()
        // Names are joined with no separator, e.g. names A and B give AB.
        protocolNames.forEach {
            protocolNamesStr.append(it)
        }

        // Offline signing ignores contentTxtResId and always uses the branch-specific template.
        val completeContent = if (isOfflineSign) {
            context.getString(R.string.trade_order_agreement_protocol_tip_via_our_branches, protocolNamesStr.toString())
        } else {
            context.getString(contentTxtResId, protocolNamesStr.toString())
        }

        // The span covers the first occurrence of the joined names in the formatted text.
        val startIndex = completeContent.indexOf(protocolNamesStr.toString())
        val ssb = SpannableStringBuilder(completeContent)

        ssb.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.brief_color_499ef0)),
                startIndex,
                startIndex + protocolNamesStr.toString().length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        findViewById<TextView>(R.id.tv_trade_protocol_dialog_content).text = ssb
    }

}
