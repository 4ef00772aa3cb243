/*
 * Empty interface that RecommendStockPresenter implements; it declares no methods.
 */
package com.zenbedex.ui.portfolio.presenter;

public interface RecommendStockContract {
}
