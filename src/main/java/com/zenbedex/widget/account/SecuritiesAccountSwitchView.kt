/*
 * Compact view that shows the selected account's name and id, plus its type in the match-parent
 * layout, with a disclosure arrow. Clicking it opens a TopPopupWindow that lists the accounts.
 * setAccounts fills accountModels and shows whichever item is flagged selected. A pick in the
 * popup goes through SwitchAccountCallback back into selectAccount. accountModels is shared state:
 * the popup adapter is given it, and selectAccount rewrites the selected flags on its items. The
 * layout chosen at construction decides whether the type and switch-label views exist.
 */
package com.zenbedex.widget.account

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.zenbedex.R
import com.zenbedex.middleware.model.AccountItem
import com.zenbedex.widget.popup.TopPopupWindow

class SecuritiesAccountSwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {

    private val rootView: View
    private val accountNameView: TextView
    private val accountIdView: TextView
    private val warningView: ImageView
    /**
     * Stays null in the wrap layout, since it is looked up only when matchParent is true, and so
     * does switchView.
     */
    private var accountTypeView: TextView? = null
    private var switchView: TextView? = null
    private val disclosureView: ImageView

    private var popupWindow: TopPopupWindow? = null

    /**
     * The view's own list; the items added to it are the caller's objects, so flag changes show
     * through to them.
     */
    private val accountModels: MutableList<AccountItem> = ArrayList()
    /**
     * ShowPopupClickListener reads this flag, and false blocks the popup from opening.
     */
    internal var switchEnabled: Boolean = true
    /**
     * SwitchAccountCallback reads this; when false, a switch updates only this view and its
     * listener.
     */
    var needSync = true
    private val matchParent: Boolean

    var switchAccountListener: AccountSwitchListener? = null

    /**
     * This is the first item flagged selected. It is null when none is, including before any
     * setAccounts call.
     */
    val currentAccountModel: AccountItem?
        get() = accountModels.firstOrNull { it.selected }

    /**
     * If no item is flagged selected, the displayed text and visibilities stay as they were, even
     * though the list is replaced.
     */
    fun setAccounts(switchEnabled: Boolean, simpleAccountModels: List<AccountItem>) {
        this.switchEnabled = switchEnabled
        accountModels.clear()
        accountModels.addAll(simpleAccountModels)
        // Set to true if any account allows margin, e.g. flags [false, true] show the warning when
        // switching is enabled.
        var hasMarginAbility = false
        for (accountModel in accountModels) {
            if (accountModel.marginEnabled) {
                hasMarginAbility = true
            }
        }

        // When several items are flagged selected, only the first is displayed.
        val list = accountModels.filter { it.selected }
        if (list.isNotEmpty()) {
            val simpleAccountModel = list[0]
            setViewContent(simpleAccountModel)
            warningView.visibility = if (hasMarginAbility) View.VISIBLE else View.GONE
            // This overrides the warning visibility set above. A later call with switching enabled
            // restores the warning, the switch label and the arrow.
            if (!this.switchEnabled) {
                switchView?.visibility = View.GONE
                warningView.visibility = View.GONE
                disclosureView.visibility = View.GONE
            } else {
                switchView?.visibility = View.VISIBLE
                disclosureView.visibility = View.VISIBLE
            }
        }
    }

    fun setAccounts(enabled: Boolean, vararg simpleAccountModels: AccountItem) {
        setAccounts(enabled, simpleAccountModels.toList())
    }

    fun setAccounts(simpleAccountModels: List<AccountItem>) {
        setAccounts(true, simpleAccountModels)
    }

    /**
     * Clears every stored item's flag before setting the given one. If the argument is not in the
     * list, it is still displayed, but currentAccountModel becomes null.
     */
    fun selectAccount(simpleAccountModel: AccountItem) {
        for (accountModel in accountModels) {
            accountModel.selected = false
        }
        simpleAccountModel.selected = true
        setViewContent(simpleAccountModel)
    }

    private fun setViewContent(accountModel: AccountItem) {
        accountNameView.text = accountModel.accountName
        accountIdView.text = accountModel.accountId
        accountTypeView?.text = accountModel.accountType
    }

    internal fun showAccountPopup() {
        // Each call builds a new popup and replaces the stored reference.
        popupWindow = TopPopupWindow(context, null, null)
        popupWindow?.run {
            setOnDismissListener(PopupDismissListener(this@SecuritiesAccountSwitchView))
            val adapter = AccountListAdapter(SwitchAccountCallback(this, this@SecuritiesAccountSwitchView))
            setAdapter(adapter)
            setTopDividerVisible(true)
            // The arrow flips up here, and PopupDismissListener flips it back when the popup
            // closes.
            disclosureView.setImageResource(R.drawable.disclosure_up)
            show(rootView)
            adapter.setItems(accountModels)
        }
    }

    fun getAccountTypeView(): TextView? = accountTypeView

    internal fun getDisclosureView(): ImageView = disclosureView

    init {
        val typeArray = context.obtainStyledAttributes(attrs, com.zenbedex.R.styleable.SecuritiesAccountSwitchView)
        // Reads the first styleable attribute, defaulting to the match-parent layout when it is
        // absent.
        matchParent = typeArray.getBoolean(0, true)
        typeArray.recycle()

        val layoutRes = if (matchParent) R.layout.view_match_securities_account_switch else R.layout.view_wrap_securities_account_switch
        // With this view as root, inflate attaches the layout and returns this view itself, so the
        // click listener below covers the whole widget.
        rootView = LayoutInflater.from(context).inflate(layoutRes, this)

        accountNameView = rootView.findViewById(R.id.tv_securities_account_name)
        accountIdView = rootView.findViewById(R.id.tv_securities_account_id)
        warningView = rootView.findViewById(R.id.iv_securities_account_warning)
        if (matchParent) {
            accountTypeView = rootView.findViewById(R.id.tv_securities_account_type)
            switchView = rootView.findViewById(R.id.tv_securities_account_switch)
        }
        disclosureView = rootView.findViewById(R.id.iv_securities_account_disclosure)
        rootView.setOnClickListener(ShowPopupClickListener(this))
    }
}
