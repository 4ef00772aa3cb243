/*
 * Copies three intent extras into OrderDetailActivity's fields: orderid into orderId, marketcode
 * into accountId and orderdate into orderKey. A missing extra, or an exception while reading one,
 * leaves that field's existing value.
 */
package com.zenbedex.ui.trade;

import cn.belnorex.route.api.AutoValueHelper;

public class OrderDetailActivity_$AutoValueHelper implements AutoValueHelper {

    @Override
    public void autoValue(Object o) {
        OrderDetailActivity target = (OrderDetailActivity) o;
        String itemOrderId = target.orderId;
        try {
            itemOrderId = target.getIntent().getStringExtra("orderid") == null ? itemOrderId : target.getIntent().getStringExtra("orderid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        target.orderId = itemOrderId;
        String itemAccountId = target.accountId;
        try {
            itemAccountId = target.getIntent().getStringExtra("marketcode") == null ? itemAccountId : target.getIntent().getStringExtra("marketcode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        target.accountId = itemAccountId;
        String itemOrderKey = target.orderKey;
        try {
            itemOrderKey = target.getIntent().getStringExtra("orderdate") == null ? itemOrderKey : target.getIntent().getStringExtra("orderdate");
        } catch (Exception e) {
            e.printStackTrace();
        }
        target.orderKey = itemOrderKey;

    }
}
