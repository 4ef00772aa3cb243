/*
 * Defines operation tiles, each made of an icon, a title and a ViewBinder that runs on click, plus
 * a factory that maps an integer type to one preset tile. Each preset pairs fixed drawable and
 * string resources with a singleton action object. Every call therefore returns a new
 * OperationItem that shares the same action instance.
 */
package com.zenbedex.ui.personal.account2

import com.zenbedex.R
import com.zenbedex.ui.personal.callback.ViewBinder

/**
 * All three properties are required at construction and cannot change afterwards.
 */
class OperationItem(
        val iconRes: Int,
        val titleRes: Int,
        val action: ViewBinder
) {

    companion object OperationFactory {

        /**
         * Types 1 to 6 map to margin transfer, transfer record, new stock, subscription record,
         * streaming application and application record. Any other value, including 0, throws
         * IllegalArgumentException.
         */
        fun create(type: Int): OperationItem = when (type) {
            1 -> createMarginTransferItem()
            2 -> createTransferRecordItem()
            3 -> createNewStockItem()
            4 -> createSubscriptionItem()
            5 -> createStreamingItem()
            6 -> createApplyRecordItem()
            else -> throw IllegalArgumentException("illegal type, can not find matched operation")
        }

        private fun createApplyRecordItem(): OperationItem {
            return OperationItem(R.drawable.apply_streaming_record,
                    R.string.application_record,
                    StreamingApplyRecordAction)
        }


        private fun createNewStockItem(): OperationItem {
            return OperationItem(R.drawable.new_stock_icon_selector,
                    R.string.new_stock_buy,
                    NewStockAction)
        }


        private fun createMarginTransferItem(): OperationItem {
            return OperationItem(R.drawable.save_money_selector,
                    R.string.margin_transfer,
                    MarginTransferAction)
        }

        private fun createSubscriptionItem(): OperationItem {
            return OperationItem(R.drawable.transaction_record_normal,
                    R.string.subscription_record,
                    SubscriptionRecordAction)
        }

        private fun createTransferRecordItem(): OperationItem {
            return OperationItem(R.drawable.transfer_record_normal,
                    R.string.transfer_records,
                    TransferRecordAction)
        }

        private fun createStreamingItem(): OperationItem {
            return OperationItem(R.drawable.apply_streaming,
                    R.string.apply_level2_streaming_of_hk_stocks,
                    StreamingProtocolAction)
        }
    }

}
