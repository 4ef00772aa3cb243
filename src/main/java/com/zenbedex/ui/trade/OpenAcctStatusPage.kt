/*
 * Trade fragment that shows one of three status pages in a single container as an
 * AccountStatusChecker reports the account state through the TradeStateView callbacks. Each page
 * is inflated once, cached on the container by layout id and swapped in on demand. The login
 * button goes through a biometrics check to the login screen, and both login callbacks lead back
 * to checkAccount. The companion functions let the listener and callback classes reach the private
 * steps.
 */
package com.zenbedex.ui.trade

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.belnorex.logger.LoggerFacade
import cn.belnorex.utils.android.permission.requestFromFragmentActivity
import com.zenbedex.R
import com.zenbedex.core.base.BaseFragment
import com.zenbedex.feature.fido.FidoBiometricsHelper
import com.zenbedex.ui.personal.login.UserAccountRepository
import com.zenbedex.ui.trade.presenter.AccountStatusChecker
import com.zenbedex.ui.trade.view.TradeStateView
import io.reactivex.disposables.Disposable

class OpenAcctStatusPage : BaseFragment(), TradeStateView {

    /**
     * Holds whichever status page is showing. It is set in createContentView, so no page may be
     * inflated before that runs.
     */
    private lateinit var viewContainer: FrameLayout
    /**
     * Null until createContentView runs; while it is null, onUserVisible skips the status check.
     */
    private var presenter: AccountStatusChecker? = null

    /**
     * Inflates the page layout and creates the presenter with this fragment as its view. It must
     * run before any show or hide call.
     */
    override fun createContentView(savedInstanceState: Bundle?) {
        inflateView(R.layout.page_open_acct_status)

        viewContainer = findView<FrameLayout>(R.id.status_container)
        presenter = AccountStatusChecker(this)
    }

    /**
     * 显示无交易账户页面
     */
    override fun showLoading() {
        val view = inflatePage(R.layout.layout_trade_abnormal_account_page)
        // The tag marks a cached view as already filled, so its image and texts are set only on
        // the first call for this layout.
        if (view.tag == null) {
            view.findViewById<ImageView>(R.id.iv_trade_abnormal_account).setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.icon_trade_no_account
                )
            )
            view.findViewById<TextView>(R.id.tv_trade_abnormal_account_title).setText(R.string.trade_no_trade_account_title)
            view.findViewById<TextView>(R.id.tv_trade_abnormal_account_content).setText(R.string.trade_no_trade_account_content)
            view.tag = ""
        }
    }

    /**
     * 显示默认页面（登录、开户入口）
     */
    override fun showEmpty() {
        val view = inflatePage(R.layout.layout_trade_abnormal_default_page)
        // Listeners are attached once per cached view, guarded by the same tag.
        if (view.tag == null) {
            view.findViewById<View>(R.id.btn_trade_default_page_login).setOnClickListener(FidoLoginClickListener(this))
            view.findViewById<View>(R.id.tv_open_account_guide).setOnClickListener(OpenAccountGuideClickListener(view))
            view.findViewById<View>(R.id.btn_trade_default_page_open_account).setOnClickListener(OpenAccountClickListener(this))
            view.tag = ""
        }
    }

    /**
     * 显示交易账户异常页面
     */
    override fun hideLoading() {
        // Uses the same layout id as showLoading, so both methods share one cached view and one
        // tag.
        val view = inflatePage(R.layout.layout_trade_abnormal_account_page)
        if (view.tag == null) {
            view.findViewById<ImageView>(R.id.iv_trade_abnormal_account).setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.icon_trade_abnormal_account
                )
            )
            view.findViewById<TextView>(R.id.tv_trade_abnormal_account_title).setText(R.string.trade_abnormal_trade_account_title)
            view.findViewById<TextView>(R.id.tv_trade_abnormal_account_content).setText(R.string.security_account_tip_abnormal)
            view.tag = ""
        }
    }

    override fun onUserVisible() {
        super.onUserVisible()

        // Runs the account status check every time the page becomes visible to the user.
        presenter?.checkAccountStatus()
    }

    private fun inflatePage(layoutId: Int): View {
        // Cached pages live in the container's tags under their layout id. For example, the first
        // call inflates and stores the view, and later calls with the same id reuse it.
        val page = viewContainer.getTag(layoutId) as View?
            ?: LayoutInflater.from(activity).inflate(layoutId, viewContainer, false).also {
                // 给Container设置tag, 避免重复加载
                viewContainer.setTag(layoutId, it)
            }

        // A page with no parent is not on screen, so the current page is removed and this one
        // added; a page that is already attached is left as it is.
        if (page.parent == null) {
            viewContainer.removeAllViews()
            viewContainer.addView(page)
        }

        return page
    }

    private fun checkAccount() {
        // Subscribes to the delayed security check and hands the subscription to the fragment's
        // disposables; its result is not handled here.
        addDisposables3(
            UserAccountRepository
                .delayedSecurityCheck(requireContext())
                .subscribe()
        )
    }

    /**
     * Public varargs wrapper that spreads its arguments into addDisposables.
     */
    fun addDisposables3(vararg disposables: Disposable) {
        addDisposables(*disposables)
    }

    private fun navigateToTradeLogin() {
        // Nothing happens when the fragment has no activity.
        activity?.let {
            FidoBiometricsHelper.checkBiometricsAvailability(it) { isOK: Boolean ->
                if (isOK) {
                    activity?.let { activity ->
                        activity.requestFromFragmentActivity(
                            Manifest.permission.READ_PHONE_STATE
                        ).observe({
                            LoggerFacade.info("authenticate fido biometrics login requestPermissions succeed, permissions = ${Manifest.permission.READ_PHONE_STATE}")
                            //开启登录页面
                            UserAccountRepository.openLoginOrCallback(
                                requireContext(),
                                AccountLoginSuccessCallback(this@OpenAcctStatusPage),
                                false
                            )
                        }, {})
                    }
                } else {
                    //开启登录页面
                    UserAccountRepository.openLoginOrCallback(
                        requireContext(),
                        AccountLoginCancelCallback(this@OpenAcctStatusPage),
                        true
                    )
                }
            }
        }
    }

    companion object {

        /**
         * Static entry point used by both login callbacks to re-run the private account check.
         */
        @JvmStatic
        fun refreshAccount(owner: OpenAcctStatusPage) {
            owner.checkAccount()
        }

        /**
         * Static entry point through which FidoLoginClickListener reaches the private login
         * navigation.
         */
        @JvmStatic
        fun loginWithFido(owner: OpenAcctStatusPage) {
            owner.navigateToTradeLogin()
        }
    }
}
