/*
 * Confirms an application for the streaming quote service. It shows a fixed list of labeled rows
 * in a RecyclerView, fills the payment account either from the active account or through a picker,
 * and fills in the amounts when the presenter reports back. initViews sets up the adapter first.
 * It then creates the account and amount rows before buildItems appends them, so those ListItem
 * fields must be assigned before buildItems runs. The presenter answers through the
 * StreamApplyView methods, which change the shared row objects in place and refresh the adapter.
 */
package com.zenbedex.ui.personal.streaming

import android.content.Context
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.belnorex.route.api.RouteManager
import cn.belnorex.ui.core.SuperToast
import cn.belnorex.utils.DateUtils
import com.zenbedex.R
import com.zenbedex.core.base.BaseActivity
import com.zenbedex.helper.TradeErrorMessageHelper
import com.zenbedex.middleware.account.AccountHelper
import com.zenbedex.middleware.http.action.ActionErrors
import com.zenbedex.middleware.manager.UserAccountManager
import com.zenbedex.ui.personal.adapter2.StreamingApplyItemBinder
import com.zenbedex.ui.personal.adapter2.StreamingTipsBinder
import com.zenbedex.ui.personal.adapter2.StreamingTitleBinder
import com.zenbedex.ui.personal.callback.StreamApplyView
import com.zenbedex.ui.personal.presenter.StreamApplyPresenter
import com.zenbedex.ui.personal.viewmodel.Counter
import com.zenbedex.ui.personal.viewmodel.ListItem
import com.zenbedex.ui.personal.viewmodel.Placeholder
import com.zenbedex.ui.personal.viewmodel.StreamingFee
import com.zenbedex.widget.dialog.NotifyDialog
import com.zenbedex.widget.keyboard.StreamingApplyKeyboard
import me.drakeet.multitype.MultiTypeAdapter

class StreamingApplyConfirmActivity : BaseActivity(), StreamApplyView {

    companion object {
        /**
         * Builds a route request to "streamingApplyConfirm" that carries the isFromMineTab flag,
         * then starts it from the given context.
         */
        fun launch(context: Context, isFromMineTab: Boolean) {
            val request = RouteManager.route("streamingApplyConfirm")
            request.withBoolean("isFromMineTab", isFromMineTab)
            request.go(context)
        }
    }

    @JvmField
    var fromMineTab: Boolean = true

    /**
     * The adapter is given this same list in initRecyclerView, so appending here and calling
     * notifyDataSetChanged is enough to show new rows.
     */
    private val items = arrayListOf<Any>()

    /**
     * Stays "--" for the monthly account row when the account is not active.
     */
    internal var paymentAccount: String = "--"

    /**
     * Empty until showSettlementAccounts stores the result of loadSettlementAccounts.
     */
    internal var subAccountIds: List<String> = arrayListOf()

    internal lateinit var selectPaymentAccountListener: View.OnClickListener

    /**
     * These four rows are the same objects that sit in items, so changing their fields and
     * notifying the adapter updates the screen without rebuilding the list.
     */
    internal lateinit var firstMonthPaymentAccount: ListItem
    internal lateinit var firstMonthPaymentAmount: ListItem
    internal lateinit var monthlyPaymentAccount: ListItem
    internal lateinit var monthlyPaymentAmount: ListItem

    internal lateinit var multiTypeAdapter: MultiTypeAdapter
    internal lateinit var streamingApplyPresenter: StreamApplyPresenter
    /**
     * Never assigned in this class; it is only read with ?., so the success and error callbacks
     * skip it while it is null.
     */
    internal var keyboardDialog: StreamingApplyKeyboard? = null

    /**
     * Set once in buildItems and shown as both the first payment date and the effective date.
     */
    internal lateinit var currentDate: String

    /**
     * Order matters: the presenter must exist before initAll starts loads, and the adapter must
     * exist before buildItems calls notifyDataSetChanged.
     */
    override fun initViews() {
        RouteManager.autoValue(this)
        setContentView(R.layout.activity_streaming_apply_confirm)

        streamingApplyPresenter = StreamApplyPresenter(this)

        initRecyclerView()
        initAll()
    }

    private fun initAll() {
        initPaymentAccount()
        initAmounts()
        buildItems()
    }

    /**
     * Both amount rows start with only a label; their values arrive in showStreamApplyAmount when
     * the load subscribed here returns.
     */
    private fun initAmounts() {
        firstMonthPaymentAmount = ListItem(R.string.payment_amount)
        monthlyPaymentAmount = ListItem(R.string.payment_amount)

        addDisposables2(streamingApplyPresenter.loadStreamApplyAmount())
    }

    /**
     * With an active account, the first-month row is prefilled and checked and the apply button is
     * enabled. Otherwise the first-month row shows a prompt that opens the picker on click, the
     * monthly row shows "--", and settlement accounts are loaded.
     */
    private fun initPaymentAccount() {
        if (UserAccountManager.isAccountActive()) {
            paymentAccount = AccountHelper.getSubAccountNoByType("")

            firstMonthPaymentAccount = ListItem(R.string.payment_account, paymentAccount, checked = true)
            monthlyPaymentAccount = ListItem(R.string.payment_account, paymentAccount)

            findViewById<Button>(R.id.btn_streaming_apply).isEnabled = true
        } else {
            selectPaymentAccountListener = AccountPickerListener(this)

            val hint = getString(R.string.please_select_account)
            firstMonthPaymentAccount = ListItem(R.string.payment_account, hint, clickListener = selectPaymentAccountListener)
            monthlyPaymentAccount = ListItem(R.string.payment_account, paymentAccount)

            addDisposables2(streamingApplyPresenter.loadSettlementAccounts())
        }
    }

