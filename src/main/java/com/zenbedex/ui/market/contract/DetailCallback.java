package com.zenbedex.ui.market.contract;

/**
 * Results of the stock remind requests: each with an int type and an untyped value.
 */
public interface DetailCallback {

    void onSuccess(int type,Object value);

    void onFailure(int type,Object value);
}
