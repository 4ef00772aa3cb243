/*
 * Declares no members, so implementing it adds no methods to a class.
 */
package com.zenbedex.ui.trade.view;

public interface TradeListener {
}
