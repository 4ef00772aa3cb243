/*
 * Lets the user choose an unbound settlement account for one currency and confirm binding it.
 * initViews fills the labels from the route extras, builds the terms text, wires the checkbox and
 * confirm button, then requests unbound accounts. The two consumers fill settlementAccounts on the
 * main thread and call updateAccountNumberView. That method shows either a disabled empty state or
 * a field that leads to the picker.
 */
package com.zenbedex.ui.personal.assets

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.belnorex.logger.LoggerFacade
import cn.belnorex.route.api.RouteManager
import com.zenbedex.R
import com.zenbedex.core.base.BaseActivity
import com.zenbedex.middleware.account.AccountHelper
import com.zenbedex.middleware.http.wrapper.UserApi
import com.zenbedex.widget.GuideTitle
import com.zenbedex.widget.picker.WheelPickerDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import org.jetbrains.anko.textColor

class BindSettlementAccountActivity : BaseActivity() {

    /**
     * start() passes an extra with this same name; currencyType drives both account filtering and
     * the terms wording.
     */
    @JvmField
    var currencyType = ""
    @JvmField
    var currencyName = ""
    @JvmField
    var securityAccountNumber = ""

    /**
     * Appended by UnboundAccountsConsumer only on a successful response.
     */
    internal val settlementAccounts = mutableListOf<String>()
    /**
     * ConfirmCheckChangeListener enables the confirm button only when this and the checkbox are
     * both true.
     */
    internal var agreed = false
    /**
     * Row the picker opens at; 0 means the first account.
     */
    internal var selectedIndex = 0

    override fun initViews() {
        // Placed before the lines that read currencyName, securityAccountNumber and currencyType.
        RouteManager.autoValue(this)
        setContentView(R.layout.activity_bind_settlement_account)
        findViewById<GuideTitle>(R.id.gt_bind_settlement_account).setCenterTitle(getString(R.string.bind_settlement_account, currencyName))
        val tvSecuritiesAccountNumberValue = findViewById<TextView>(R.id.tv_securities_account_numberr_value)
        tvSecuritiesAccountNumberValue.text = securityAccountNumber
        val tvCurrencyValue = findViewById<TextView>(R.id.tv_currency_value)
        tvCurrencyValue.text = currencyName
        val tvTermsOfSale = findViewById<TextView>(R.id.tv_terms_of_sale)
        setTermsText(tvTermsOfSale)
        bindListeners()

        fetchUnboundSettlementAccounts()
    }

    private fun fetchUnboundSettlementAccounts() {
        // UnboundAccountsConsumer keeps only accounts whose type equals this code.
        val type = AccountHelper.getMoneyTypeCode(currencyType)
        setLoadingVisible(true)
        LoggerFacade.logger.info("start to get unbound settlement accounts")
        // Both consumers change views, hence observeOn the main thread; each one hides the loading
        // indicator.
        addDisposables2(UserApi.getUnboundSettlementAccount().observeOn(AndroidSchedulers.mainThread())
                .subscribe(UnboundAccountsConsumer(this, type), UnboundAccountsErrorConsumer(this))
        )
    }

    private fun bindListeners() {
        findViewById<CheckBox>(R.id.checkbox_agree).setOnCheckedChangeListener(ConfirmCheckChangeListener(this))
        findViewById<TextView>(R.id.tv_confirm_binding).setOnClickListener(ConfirmBindClickListener(this))
    }

    internal fun updateAccountNumberView() {
        // Disabling the checkbox too keeps the confirm button off when there is nothing to bind.
        if (settlementAccounts.isEmpty()) {
            with(findViewById<TextView>(R.id.tv_settlement_account_number_value)) {
                isEnabled = false
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                text = getString(R.string.no_tied_accounts)
                textColor = ContextCompat.getColor(this@BindSettlementAccountActivity, R.color.st_text_hint_yellow)
            }
            with(findViewById<CheckBox>(R.id.checkbox_agree)) {
                isEnabled = false
            }
        } else {
            with(findViewById<TextView>(R.id.tv_settlement_account_number_value)) {
                isEnabled = true
                setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_md_normal, 0)
                text = getString(R.string.please_choose)
                textColor = ContextCompat.getColor(this@BindSettlementAccountActivity, R.color.st_bg_common_master_blue)
                // The click listener is set only when accounts exist.
                setOnClickListener(ManageSettlementClickListener(this@BindSettlementAccountActivity))
            }
            with(findViewById<CheckBox>(R.id.checkbox_agree)) {
                isEnabled = true
            }
        }
    }

    internal fun showAccountPicker() {
        // Works on an array copy, does not wrap, and opens at selectedIndex.
        WheelPickerDialog(this, settlementAccounts.toTypedArray(), getString(R.string.please_choose_settlement_account_number),
                AccountSelectCallback(this)).apply {
            setCyclic(false)
            showAt(selectedIndex)
        }
    }

    private fun getCurrencyNameByType(currencyType: String): String {
        // Any other type gives an empty name inside the terms text.
        return when (currencyType) {
            "CNY" -> getString(R.string.rmb)
            "USD" -> getString(R.string.foreign_currency)
            else -> ""
        }
    }

    private fun setTermsText(view: TextView) {
        val first = getString(R.string.north_dialog_agreed)
        val middle = getString(R.string.terms_and_conditions_of_sale, getCurrencyNameByType(currencyType))
        val last = getString(R.string.terms_listed_above)
        val termsString = first + middle + last
        val termsSpannableString = SpannableString(termsString)
        // Only middle is clickable: if first has 4 chars and middle has 10, the span covers
        // indices 4 to 14, end exclusive.
        termsSpannableString.setSpan(
                TermsOfSaleSpan(this, middle), first.length, first.length + middle.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod routes taps to the span; the transparent highlight stops tapped text
        // from being tinted.
        view.movementMethod = LinkMovementMethod.getInstance()
        view.highlightColor = Color.TRANSPARENT
        view.text = termsSpannableString
    }

    companion object {

        @JvmStatic
        fun start(context: Context, currencyType: String, currencyName: String, securityAccountNumber: String) {
            val request = RouteManager.route("bindSettlementAccount")
            request.withString("currencyType", currencyType)
            request.withString("currencyName", currencyName)
            request.withString("securityAccountNumber", securityAccountNumber)
            request.go(context)
        }
    }
}