    private fun initRecyclerView() {
        // 申请按钮
        findViewById<Button>(R.id.btn_streaming_apply).setOnClickListener(ApplyClickListener(this))

        // Each of the three row classes maps to one binder, and items holds only these three
        // types.
        multiTypeAdapter = MultiTypeAdapter()
        multiTypeAdapter.apply {
            register(Counter::class.java, StreamingTitleBinder())
            register(ListItem::class.java, StreamingApplyItemBinder())
            register(Placeholder::class.java, StreamingTipsBinder())
            items = this@StreamingApplyConfirmActivity.items
        }

        findViewById<RecyclerView>(R.id.rv_streaming_apply_confirm).apply {
            layoutManager = LinearLayoutManager(this@StreamingApplyConfirmActivity)
            adapter = multiTypeAdapter
        }
    }

    /**
     * Sections are appended in display order: receivable details, first month, monthly, then a
     * tips placeholder, for 3 + 5 + 4 + 1 = 13 rows.
     */
    private fun buildItems() {
        // If formatMillis returns null, both date rows show an empty value.
        currentDate = DateUtils.formatMillis(System.currentTimeMillis(), "dd/MM/yyyy", "") ?: ""

        items += Counter(R.string.accounts_receivable)
        items += ListItem(R.string.payee_name, getString(R.string.icbc_asia))
        items += ListItem(R.string.beneficiary_bank_name, getString(R.string.icbc_asia), enabled = true)

        items += Counter(R.string.first_month_payment)
        items += firstMonthPaymentAccount
        items += firstMonthPaymentAmount
        items += ListItem(R.string.first_payment_date, currentDate)
        items += ListItem(R.string.effective_date, currentDate, enabled = true)

        items += Counter(R.string.monthly_payment)
        items += monthlyPaymentAccount
        items += monthlyPaymentAmount
        items += ListItem(R.string.reference_postscript, getString(R.string.streaming_quote_service_payment), enabled = true)


        items += Placeholder()

        multiTypeAdapter.notifyDataSetChanged()
    }

    /*
     * StreamApplyView override
     */
    override fun showSettlementAccounts(subAccountIds: List<String>) {
        // Only stores the list; no row changes here.
        this.subAccountIds = subAccountIds
    }

    /**
     * Handled as a successful application: the keyboard dialog shows success and gets a dismiss
     * listener, and a toast says the application is in effect.
     */
    override fun showEmptyState() {
        keyboardDialog?.setOnDismissListener(ConfirmDismissListener(this))
        keyboardDialog?.showSuccess(getString(R.string.successful_application))

        SuperToast.showResId(this, R.string.application_already_in_effect)
    }

    /**
     * The keyboard dialog is dismissed first. Three specific codes get a non-cancelable dialog
     * titled with the error text, and every other code gets only a toast.
     */
    override fun showError(throwable: Throwable) {
        keyboardDialog?.dismiss()

        val code = ActionErrors.codeOf(throwable)
        val errorMessage = TradeErrorMessageHelper.getErrorText(this, code)

        if (code == 900004102
                || code == 900004556
                || code == 900004988) {
            NotifyDialog.newBuilder().also {
                it.setMessage(getString(R.string.application_failed))
                it.setTitle(errorMessage)
                it.setCancelable(false)
                it.setPositiveText(getString(R.string.i_know))
            }.create(this).show()
        } else {
            SuperToast.show(this, errorMessage)
        }
    }

    override fun showStreamApplyAmount(streamAmountInfoModel: StreamingFee) {
        // A single-month result shows a non-cancelable notice, then the amounts are still filled
        // in below.
        if (streamAmountInfoModel.months == 1) {
            NotifyDialog.newBuilder().also {
                it.setMessage(getString(R.string.the_exemption_document_not_uploaded_to_system_tips))
                it.setCancelable(false)
                it.setPositiveText(getString(R.string.i_know))
            }.create(this).show()
        }

        // Both branches set the same label and value; only an empty first-month amount also gets a
        // tip click listener, which receives the whole fee model.
        if ("" == streamAmountInfoModel.firstMonthAmount) {
            firstMonthPaymentAmount.type = R.string.payment_amount
            firstMonthPaymentAmount.value = streamAmountInfoModel.firstMonthAmount
            firstMonthPaymentAmount.actionListener = FirstMonthTipClickListener(this, streamAmountInfoModel)
        } else {
            firstMonthPaymentAmount.type = R.string.payment_amount
            firstMonthPaymentAmount.value = streamAmountInfoModel.firstMonthAmount
        }

        monthlyPaymentAmount.type = R.string.payment_amount
        monthlyPaymentAmount.value = streamAmountInfoModel.monthlyAmount

        // One refresh after both amount rows have changed.
        multiTypeAdapter.notifyDataSetChanged()
    }

    /**
     * Both loading callbacks delegate to setLoadingVisible with the matching flag.
     */
    override fun showLoading() = setLoadingVisible(true)

    override fun hideLoading() = setLoadingVisible(false)
}
