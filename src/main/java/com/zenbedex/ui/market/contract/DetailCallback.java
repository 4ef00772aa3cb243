package com.zenbedex.ui.market.contract;

/**
 * Two callbacks, each with an int type and an untyped value.
 */
public interface DetailCallback {

    void onDetailChanged(int type,Object value);

    void onDetailUpdated(int type,Object value);
}
