/*
 * Declares an empty package-private class with no fields and no methods.
 */
package com.zenbedex.ui.trade.viewmodel;

class EmptyTradeModel {
    //无参数
}
