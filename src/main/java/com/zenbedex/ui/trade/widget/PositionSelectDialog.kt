/*
 * Dialog that lists six quick-quantity choices in a two-column grid: the full, half and quarter
 * amounts for both buy and sell. Each value is computed by TradeFormatUtils.roundVolumeDown from
 * the max string, eachHandAmount and a fraction of 1, 0.5 or 0.25. onCreate builds the adapter
 * with "--" placeholders. showWithData then swaps in real values, and taps go straight to the
 * listener passed to the constructor.
 */
package com.zenbedex.ui.trade.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.belnorex.ui.core.decoration.GridDividerItemDecoration
import com.zenbedex.R
import com.zenbedex.util.TradeFormatUtils

class PositionSelectDialog(context: Context, private val onItemClickListener: OnPositionClickListener) :
    Dialog(context) {

    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var positionSelectAdapter: PositionAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_position_select)
        setupRecycler()
    }

    private fun setupRecycler() {
        // Placeholder rows use "--" and a lot size of 1 until showWithData supplies real values.
        positionSelectAdapter = PositionAdapter(buildPositionItems("--", "--", 1))
        positionSelectAdapter.setOnClickItemListener(onItemClickListener)

        findViewById<RecyclerView>(R.id.rcv_position).apply {
            // Items alternate buy and sell, so in two columns every buy choice lands on the left
            // and every sell choice on the right.
            layoutManager = GridLayoutManager(this.context, 2)
            addItemDecoration(
                GridDividerItemDecoration(
                    2,
                    1,
                    Color.rgb(41, 44, 50),
                    false,
                    false,
                    false,
                    false,
                    false
                )
            )
            adapter = positionSelectAdapter

        }
    }


    private fun buildPositionItems(
        maxBuy: String?,
        maxSell: String?,
        eachHandAmount: Long
    ): List<PositionType> {
        val items = mutableListOf<PositionType>()
        items.add(
            PositionType(
                context.getString(R.string.available_buy_new),
                TradeFormatUtils.roundVolumeDown(maxBuy, eachHandAmount, 1.0f)
            )
        )
        items.add(
            PositionType(
                context.getString(R.string.available_sale_new),
                TradeFormatUtils.roundVolumeDown(maxSell, eachHandAmount, 1.0f)
            )
        )
        items.add(
            PositionType(
                context.getString(R.string.buy_half),
                TradeFormatUtils.roundVolumeDown(maxBuy, eachHandAmount, 0.5f)
            )
        )
        items.add(
            PositionType(
                context.getString(R.string.sell_half),
                TradeFormatUtils.roundVolumeDown(maxSell, eachHandAmount, 0.5f)
            )
        )
        items.add(
            PositionType(
                context.getString(R.string.buy_quarter),
                TradeFormatUtils.roundVolumeDown(maxBuy, eachHandAmount, 0.25f)
            )
        )
        items.add(
            PositionType(
                context.getString(R.string.sell_quarter),
                TradeFormatUtils.roundVolumeDown(maxSell, eachHandAmount, 0.25f)
            )
        )
        return items
    }


    /**
     * show() must come first: on the first show it triggers onCreate, which initializes
     * positionSelectAdapter before the assignment below.
     */
    fun showWithData(maxBuy: String?, maxSell: String?, eachHandAmount: Long) {
        this.show()
        positionSelectAdapter.positions =
            buildPositionItems(maxBuy, maxSell, eachHandAmount)
        // A full refresh is needed because assigning positions does not notify the adapter.
        positionSelectAdapter.notifyDataSetChanged()
    }
}
