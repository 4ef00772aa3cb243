/*
 * Screen that lists news for one stock with footer-driven paging. The companion start method packs
 * the extras that initViews reads back before it builds the list and requests the first batch.
 * Each loadNews call routes its result to NewsListConsumer or NewsRequestErrorConsumer, which
 * update the adapter; NewsLoadListener calls loadNews again for more.
 */
package com.zenbedex.ui.market.news

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.core.base.BaseActivity
import com.zenbedex.middleware.http.wrapper.MarketApi
import com.zenbedex.ui.market.adapter.NewsFooterAdapter
import com.zenbedex.widget.list.DividerItemDecoration

/**
 * 持有一个股票实体
 *
 */

class NewsActivity : BaseActivity() {
    private lateinit var title: String       // 新闻页面标题
    /**
     * NewsListConsumer reads these to tag every news item, and initViews sets them before the
     * first load.
     */
    internal lateinit var marketCode: String
    internal lateinit var stockCode: String
    internal lateinit var stockName: String

    internal lateinit var newsAdapter: NewsFooterAdapter

    companion object {
        @JvmStatic
        fun start(context: Context, title: String, marketCode: String,
                  stockCode: String, stockName: String) {
            val intent = Intent(context, NewsActivity::class.java)
            intent.putExtra("KEY_TITLE", title)
            intent.putExtra("marketcode", marketCode)
            intent.putExtra("stockcode", stockCode)
            intent.putExtra("stock_name", stockName)
            context.startActivity(intent)
        }
    }

    override fun initViews() {
        setContentView(R.layout.activity_news_layout)

        // A missing extra becomes an empty string, so every lateinit field is set before
        // setupViews and loadNews read it.
        title = intent.getStringExtra("KEY_TITLE") ?: ""
        marketCode = intent.getStringExtra("marketcode") ?: ""
        stockCode = intent.getStringExtra("stockcode") ?: ""
        stockName = intent.getStringExtra("stock_name") ?: ""
        setupViews()
        loadNews()
    }

    private fun setupViews() {
        findViewById<ImageView>(com.zenbedex.R.id.iv_backwards).setOnClickListener(BackClickListener(this))
        findViewById<TextView>(com.zenbedex.R.id.tv_title).text = title
        findViewById<TextView>(com.zenbedex.R.id.tv_subtitle).text = "$stockName($stockCode)"

        findViewById<RecyclerView>(com.zenbedex.R.id.rv_news_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(com.zenbedex.R.id.rv_news_list).addItemDecoration(DividerItemDecoration(
                LinearLayoutManager.VERTICAL, 0xFF292C32.toInt()))
        newsAdapter = NewsFooterAdapter(findViewById<RecyclerView>(com.zenbedex.R.id.rv_news_list),
                NewsLoadListener(this))
        findViewById<RecyclerView>(com.zenbedex.R.id.rv_news_list).adapter = newsAdapter
    }

    internal fun loadNews() {
        // The consumers treat an empty or null key as a first load that replaces the data, and any
        // other key as a load-more that appends.
        val pageKey = newsAdapter.getLastItemId()

        // The page size 14 must match the check in NewsListConsumer that decides whether more
        // pages remain.
        addDisposables2(
                MarketApi.fetchNewsList(marketCode, stockCode, pageKey, 14)
                        .subscribe(NewsListConsumer(this, pageKey), NewsRequestErrorConsumer(this, pageKey)))
    }
}
