/*
 * Base screen that starts DNS resolution of the URLs configured in NetworkStatus and lists the
 * network type and per-host timings. onCreate sets the layout, styles the views from
 * NetworkStatus's UiStyle, wires the clicks, and then registers a DiagnosisResultListener. That
 * listener's success callback calls showResults on the main thread. Subclasses supply the feedback
 * action and the context wrapper.
 */
package cn.belnorex.utils.network.ui

import android.content.Context
import android.os.Bundle
import android.util.ArrayMap
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.SimpleAdapter
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import cn.belnorex.utils.network.R
import cn.belnorex.utils.network.dns.ResolveResult
import cn.belnorex.utils.network.status.NetworkStatus

abstract class BaseDiagnosisActivity : AppCompatActivity() {

    companion object {
        /**
         * Keys and view ids pair by index, so "name" fills tv_result_name and "value" fills
         * tv_result_value.
         */
        private val resultKeys = arrayOf("name", "value")

        private val resultViewIds = intArrayOf(R.id.tv_result_name, R.id.tv_result_value)
    }

    /**
     * Created in setupViews, which must run before any showResults call touches it.
     */
    private lateinit var adapter: SimpleAdapter

    // 网络诊断数据列表
    private val resultList = mutableListOf<MutableMap<String, String>>()


    /**
     * 注册监听器，开始解析
     */
    private fun registerResolveListener() {
        NetworkStatus.resolveDns(DiagnosisResultListener(this))
    }

    private fun setupViews() {
        adapter = SimpleAdapter(this, resultList, R.layout.item_resolve_result, resultKeys, resultViewIds)
        // The footer is added before the adapter is set, the order that older ListView versions
        // require.
        val footView = LayoutInflater.from(this).inflate(R.layout.foot_resolve_result_list, null)
        findViewById<ListView>(R.id.lv_resolve_result).addFooterView(footView)
        findViewById<ListView>(R.id.lv_resolve_result).adapter = adapter

        val uiStyle = NetworkStatus.getUiStyle()

        findViewById<TextView>(R.id.tv_report_feedback)
            .setTextColor(ContextCompat.getColor(this, uiStyle.getLinkColor()))

        findViewById<ImageView>(R.id.iv_close).setImageResource(uiStyle.getBackIcon())

        findViewById<TextView>(R.id.tv_title).text = getString(R.string.network_diagnosis)
        findViewById<TextView>(R.id.tv_title)
            .setTextColor(ContextCompat.getColor(this, uiStyle.getTitleColor()))
        findViewById<LinearLayout>(R.id.ll_network_resolve)
            .setBackgroundColor(ContextCompat.getColor(this, uiStyle.getBackgroundColor()))
    }

    private fun setupClickListeners() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(BackClickListener(this))

        findViewById<TextView>(R.id.tv_report_feedback)
            .setOnClickListener(FeedbackClickListener(this))
    }

    override fun attachBaseContext(newBase: Context?) {
        // attachBaseContext runs before onCreate, so wrapContext cannot rely on any state set
        // there.
        super.attachBaseContext(wrapContext(newBase))
    }

    /**
     * 显示解析结果
     * @param resolveResultList
     */
    internal fun showResults(resolveResultList: List<ResolveResult>) {
        // resultList is the adapter's backing list, so it is refilled in place and the change is
        // then announced with notifyDataSetChanged.
        resultList.clear()

        // 网络类型
        val resultMap: MutableMap<String, String> = ArrayMap()
        resultMap[resultKeys[0]] = getString(R.string.network_detail)
        resultMap[resultKeys[1]] = NetworkStatus.getNetworkType(this)
        resultList.add(resultMap)

        // 域名解析结果，包含响应时间
        for (result in resolveResultList) {
            val map: MutableMap<String, String> = ArrayMap()
            map[resultKeys[0]] = result.getHostName()
            // For example, a host resolved in 35 ms shows "35ms", while a failed host shows "--"
            // whatever its duration.
            map[resultKeys[1]] = if (result.isSuccess()) "${result.getDuration()}ms" else "--"
            resultList.add(map)
        }

        // 刷新列表
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before setupViews looks up views, and the adapter must exist
        // before resolution starts.
        setContentView(R.layout.activity_network_resolve)

        setupViews()
        setupClickListeners()
        registerResolveListener()
    }

    /**
     * 点击反馈，需自定义
     */
    abstract fun onFeedbackClicked()

    /**
     * 包装Context，需自定义
     */
    abstract fun wrapContext(context: Context?): Context
}
