/*
 * Screen for setting price reminders on one security. initViews reads the market code, stock code,
 * type, name and optional existing reminder from the intent, wires a MultiTypeAdapter over the
 * shared items list, then asks the presenter for the quote and for saved reminders. Presenter
 * callbacks fill currentPrice and prevClosePrice and rebuild items, and edit rows call back into
 * updateBubbleTip to compare typed prices with them. Saving goes through saveRemind, which adds
 * the security to the portfolio first if needed. onResume and onStop pair the market-state
 * observer, and onResume decides between a notification prompt and a banner using flags kept in
 * DiskCache.
 */
package com.zenbedex.ui.remind

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.belnorex.ui.core.SuperToast
import cn.belnorex.utils.NumberUtils
import com.zenbedex.R
import com.zenbedex.base.BaseApplication
import com.zenbedex.base.cache.DiskCache
import com.zenbedex.core.base.BaseActivity
import com.zenbedex.helper.AutoRefreshHelper
import com.zenbedex.http.model.market.RemindPriceInfo
import com.zenbedex.http.model.market.SecurityBasicInfo
import com.zenbedex.http.model.market.StockRemindInfo
import com.zenbedex.middleware.c.StatusListener
import com.zenbedex.middleware.util.MarketUtils
import com.zenbedex.middleware.util.StringFormatter
import com.zenbedex.middleware.manager.AppConfigManager
import com.zenbedex.middleware.manager.MarketStateMonitor
import com.zenbedex.middleware.manager.PortfolioManager
import com.zenbedex.ui.remind.helper.RemindHelper
import com.zenbedex.ui.remind.model.Header
import com.zenbedex.ui.remind.model.RemindItem
import com.zenbedex.ui.remind.model.SelectRemindItem
import com.zenbedex.ui.remind.model.StockQuote
import com.zenbedex.ui.remind.model.SwitchRemindItem
import com.zenbedex.ui.remind.model.Tips
import com.zenbedex.ui.remind.adapter.EditItemAdapter
import com.zenbedex.ui.remind.adapter.SelectItemAdapter
import com.zenbedex.ui.remind.adapter.StockInfoAdapter
import com.zenbedex.ui.remind.adapter.SwitchItemAdapter
import com.zenbedex.ui.remind.adapter.TipsItemAdapter
import com.zenbedex.ui.remind.adapter.TitleItemAdapter
import com.zenbedex.util.NumberUtils as FloatUtils
import com.zenbedex.widget.dialog.NotifyDialog
import com.zenbedex.widget.market.BubbleHintPopup
import com.zenbedex.widget.pullRefresh.PullToRefreshLayout
import io.reactivex.disposables.Disposable
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Acts as the RemindPriceView that the presenter reports to, and as a StatusListener fed by
 * MarketStateMonitor while the screen is between onResume and onStop.
 */
class StockRemindActivity : BaseActivity(), RemindPriceView, StatusListener {

    companion object {
        /**
         * 打开设置价格提示界面
         *
         * @param context 上下文
         * @param marketCode 市场代码
         * @param stockCode 股票代码
         * @param stockName 股票名称
         */
        @JvmStatic
        fun start(
            context: Context,
            marketCode: String,
            stockCode: String,
            stockType: String,
            stockName: String,
            remindInfo: StockRemindInfo?
        ) {
            // Delegates to createIntent so the extra keys are written in one place.
            context.startActivity(createIntent(context, marketCode, stockCode, stockType, stockName, remindInfo))
        }

        /**
         * 创建打开设置价格提示界面的Intent
         *
         * @param context 上下文
         * @param marketCode 市场代码
         * @param stockCode 股票代码
         * @param stockName 股票名称
         */
        fun createIntent(
            context: Context,
            marketCode: String,
            stockCode: String,
            stockType: String,
            stockName: String,
            remindInfo: StockRemindInfo?
        ): Intent {
            val intent = Intent(context, StockRemindActivity::class.java)
            // These keys must match the ones read back in initViews; remindInfo is read with
            // getSerializableExtra and a safe cast, so anything else arrives as null.
            intent.putExtra("MARKET_CODE", marketCode)
            intent.putExtra("STOCK_CODE", stockCode)
            intent.putExtra("STOCK_TYPE", stockType)
            intent.putExtra("STOCK_NAME", stockName)
            intent.putExtra("KEY_REMIND_INFO", remindInfo)
            return intent
        }
    }

    private lateinit var adapter: MultiTypeAdapter
    private lateinit var swipeRefreshLayout: PullToRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var presenter: RemindListView
    /**
     * Holds the canShowDialog and canShowBanner flags that onResume reads and rewrites.
     */
    internal lateinit var cache: DiskCache
    private lateinit var ivBackward: ImageView
    /**
     * Its enabled state doubles as the unsaved-changes flag that onKeyDown checks before leaving.
     */
    internal lateinit var tvSave: TextView
    private lateinit var tvOpenNotify: TextView
    internal lateinit var vBanner: View
    private lateinit var notifyManager: NotificationManagerCompat
    private lateinit var bubbleTipWindow: BubbleHintPopup
    /**
     * Kept so a later onResume can dismiss the previous prompt before deciding whether to show a
     * new one.
     */
    private var notificationPrompt: NotifyDialog? = null

    /**
     * 当前市场代码
     */
    private lateinit var marketCode: String

    private lateinit var stockCode: String

    private lateinit var stockType: String

    private lateinit var stockName: String

    /**
     * 当前股票价格
     */
    private var currentPrice: Float = 0F

    /**
     * 股票昨日收盘价
     */
    private var prevClosePrice: Float = 0F

    /**
     * 当前股票显示数据
     */
    private lateinit var remindStockItem: StockQuote

    /**
     * 列表数据
     */
    internal val items: MutableList<Any> = ArrayList<Any>()

    /**
     * Rebuilt from items after every buildItems; being lateinit, reading it before the first
     * reminder response or failure throws UninitializedPropertyAccessException.
     */
    internal lateinit var remindMap: Map<String, Pair<Int, String>>

    /**
     * 价格保留的小数位数
     */
    private var decimalPlaces = 2


    /**
     * 初始化view
     */
    override fun initViews() {

        // Missing string extras fall back to an empty string rather than null.
        val remindInfo = intent.getSerializableExtra("KEY_REMIND_INFO") as? StockRemindInfo
        //拿到intent的数据
        marketCode = intent.getStringExtra("MARKET_CODE") ?: ""
        stockCode = intent.getStringExtra("STOCK_CODE") ?: ""
        stockType = intent.getStringExtra("STOCK_TYPE") ?: ""
        stockName = intent.getStringExtra("STOCK_NAME") ?: ""

        // Precision is the count of digits after the first dot, e.g. "12.345" gives index 2 and 6
        // - 2 - 1 = 3, "10." gives 0, and a price with no dot keeps 2.
        remindInfo?.price?.also {
            val index = it.indexOf(".")
            decimalPlaces = if (index >= 0) {
                it.length - index - 1
            } else {
                decimalPlaces
            }
        }

        // 创建数据部分
        remindStockItem = RemindHelper.createStockItem(marketCode, stockCode, stockType, stockName, remindInfo)
        // Presenter, adapter and views are all set up before the two queries at the end, since
        // their callbacks touch swipeRefreshLayout, adapter and items.
        presenter = StockRemindPresenter(this)
        notifyManager = NotificationManagerCompat.from(this)
        cache = DiskCache.getInstance(this, "remindNotification", true)

        adapter = MultiTypeAdapter(items)

        //设置布局内容
        setContentView(R.layout.activity_stock_remind2)
        //初始化界面
        swipeRefreshLayout = findViewById(R.id.pull_refresh_layout)
        ivBackward = findViewById(R.id.iv_backwards)
        tvSave = findViewById(R.id.tv_save)
        vBanner = findViewById(R.id.remind_banner)
        tvOpenNotify = findViewById(R.id.to_open_notify)
        recyclerView = findViewById(R.id.recycler_view)
        bubbleTipWindow = BubbleHintPopup(this)
        // One listener instance is shared by the edit, select and switch rows so any change
        // reaches the same save state.
        val changedListener = SaveStateListener(this)
        adapter.apply {
            // Each row model class maps to its own binder; edit rows also get an input listener
            // bound to this activity.
            register(RemindItem::class.java, EditItemAdapter(changedListener, RemindInputListener(this@StockRemindActivity)))
            register(SelectRemindItem::class.java, SelectItemAdapter(changedListener))
            register(StockQuote::class.java, StockInfoAdapter())
            register(SwitchRemindItem::class.java, SwitchItemAdapter(changedListener))
            register(Tips::class.java, TipsItemAdapter())
            register(Header::class.java, TitleItemAdapter())
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        //设置刷新时间
        swipeRefreshLayout.apply {
            setLastUpdateTimeRelateObject(this@StockRemindActivity)
            // Pull-to-refresh goes through PullRefreshListener, which holds this activity.
            setRefreshListener(PullRefreshListener(this@StockRemindActivity))
        }
        //添加侦听器
        ivBackward.setOnClickListener(BackClickListener(this))
        tvOpenNotify.setOnClickListener(PermissionRequestClickListener(this))
        tvSave.setOnClickListener(SaveClickListener(this))

        //请求行情数据
        requestStockData()

        // 请求提醒数据
        presenter.queryReminds("$marketCode$stockCode")
    }

    /**
     * 请求股票数据
     */
    internal fun requestStockData() {
        presenter.queryStockQuote(marketCode, stockCode, stockType, stockName)
    }

    /**
     * Shown from onKeyDown when there are unsaved edits; the positive button saves through
     * SaveConfirmClickListener and the negative one goes to CloseClickListener.
     */
    internal fun showSaveDialog() {
        val builder = NotifyDialog.newBuilder()
        builder.setMessage(getString(R.string.remind_setting_change))
        builder.setPositiveButton(getString(R.string.save), SaveConfirmClickListener(this))
        builder.setNegativeButton(getString(R.string.give_up), CloseClickListener(this))
        builder.setSwapButtons()
        builder.create(this).show()
    }

    /**
     * Confirms with a message and closes the screen once the presenter reports the reminders
     * saved.
     */
    override fun onRemindsSaved() {
        showMessage(getString(R.string.remind_added))
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Registered on every resume and removed in onStop, so market-state callbacks only arrive
        // while visible.
        MarketStateMonitor.getInstance().addObserver(this)
        // 检查系统是否已打开推送通知
        val isSystemEnable = notifyManager.areNotificationsEnabled()
        // Dismisses a prompt left from an earlier resume so returning from system settings cannot
        // stack two dialogs; the null branch only gives the if expression a value.
        notificationPrompt?.also {
            if (it.isShowing) {
                it.dismiss()
            } else {
                null
            }
        }
        // Defaults when nothing is stored: prompt allowed, banner hidden.
        var canShowDialog = cache.getBoolean("canShowDialog", true)
        var canShowBanner = cache.getBoolean("canShowBanner", false)
        // With notifications off and both flags false, the prompt is re-armed, e.g.
        // false/false/false becomes canShowDialog true and the dialog shows below.
        if (!isSystemEnable && !canShowDialog && !canShowBanner) {
            // 永不询问重新打开提示，且条件满系统权限未打开，没有提示也没有看到banner，可以提示让用户开通
            cache.putBoolean("canShowDialog", true)
            canShowDialog = true
        }
        // With notifications now on while only the banner flag is set, the banner flag is cleared
        // so the banner hides below.
        if (isSystemEnable && !canShowDialog && canShowBanner) {
            // 系统权限已打开了，但是已展示了banner，关闭banner
            cache.putBoolean("canShowBanner", false)
            canShowBanner = false
        }

        // 展示引导打开推送提示
        if (!isSystemEnable && canShowDialog) {
            val builder = NotifyDialog.newBuilder()
            builder.setMessage(getString(R.string.remind_notify_title))
            builder.setPositiveButton(getString(R.string.open_remind), PermissionClickListener(this))
            builder.setNegativeButton(getString(R.string.not_to_open_remind), BannerClickListener(this))
            builder.setSwapButtons()
            notificationPrompt = builder.create(this)
            notificationPrompt?.show()
        }

        // Visibility follows the local flag after the two adjustments above.
        if (canShowBanner) {
            vBanner.visibility = View.VISIBLE
        } else {
            vBanner.visibility = View.GONE
        }
    }

    override fun onStop() {
        super.onStop()
        // Matches the addObserver in onResume.
        MarketStateMonitor.getInstance().removeObserver(this)
    }

    override fun onQuoteFailed() {
        // Stops the pull-to-refresh spinner so a failed quote does not leave it running.
        swipeRefreshLayout.isRefreshing = false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed and the save dialog shown when tvSave is enabled; otherwise the default
        // back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (tvSave.isEnabled) {
                showSaveDialog()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the quote push stream that the presenter keeps open.
        presenter.stopQuotePush()
    }

    /**
     * [buildItems] 构建提醒Items
     *
     * @param remind [RemindPriceInfo] 服务器提醒数据
     */
    private fun buildItems(remind: RemindPriceInfo?) {
        // Clears, refills and notifies the whole list, then rebuilds remindMap from the new rows
        // so both stay in step; a null remind builds the default rows.
        items.clear()
        items.addAll(RemindHelper.buildRemindItems(this, marketCode, stockType, remindStockItem, remind))
        adapter.notifyDataSetChanged()
        remindMap = RemindHelper.buildRemindFlags(items)
    }

    /**
     * 提示错误信息
     */
    override fun showToast(errorMsg: String) {
        // 如果没有，则直接提示超时缺省提醒
        if (TextUtils.isEmpty(errorMsg)) {
            SuperToast.showResId(BaseApplication.getAppContext(), R.string.network_timeout_tips)
        } else {
            SuperToast.show(BaseApplication.getAppContext(), errorMsg)
        }
    }

    /**
     * 请求失败时构建默认提醒并提示超时
     */
    override fun onRemindQueryFailed() {
        // 更新创建提醒信息
        buildItems(null)
        SuperToast.showResId(BaseApplication.getAppContext(), R.string.network_timeout_tips)
    }

    /**
     * [updateBubbleTip] 更新输入框提示信息
     *
     * @param editBox [EditText] 输入框
     */
    internal fun updateBubbleTip(editBox: EditText, price: String, callback: RemindItem) {
        // Text that is empty or does not parse becomes 0. Priority 0 and 1 rows compare the typed
        // value with currentPrice, set callback.selected and the text color, and show a
        // change-rate bubble; priority 2 and 3 rows build a bubble from prevClosePrice. When no
        // branch matches, nothing changes and any bubble already open stays; an empty price only
        // dismisses the bubble and leaves the text color as it was.
        val current = NumberUtils.parseFloatOr(price, 0F)
        val isShowTip = FloatUtils.compareFloat(currentPrice, 0F) > 0
        val isShowPrevCloseTip = FloatUtils.compareFloat(prevClosePrice, 0F) > 0
        val highColor = ContextCompat.getColor(this, R.color.st_text_master_common_white)
        val lowColor = ContextCompat.getColor(this, R.color.st_text_common_stock_red)
        val diffFloatVal = FloatUtils.compareFloat(currentPrice, current)
        var color: Int = lowColor
        var bubble = ""
        if (TextUtils.isEmpty(price)) {
            if (bubbleTipWindow.isShowing) {
                bubbleTipWindow.dismiss()
            }
        } else if (callback.priority == 0 && isShowTip) {
            // For priority 0, a negative compareFloat(currentPrice, typed) selects the
            // higher_than_price_percent text with formatChangeRate(typed, currentPrice), e.g.
            // current 10 and typed 11.
            if (diffFloatVal < 0) {
                bubble = getString(R.string.higher_than_price_percent, RemindHelper.formatChangeRate(current, currentPrice))
                color = highColor
                callback.selected = true
            } else if (diffFloatVal == 0) {
                bubble = getString(R.string.equal_price)
                callback.selected = false
            } else {
                bubble = getString(R.string.lower_than_price)
                callback.selected = false
            }
            bubbleTipWindow.showNear(editBox, bubble)
            editBox.setTextColor(color)
        } else if (callback.priority == 1 && isShowTip) {
            // Priority 1 mirrors priority 0 with the sign reversed: a positive comparison selects
            // the lower_than_price_percent text and marks the row selected.
            if (diffFloatVal > 0) {
                bubble = getString(R.string.lower_than_price_percent, RemindHelper.formatChangeRate(current, currentPrice))
                color = highColor
                callback.selected = true
            } else if (diffFloatVal == 0) {
                bubble = getString(R.string.equal_price)
                callback.selected = false
            } else {
                bubble = getString(R.string.higher_than_price)
                callback.selected = false
            }
            // 调整气泡坐标位置
            bubbleTipWindow.showNear(editBox, bubble)
            editBox.setTextColor(color)
        } else if (callback.priority == 2 && isShowPrevCloseTip) {
            // Priority 2 and 3 rows leave callback.selected unchanged and always use the high
            // color.
            val tips = RemindHelper.formatPrice(prevClosePrice, current, decimalPlaces)
            bubble = getString(R.string.price_to, tips)
            // 调整气泡坐标位置
            bubbleTipWindow.showNear(editBox, bubble)
            editBox.setTextColor(highColor)
        } else if (callback.priority == 3 && isShowPrevCloseTip) {
            // Priority 3 passes the typed value negated to formatPrice, while priority 2 passes it
            // as typed.
            val tips = RemindHelper.formatPrice(prevClosePrice, -1 * current, decimalPlaces)
            bubble = getString(R.string.price_to, tips)
            // 调整气泡坐标位置
            bubbleTipWindow.showNear(editBox, bubble)
            editBox.setTextColor(highColor)
        }
    }

    override fun showPushedQuote(lastPrice: String, prevClosePrice: String, changeRatio: String) {
        // Push values arrive as strings and become 0 when they do not parse, which hides the
        // matching tips in updateBubbleTip.
        currentPrice = NumberUtils.parseFloatOr(lastPrice, 0F)
        this.prevClosePrice = NumberUtils.parseFloatOr(prevClosePrice, 0F)
        val colorRes = AppConfigManager.getInstance().getTextColor(FloatUtils.compareFloat(currentPrice, this.prevClosePrice))
        // 格式化最新价
        remindStockItem.lastPrice = StringFormatter.formatFloatNoSign(currentPrice, 3)
        // 格式化涨跌幅
        remindStockItem.changeRatio = StringFormatter.formatPercentSigned(NumberUtils.parseFloatOr(changeRatio, 0F))
        // 设置文字颜色
        remindStockItem.textColor = colorRes
        // Unlike showQuote, this leaves the refresh spinner alone, since pushes are not tied to a
        // pull.
        scrollToTop()
    }

    /**
     * Takes already formatted text and a color from the presenter; only lastPrice is parsed, to
     * keep currentPrice for the bubble tips.
     */
    override fun showQuote(lastPrice: String, changeRatio: String, colorRes: Int, prevClosePrice: Float) {
        // 刷新价格信息
        if (swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout.isRefreshing = false
        }
        currentPrice = NumberUtils.parseFloatOr(lastPrice, 0F)
        this.prevClosePrice = prevClosePrice
        // 设置最新价
        remindStockItem.lastPrice = lastPrice
        // 设置涨跌幅
        remindStockItem.changeRatio = changeRatio
        // 设置文字颜色
        remindStockItem.textColor = colorRes
        scrollToTop()
    }

    override fun showRemindPrice(info: RemindPriceInfo?) {
        buildItems(info)
    }

    override fun addDisposables(vararg disposable: Disposable) {
        // Hands the subscriptions to the base activity's disposable handling.
        addDisposables2(*disposable)
    }

    /**
     * 刷新列表顶部的行情数据
     */
    private fun scrollToTop() {
        // Only position 0 is notified, so quote changes on remindStockItem show only if that row
        // is first in items.
        if (items.isNotEmpty()) {
            adapter.notifyItemChanged(0)
        }
    }

    /**
     * 保存提醒设置，不在自选股里时先加入自选股
     */
    internal fun saveRemind() {
        // Same key form as the reminder query in initViews.
        val securityCode = "$marketCode$stockCode"
        val basicInfo = SecurityBasicInfo.newBuilder().securityName(stockName)
            .securityCode(stockCode).marketCode(marketCode).securityType(stockType).build()
        //如果不在自选股里，则先加入自选股
        if (!PortfolioManager.getInstance().containsStock(securityCode)) {
            //如果加入自选股成功
            if (PortfolioManager.getInstance().addStock(basicInfo)) {
                // 将数据提交给服务器端
                presenter.saveReminds(securityCode, items)
            } else {
                // When addStock returns false, nothing is sent to the server and only the
                // remind_limit_tip dialog is shown; its button has no listener.
                val dialogBuilder = NotifyDialog.newBuilder()
                dialogBuilder.setMessage(getString(R.string.remind_limit_tip))
                dialogBuilder.setPositiveButton(getString(R.string.i_know), null)
                dialogBuilder.create(this).show()
            }
        } else {
            //如果已经在自选股里，则直接创建提醒
            presenter.saveReminds(securityCode, items)
        }
    }

    override fun notifyState(isOpened: Boolean, isDisplayClosed: Boolean, hasRequest: Boolean) {
        // Quote refresh runs only when MarketUtils approves for this market and the activity is
        // resumed; AutoRefreshHelper then calls requestStockData.
        val handler = MarketUtils.resolveByMarket(marketCode, isOpened, isDisplayClosed, hasRequest) && isActivityResumed
        AutoRefreshHelper.invokeIfRefreshable(handler, marketCode, {
            requestStockData()
        })
    }
}
